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

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Starts the app on the stand-in phone: `mvn -q test -Dtest=StartApp -Dtaps="x,y x,y ..."`.
 * Robolectric builds AndroidLauncher, the GL thread runs until the loading screen has handed over,
 * then each tap (screen pixels, y down; "drag:x,y;x,y;..." drags through the points, "back" presses
 * the Back key, "wait" lets two more seconds pass) is
 * delivered and followed by the app's log, the current screen and the board as the player sees it.
 * With -Dtaps=@file the taps are read from that file as lines are added to it, until a line "end";
 * meanwhile the app runs on and changes of screen and board are printed. It ends with pause and destroy.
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
        if (taps.startsWith("@")) {
            Path file = new File(taps.substring(1)).toPath();
            String seen = phone.describe();
            for (int done = 0; ; ) {
                List<String> lines = Files.exists(file) ? Files.readAllLines(file) : new ArrayList<>();
                if (lines.size() > done) {
                    String line = lines.get(done++).trim();
                    if (line.equals("end")) break;
                    for (String tap : line.split("\\s+")) if (!tap.isEmpty()) step(phone, tap);
                    seen = phone.describe();
                } else {
                    phone.run(0.25f);
                    if (!seen.equals(phone.describe())) System.out.println("== now: " + (seen = phone.describe()));
                    printBoard(phone);
                }
            }
        } else {
            for (String tap : taps.isEmpty() ? new String[0] : taps.split("\\s+")) step(phone, tap);
        }

        phone.close();
        System.out.println("== app paused and destroyed");
        copy(data, STORAGE);
    }

    private static void step(GdxHarness phone, String tap) {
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
        printBoard(phone);
        phone.run(tap.equals("wait") ? 2 : 1);
        System.out.println("== after " + tap + ": " + phone.describe());
        printBoard(phone);
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started != null) System.out.println("== started activity: " + started);
        if (phone.app.isFinishing()) System.out.println("== the app exits");
    }

    private static String shown = "";

    /**
     * Prints the board when it has changed: the screen x of the columns' tile centres, then, from
     * the first row holding a tile, each row's screen y (1280 - world y) and values ("." empty, "?"
     * a card face down, "*" the bomb). GameScreen keeps the values, with a ring of empty cells, in
     * dateModel.
     */
    private static void printBoard(GdxHarness phone) {
        Object images = field(phone.screen(), "images"), data = field(phone.screen(), "data");
        if (data == null) data = field(field(phone.screen(), "dateModel"), "data");
        String board = "";
        if (images instanceof Actor[][] && data instanceof int[][] && ((Actor[][]) images)[0][0] != null) {
            Actor[][] tiles = (Actor[][]) images;
            int[][] values = (int[][]) data;
            int ring = (values.length - tiles.length) / 2;
            StringBuilder b = new StringBuilder("== board (x of the columns:");
            for (Actor tile : tiles[0]) b.append(String.format(" %.0f", tile.getX(Align.center)));
            b.append(')');
            boolean any = false;
            for (int i = 0; i < tiles.length; i++) {
                StringBuilder row = new StringBuilder(String.format("%n   y %4.0f:", 1280 - tiles[i][0].getY(Align.center)));
                for (int j = 0; j < tiles[i].length; j++) {
                    int v = values[i + ring][j + ring];
                    any |= v > 0;
                    row.append(String.format("%4s", v == 0 ? "."
                            : Boolean.FALSE.equals(field(tiles[i][j], "inFront")) ? "?"
                            : v + (Boolean.TRUE.equals(field(tiles[i][j], "isBoom")) ? "*" : "")));
                }
                if (any) b.append(row);
            }
            board = any ? b.toString() : "== board: no tiles left";
        }
        if (!board.equals(shown) && !board.isEmpty()) System.out.println(board);
        shown = board;
    }

    /** A field of the object or its superclasses, or null. */
    private static Object field(Object o, String name) {
        for (Class<?> c = o == null ? null : o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return null;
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
