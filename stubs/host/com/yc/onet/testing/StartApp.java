package com.yc.onet.testing;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Starts the app on the stand-in phone: `mvn -q test -Dtest=StartApp -Dtaps="x,y x,y ..."`.
 * Robolectric builds AndroidLauncher, the GL thread runs until the loading screen has handed over,
 * then each tap (screen pixels, y down; "drag:x,y;x,y;..." drags through the points, "back" presses
 * the Back key, "wait" lets two more seconds pass) is
 * delivered and followed by the app's log and the current screen. It ends with pause and destroy.
 * The phone's storage (preferences and files) is kept in target/phone between starts; delete that
 * folder for a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final Path STORAGE = new File("target/phone").toPath();

    @Test
    public void start() throws IOException {
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Path data = context.getDataDir().toPath();
        copy(STORAGE, data);

        GdxHarness phone = GdxHarness.launch();
        System.out.println("== screen: " + phone.describe());

        String taps = System.getProperty("taps", "").trim();
        for (String tap : taps.isEmpty() ? new String[0] : taps.split("\\s+")) {
            if (tap.equals("back")) {
                phone.key(KeyEvent.KEYCODE_BACK);
            } else if (tap.startsWith("drag:")) {
                String[] points = tap.substring(5).split("[;,]");
                float[] xy = new float[points.length];
                for (int i = 0; i < xy.length; i++) xy[i] = Float.parseFloat(points[i]);
                phone.drag(xy);
            } else if (!tap.equals("wait")) {
                String[] xy = tap.split(",");
                phone.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            }
            phone.run(tap.equals("wait") ? 2 : 1);
            System.out.println("== after " + tap + ": " + phone.describe());
            Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) System.out.println("== started activity: " + started);
            if (phone.app.isFinishing()) System.out.println("== the app exits");
        }

        phone.close();
        System.out.println("== app paused and destroyed");
        copy(data, STORAGE);
    }

    private static void copy(Path from, Path to) throws IOException {
        for (String part : new String[]{"shared_prefs", "files"}) {
            Path dir = from.resolve(part);
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    Path target = to.resolve(from.relativize(f).toString());
                    if (Files.isDirectory(f)) Files.createDirectories(target);
                    else Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
