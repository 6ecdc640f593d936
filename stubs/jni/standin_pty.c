/*
 * Native part of the serial printer stand-in (standin.SerialPrinter): makes a pseudo-terminal and
 * hands its master side to Java; the slave side's path is what the serial port opens.
 */
#define _XOPEN_SOURCE 600
#include <jni.h>
#include <fcntl.h>
#include <stdlib.h>

/* Puts the master's descriptor into fd (a java.io.FileDescriptor); returns the slave's path. */
JNIEXPORT jstring JNICALL Java_standin_SerialPrinter_openPty(JNIEnv *env, jclass cls, jobject fd) {
    int master = posix_openpt(O_RDWR | O_NOCTTY);
    if (master < 0 || grantpt(master) != 0 || unlockpt(master) != 0) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"), "no pseudo-terminal");
        return NULL;
    }
    (*env)->SetIntField(env, fd, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, fd), "fd", "I"), master);
    return (*env)->NewStringUTF(env, ptsname(master));
}
