/*
 * Stand-in for the native library PELRIBEXSerialPortJNI (outside code, written from its caller
 * com.pelribex.hardware.serial.SerialPort): a serial port on a POSIX tty with termios.
 *
 * A port is a context (returned to Java as a long) holding the device path, the file descriptor
 * (-1 when closed) and the line settings. ICreate opens the port at once when a path is given.
 * Timeouts come as int[5] in milliseconds: inter-byte, read constant, read multiplier, write
 * constant, write multiplier; a read waits at most constant + multiplier * length, and stops early
 * when a gap between bytes exceeds the inter-byte timeout (0: no such limit).
 *
 * IGetPorts lists the serial devices (ttyS*, ttyUSB*, ttyACM*, ttyAMA*) of the folder named by the
 * Java system property "pelribex.serial.dir" (default /dev), in name order, each as
 * "path<TAB>COMn<TAB>name<TAB>-", COMn numbering them from 1.
 */
#include <jni.h>
#include <dirent.h>
#include <errno.h>
#include <fcntl.h>
#include <poll.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/ioctl.h>
#include <sys/stat.h>
#include <termios.h>
#include <time.h>
#include <unistd.h>

#define PKG "com/pelribex/hardware/serial/"
#define JNI(name) Java_com_pelribex_hardware_serial_SerialPort_##name

typedef struct {
    int fd;
    char *path;
    int baud, timeout[5], bytesize, parity, stopbits, flow;
} port_t;

static void throw_(JNIEnv *env, const char *cls, const char *what) {
    char msg[512];
    snprintf(msg, sizeof msg, "%s: %s", what, errno ? strerror(errno) : "invalid");
    (*env)->ThrowNew(env, (*env)->FindClass(env, cls), msg);
}
#define IO_ERROR(env, what) throw_(env, PKG "SerialPortIOException", what)
#define PORT_ERROR(env, what) throw_(env, PKG "SerialPortException", what)
#define ARG_ERROR(env, what) (errno = 0, throw_(env, "java/lang/IllegalArgumentException", what))

static port_t *P(jlong ctx) { return (port_t *) (intptr_t) ctx; }

static long long now_ms(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec * 1000LL + t.tv_nsec / 1000000;
}

static speed_t speed_of(int baud) {
    static const int bauds[] = { 300, 600, 1200, 2400, 4800, 9600, 19200, 38400, 57600, 115200, 230400, 460800, 921600 };
    static const speed_t speeds[] = { B300, B600, B1200, B2400, B4800, B9600, B19200, B38400, B57600, B115200, B230400,
                                      B460800, B921600 };
    for (unsigned i = 0; i < sizeof bauds / sizeof bauds[0]; i++)
        if (bauds[i] == baud) return speeds[i];
    return (speed_t) -1;
}

static int valid(JNIEnv *env, int baud, int bytesize, int parity, int stopbits, int flow) {
    if (speed_of(baud) == (speed_t) -1) return ARG_ERROR(env, "baud rate"), 0;
    if (bytesize < 5 || bytesize > 8) return ARG_ERROR(env, "byte size"), 0;
    if (parity < 0 || parity > 4) return ARG_ERROR(env, "parity"), 0;
    if (stopbits < 1 || stopbits > 3) return ARG_ERROR(env, "stop bits"), 0;
    if (flow < 0 || flow > 2) return ARG_ERROR(env, "flow control"), 0;
    return 1;
}

/* Raw mode with the context's settings; parity 0 none 1 odd 2 even 3 mark 4 space, stop bits 1, 2
 * or 3 (one and a half, sent as two), flow 0 none 1 XON/XOFF 2 RTS/CTS. */
static int configure(JNIEnv *env, port_t *p) {
    static const tcflag_t sizes[] = { CS5, CS6, CS7, CS8 };
    struct termios t;
    if (tcgetattr(p->fd, &t) != 0) return IO_ERROR(env, "tcgetattr"), 0;
    cfmakeraw(&t);
    t.c_cflag &= ~(CSIZE | PARENB | PARODD | CMSPAR | CSTOPB | CRTSCTS);
    t.c_cflag |= CLOCAL | CREAD | sizes[p->bytesize - 5];
    if (p->parity) t.c_cflag |= PARENB | (p->parity == 1 || p->parity == 3 ? PARODD : 0) | (p->parity >= 3 ? CMSPAR : 0);
    if (p->stopbits > 1) t.c_cflag |= CSTOPB;
    t.c_iflag &= ~(IXON | IXOFF | IXANY);
    if (p->flow == 1) t.c_iflag |= IXON | IXOFF;
    if (p->flow == 2) t.c_cflag |= CRTSCTS;
    t.c_cc[VMIN] = 0;
    t.c_cc[VTIME] = 0;
    cfsetispeed(&t, speed_of(p->baud));
    cfsetospeed(&t, speed_of(p->baud));
    if (tcsetattr(p->fd, TCSANOW, &t) != 0) return IO_ERROR(env, "tcsetattr"), 0;
    return 1;
}

