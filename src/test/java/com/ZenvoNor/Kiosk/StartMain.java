package com.ZenvoNor.Kiosk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

import standin.CloudServer;

/**
 * The start command (see README): starts the cloud stand-in and writes a config.ini pointing at it
 * (with the settings of the system property "settings"),
 * launches main under Robolectric, its host here, runs the main looper for a few seconds with the
 * services it starts, prints the app's log and writes a PNG of its screen to target/main-screen.png.
 * The plain test run does not pick this class up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1280dp")
public class StartMain {
    @Test
    public void start() throws Exception {
        // The app's log goes to standard output.
        ShadowLog.stream = System.out;
        // more settings for config.ini, as -Dsettings="key=value;key=value"
        CloudServer cloud = Host.cloud(java.util.Arrays.stream(System.getProperty("settings", "").split(";")).filter(s -> !s.isEmpty()).toArray(String[]::new));
        System.out.println("Cloud stand-in at " + cloud.url());
        // setup() runs create, start and resume, so main's start-up work begins here.
        main activity = Robolectric.buildActivity(main.class).setup().get();
        // Ten rounds of 500 ms give five seconds, with services started meanwhile run each round.
        for (int i = 0; i < 10; i++) {
            Host.runStarted();
            Host.idle(500);
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap is sized from the laid-out decor view, 800×1280 dp as set by the qualifiers.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File png = new File("target/main-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality of 100 has no effect.
        screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen written to " + png.getAbsolutePath());
        cloud.stop();
    }
}
