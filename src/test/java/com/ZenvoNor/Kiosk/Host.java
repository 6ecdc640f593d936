package com.ZenvoNor.Kiosk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

/**
 * The host's part under Robolectric: it runs the services and activities that the app starts
 * (Robolectric only records them), idles the main looper, and gives each test a new process.
 */
public final class Host {
    private Host() {
    }

    /** A new process: the modules' process globals and BAs are dropped, as when Android starts the app again. */
    public static void newProcess() throws Exception {
        for (Class<?> c : new Class<?>[] {main.class, starter.class, syncservice.class, printspooler.class, sp_skt.class,
                s_skt.class, importainavvio.class, scaricaimg.class, autostart.class, anywheresoftware.b4a.BA.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                        && (f.getName().equals("processBA") || f.getName().equals("mostCurrent")
                        || f.getName().equals("applicationContext") || f.getName().equals("processGlobalsRun"))) {
                    f.setAccessible(true);
                    f.set(null, f.getType() == boolean.class ? (Object) false : null);
                }
            }
        }
        Field first = main.class.getDeclaredField("isFirst");
        first.setAccessible(true);
        first.set(null, true);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Writes config.ini, the settings file that main reads at start. */
    public static void config(String... lines) throws Exception {
        File dir = app().getExternalFilesDir(null);
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "config.ini"));
        out.write((String.join("\n", lines) + "\n").getBytes("UTF-8"));
        out.close();
    }

    /** Creates and starts every service that was started, and every activity, until none is left. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void runStarted() throws Exception {
        Intent in;
        int id = 1;
        while ((in = shadowOf(app()).getNextStartedService()) != null) {
            Class cls = Class.forName(in.getComponent().getClassName());
            Robolectric.buildService(cls, in).create().startCommand(0, id++);
        }
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the cloud stand-in from its data file and writes a config.ini that points the app at it. */
    public static standin.CloudServer cloud() throws Exception {
        standin.CloudServer cloud = new standin.CloudServer(new File("stubs/standin/cloud-data.json"), standin.CloudServer.PORT);
        config("CloudHost=" + cloud.host(), "WebPath=" + cloud.url(), "ImagePathWeb=" + cloud.url() + "/images/",
                "ImageUniversalPathWeb=" + cloud.url() + "/universal/");
        return cloud;
    }

    /** Runs the started services and the main looper, in real time too (for HTTP), until the condition holds. */
    public static void until(java.util.function.BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            runStarted();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(1);
        }
    }
}