static void open_port(JNIEnv *env, port_t *p) {
    if (p->path == NULL || !*p->path) { ARG_ERROR(env, "no port name"); return; }
    if (p->fd >= 0) { errno = EBUSY; PORT_ERROR(env, p->path); return; }
    p->fd = open(p->path, O_RDWR | O_NOCTTY | O_NONBLOCK);
    if (p->fd < 0) { IO_ERROR(env, p->path); return; }
    if (!configure(env, p)) { close(p->fd); p->fd = -1; }
}

static void reconfigure(JNIEnv *env, port_t *p) {
    if (p->fd >= 0) configure(env, p);
}

/* Waits for events on the port for at most ms milliseconds; 1 ready, 0 timed out, -1 error. */
static int wait_port(port_t *p, short events, long long ms) {
    struct pollfd f = { p->fd, events, 0 };
    int r = poll(&f, 1, ms < 0 ? 0 : (int) ms);
    return r > 0 && (f.revents & (POLLERR | POLLNVAL)) ? (errno = EIO, -1) : r;
}

/* Reads up to len bytes within the read timeouts; returns the count, or -1 after throwing. */
static int read_port(JNIEnv *env, port_t *p, char *buf, int len) {
    long long deadline = now_ms() + p->timeout[1] + (long long) p->timeout[2] * len;
    int got = 0;
    while (got < len) {
        ssize_t n = read(p->fd, buf + got, len - got);
        if (n > 0) { got += n; continue; }
        if (n < 0 && errno != EAGAIN) { IO_ERROR(env, "read"); return -1; }
        long long wait = deadline - now_ms();
        if (got > 0 && p->timeout[0] > 0 && p->timeout[0] < wait) wait = p->timeout[0];
        if (wait <= 0) break;
        int r = wait_port(p, POLLIN, wait);
        if (r < 0) { IO_ERROR(env, "read"); return -1; }
        if (r == 0) break;
    }
    return got;
}

static jstring bytes_to_string(JNIEnv *env, const char *buf, int len) {
    jbyteArray bytes = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, bytes, 0, len, (const jbyte *) buf);
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    jstring s = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "([B)V"), bytes);
    (*env)->DeleteLocalRef(env, bytes);
    (*env)->DeleteLocalRef(env, cls);
    return s;
}

/* A Java string's bytes in the platform charset, as the Java side encodes text; malloc'd. */
static char *java_bytes(JNIEnv *env, jstring s, int *len) {
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    jbyteArray bytes = (*env)->CallObjectMethod(env, s, (*env)->GetMethodID(env, cls, "getBytes", "()[B"));
    *len = (*env)->GetArrayLength(env, bytes);
    char *buf = malloc(*len + 1);
    (*env)->GetByteArrayRegion(env, bytes, 0, *len, (jbyte *) buf);
    return buf;
}

/* Reads into buf until the terminator, max bytes or a timeout; the length, or -1 after throwing. */
static int read_line(JNIEnv *env, port_t *p, char *buf, int max, const char *term, int tl) {
    int len = 0;
    while (len < max) {
        int n = read_port(env, p, buf + len, 1);
        if (n < 0) return -1;
        if (n == 0) break;
        len++;
        if (tl && len >= tl && memcmp(buf + len - tl, term, tl) == 0) break;
    }
    return len;
}

static int modem_bits(JNIEnv *env, port_t *p) {
    int bits = 0;
    if (ioctl(p->fd, TIOCMGET, &bits) != 0) { PORT_ERROR(env, "TIOCMGET"); return 0; }
    return bits;
}

static void modem_set(JNIEnv *env, port_t *p, int bit, jboolean on) {
    if (ioctl(p->fd, on ? TIOCMBIS : TIOCMBIC, &bit) != 0) PORT_ERROR(env, "TIOCMSET");
}

static int is_serial_name(const char *n) {
    static const char *prefixes[] = { "ttyS", "ttyUSB", "ttyACM", "ttyAMA" };
    for (unsigned i = 0; i < 4; i++)
        if (!strncmp(n, prefixes[i], strlen(prefixes[i])) && n[strlen(prefixes[i])] >= '0' && n[strlen(prefixes[i])] <= '9')
            return 1;
    return 0;
}

static int by_name(const void *a, const void *b) {
    return strcmp(*(char *const *) a, *(char *const *) b);
}

JNIEXPORT jobjectArray JNICALL JNI(IGetPorts)(JNIEnv *env, jclass cls) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jstring key = (*env)->NewStringUTF(env, "pelribex.serial.dir");
    jstring def = (*env)->NewStringUTF(env, "/dev");
    jstring jdir = (*env)->CallStaticObjectMethod(env, sys,
        (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;"), key, def);
    const char *dir = (*env)->GetStringUTFChars(env, jdir, NULL);
    char *names[256];
    int count = 0;
    DIR *d = opendir(dir);
    struct dirent *e;
    while (d && count < 256 && (e = readdir(d)) != NULL) {
        char path[4096];
        struct stat st;
        snprintf(path, sizeof path, "%s/%s", dir, e->d_name);
        if (is_serial_name(e->d_name) && stat(path, &st) == 0 && S_ISCHR(st.st_mode))
            names[count++] = strdup(e->d_name);
    }
    if (d) closedir(d);
    qsort(names, count, sizeof names[0], by_name);
    jobjectArray result = (*env)->NewObjectArray(env, count, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (int i = 0; i < count; i++) {
        char line[4200];
        snprintf(line, sizeof line, "%s/%s\tCOM%d\t%s\t-", dir, names[i], i + 1, names[i]);
        (*env)->SetObjectArrayElement(env, result, i, (*env)->NewStringUTF(env, line));
        free(names[i]);
    }
    (*env)->ReleaseStringUTFChars(env, jdir, dir);
    return result;
}

JNIEXPORT jint JNICALL JNI(IGetNumOfPorts)(JNIEnv *env, jclass cls) {
    return (*env)->GetArrayLength(env, JNI(IGetPorts)(env, cls));
}

JNIEXPORT void JNICALL JNI(ISetTimeout)(JNIEnv *env, jobject self, jlong ctx, jintArray timeout) {
    if ((*env)->GetArrayLength(env, timeout) != 5) { ARG_ERROR(env, "timeout"); return; }
    (*env)->GetIntArrayRegion(env, timeout, 0, 5, P(ctx)->timeout);
}

JNIEXPORT jlong JNICALL JNI(ICreate)(JNIEnv *env, jobject self, jstring port, jint baud, jintArray timeout,
                                      jint bytesize, jint parity, jint stopbits, jint flow) {
    if (!valid(env, baud, bytesize, parity, stopbits, flow)) return 0;
    port_t *p = calloc(1, sizeof *p);
    p->fd = -1;
    p->baud = baud; p->bytesize = bytesize; p->parity = parity; p->stopbits = stopbits; p->flow = flow;
    JNI(ISetTimeout)(env, self, (jlong) (intptr_t) p, timeout);
    if (port != NULL) {
        const char *s = (*env)->GetStringUTFChars(env, port, NULL);
        p->path = strdup(s);
        (*env)->ReleaseStringUTFChars(env, port, s);
        if (*p->path && !(*env)->ExceptionCheck(env)) open_port(env, p);
    }
    if ((*env)->ExceptionCheck(env)) { free(p->path); free(p); return 0; }
    return (jlong) (intptr_t) p;
}

JNIEXPORT void JNICALL JNI(IClose)(JNIEnv *env, jobject self, jlong ctx) {
    port_t *p = P(ctx);
    if (p->fd >= 0 && close(p->fd) != 0) IO_ERROR(env, "close");
    p->fd = -1;
}

JNIEXPORT void JNICALL JNI(IDestory)(JNIEnv *env, jobject self, jlong ctx) {
    port_t *p = P(ctx);
    if (p->fd >= 0) close(p->fd);
    free(p->path);
    free(p);
}

JNIEXPORT void JNICALL JNI(IOpen)(JNIEnv *env, jobject self, jlong ctx) { open_port(env, P(ctx)); }

JNIEXPORT jboolean JNICALL JNI(IIsOpen)(JNIEnv *env, jobject self, jlong ctx) { return P(ctx)->fd >= 0; }

JNIEXPORT jint JNICALL JNI(IAvailable)(JNIEnv *env, jobject self, jlong ctx) {
    int n = 0;
    if (ioctl(P(ctx)->fd, FIONREAD, &n) != 0) IO_ERROR(env, "FIONREAD");
    return n;
}

JNIEXPORT jboolean JNICALL JNI(IWaitReadable)(JNIEnv *env, jobject self, jlong ctx) {
    int r = wait_port(P(ctx), POLLIN, P(ctx)->timeout[1]);
    if (r < 0) IO_ERROR(env, "poll");
    return r > 0;
}

/* Sleeps for the time count bytes take on the line: start, data, parity and stop bits. */
JNIEXPORT void JNICALL JNI(IWaitByteTimes)(JNIEnv *env, jobject self, jlong ctx, jint count) {
    port_t *p = P(ctx);
    long long bits = 1 + p->bytesize + (p->parity ? 1 : 0) + (p->stopbits > 1 ? 2 : 1);
    long long us = count * bits * 1000000LL / p->baud;
    struct timespec t = { us / 1000000, (us % 1000000) * 1000 };
    nanosleep(&t, NULL);
}

JNIEXPORT jint JNICALL JNI(IRead)(JNIEnv *env, jobject self, jlong ctx, jbyteArray buffer, jint offset, jint length) {
    if (offset < 0 || length < 0 || offset + length > (*env)->GetArrayLength(env, buffer)) { ARG_ERROR(env, "buffer"); return 0; }
    char *buf = malloc(length > 0 ? length : 1);
    int n = read_port(env, P(ctx), buf, length);
    if (n > 0) (*env)->SetByteArrayRegion(env, buffer, offset, n, (jbyte *) buf);
    free(buf);
    return n < 0 ? 0 : n;
}

JNIEXPORT jint JNICALL JNI(IWrite)(JNIEnv *env, jobject self, jlong ctx, jbyteArray buffer, jint count) {
    port_t *p = P(ctx);
    if (count < 0 || count > (*env)->GetArrayLength(env, buffer)) { ARG_ERROR(env, "count"); return 0; }
    jbyte *buf = (*env)->GetByteArrayElements(env, buffer, NULL);
    long long deadline = now_ms() + p->timeout[3] + (long long) p->timeout[4] * count;
    int done = 0;
    while (done < count) {
        ssize_t n = write(p->fd, buf + done, count - done);
        if (n > 0) { done += n; continue; }
        if (n < 0 && errno != EAGAIN) { IO_ERROR(env, "write"); break; }
        int r = wait_port(p, POLLOUT, deadline - now_ms());
        if (r < 0) { IO_ERROR(env, "write"); break; }
        if (r == 0) break;
    }
    (*env)->ReleaseByteArrayElements(env, buffer, buf, JNI_ABORT);
    return done;
}

JNIEXPORT jstring JNICALL JNI(IReadline)(JNIEnv *env, jobject self, jlong ctx, jint max, jstring terminator) {
    int tl;
    char *term = java_bytes(env, terminator, &tl), *buf = malloc(max > 0 ? max : 1);
    int len = read_line(env, P(ctx), buf, max, term, tl);
    jstring line = len < 0 ? NULL : bytes_to_string(env, buf, len);
    free(buf);
    free(term);
    return line;
}

/* Lines until max bytes in all, or until a line ends without its terminator (a timeout). */
JNIEXPORT jobjectArray JNICALL JNI(IReadlines)(JNIEnv *env, jobject self, jlong ctx, jint max, jstring terminator) {
    int tl, total = 0, count = 0, starts[1025];
    char *term = java_bytes(env, terminator, &tl), *buf = malloc(max > 0 ? max : 1);
    starts[0] = 0;
    while (total < max && count < 1024) {
        int len = read_line(env, P(ctx), buf + total, max - total, term, tl);
        if (len < 0) break;
        if (len == 0) break;
        total += len;
        starts[++count] = total;
        if (!tl || len < tl || memcmp(buf + total - tl, term, tl) != 0) break;
    }
    jobjectArray result = NULL;
    if (!(*env)->ExceptionCheck(env)) {
        result = (*env)->NewObjectArray(env, count, (*env)->FindClass(env, "java/lang/String"), NULL);
        for (int i = 0; i < count; i++) {
            jstring line = bytes_to_string(env, buf + starts[i], starts[i + 1] - starts[i]);
            (*env)->SetObjectArrayElement(env, result, i, line);
            (*env)->DeleteLocalRef(env, line);
        }
    }
    free(buf);
    free(term);
    return result;
}

/* A new path closes the port and, if it was open, opens the new one. */
JNIEXPORT void JNICALL JNI(ISetPort)(JNIEnv *env, jobject self, jlong ctx, jstring port) {
    port_t *p = P(ctx);
    int was_open = p->fd >= 0;
    JNI(IClose)(env, self, ctx);
    const char *s = (*env)->GetStringUTFChars(env, port, NULL);
    free(p->path);
    p->path = strdup(s);
    (*env)->ReleaseStringUTFChars(env, port, s);
    if (was_open && !(*env)->ExceptionCheck(env)) open_port(env, p);
}

JNIEXPORT jstring JNICALL JNI(IGetPort)(JNIEnv *env, jobject self, jlong ctx) {
    return (*env)->NewStringUTF(env, P(ctx)->path ? P(ctx)->path : "");
}

JNIEXPORT jintArray JNICALL JNI(IGetTimeout)(JNIEnv *env, jobject self, jlong ctx) {
    jintArray a = (*env)->NewIntArray(env, 5);
    (*env)->SetIntArrayRegion(env, a, 0, 5, P(ctx)->timeout);
    return a;
}

#define SETTING(Name, field)                                                                     \
    JNIEXPORT void JNICALL JNI(ISet##Name)(JNIEnv *env, jobject self, jlong ctx, jint value) { \
        port_t *p = P(ctx), q = *p;                                                              \
        q.field = value;                                                                         \
        if (!valid(env, q.baud, q.bytesize, q.parity, q.stopbits, q.flow)) return;              \
        p->field = value;                                                                        \
        reconfigure(env, p);                                                                     \
    }                                                                                            \
    JNIEXPORT jint JNICALL JNI(IGet##Name)(JNIEnv *env, jobject self, jlong ctx) { return P(ctx)->field; }
SETTING(Baudrate, baud)
SETTING(Bytesize, bytesize)
SETTING(Parity, parity)
SETTING(Stopbits, stopbits)
SETTING(Flowcontrol, flow)

JNIEXPORT void JNICALL JNI(IFlush)(JNIEnv *env, jobject self, jlong ctx) { tcdrain(P(ctx)->fd); }
JNIEXPORT void JNICALL JNI(IFlushInput)(JNIEnv *env, jobject self, jlong ctx) { tcflush(P(ctx)->fd, TCIFLUSH); }
JNIEXPORT void JNICALL JNI(IFlushOutput)(JNIEnv *env, jobject self, jlong ctx) { tcflush(P(ctx)->fd, TCOFLUSH); }

JNIEXPORT void JNICALL JNI(ISendBreak)(JNIEnv *env, jobject self, jlong ctx, jint duration) {
    if (tcsendbreak(P(ctx)->fd, duration) != 0) PORT_ERROR(env, "tcsendbreak");
}

JNIEXPORT void JNICALL JNI(ISetBreak)(JNIEnv *env, jobject self, jlong ctx, jboolean on) {
    if (ioctl(P(ctx)->fd, on ? TIOCSBRK : TIOCCBRK) != 0) PORT_ERROR(env, "break");
}

JNIEXPORT void JNICALL JNI(ISetRTS)(JNIEnv *env, jobject self, jlong ctx, jboolean on) { modem_set(env, P(ctx), TIOCM_RTS, on); }
JNIEXPORT void JNICALL JNI(ISetDTR)(JNIEnv *env, jobject self, jlong ctx, jboolean on) { modem_set(env, P(ctx), TIOCM_DTR, on); }

/* Blocks until CTS, DSR, RI or CD changes. */
JNIEXPORT jboolean JNICALL JNI(IWaitForChange)(JNIEnv *env, jobject self, jlong ctx) {
    if (ioctl(P(ctx)->fd, TIOCMIWAIT, TIOCM_CTS | TIOCM_DSR | TIOCM_RNG | TIOCM_CD) != 0) {
        PORT_ERROR(env, "TIOCMIWAIT");
        return JNI_FALSE;
    }
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL JNI(IGetCTS)(JNIEnv *env, jobject self, jlong ctx) { return (modem_bits(env, P(ctx)) & TIOCM_CTS) != 0; }
JNIEXPORT jboolean JNICALL JNI(IGetDSR)(JNIEnv *env, jobject self, jlong ctx) { return (modem_bits(env, P(ctx)) & TIOCM_DSR) != 0; }
JNIEXPORT jboolean JNICALL JNI(IGetRI)(JNIEnv *env, jobject self, jlong ctx) { return (modem_bits(env, P(ctx)) & TIOCM_RNG) != 0; }
JNIEXPORT jboolean JNICALL JNI(IGetCD)(JNIEnv *env, jobject self, jlong ctx) { return (modem_bits(env, P(ctx)) & TIOCM_CD) != 0; }
