/*
 * End-to-end Robolectric tests of the game modes. Each test writes SharedPreferences through
 * player, launches the app with GdxHarness, taps labels and actors, advances time, and reads
 * private screen fields by reflection. describe returns the current screen's name followed by its
 * open dialogs in brackets, and most checks compare against it. FileUtil.smallGameTimes is the
 * energy that each round spends.
 */
package com.yc.onet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.yc.onet.dialog.LineLinkFailDialog;
import com.yc.onet.dialog.SmallEndDialog;
import com.yc.onet.file.FileUtil;
import com.yc.onet.group.Card;
import com.yc.onet.group.LineConnectTop;
import com.yc.onet.screen.SmallGame3Screen;
import com.yc.onet.testing.GdxHarness;
import com.yc.onet.until.HistoryUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;

/** The game modes: hub and energy, pair match, memory flip and line connect. */
@RunWith(RobolectricTestRunner.class)
public class GameModesTest {

    @Test
    public void hubAtZeroEnergyOffersTheVideoThatAddsThreeAndEachRoundCostsOne() {
        // Today's EnterDay flag is already set, so the launch skips the daily raise and energy
        // stays at 0.
        player().putBoolean("EnterDay" + today(), true).putInt("SmalGameTimes", 0).commit();
        GdxHarness phone = GdxHarness.launch();
        phone.tap(field(phone.screen(), "gamemode"));
        assertEquals("MainScreen [GameModesDialog]", phone.describe());
        // The hub shows energy as count/5.
        assertNotNull(label(phone, "0/5"));

        // With no energy, the first Play opens EnergyDialog over the hub instead of a mode.
        phone.tap(button(phone, "Play", 0));
        assertEquals("MainScreen [GameModesDialog, EnergyDialog]", phone.describe());
        // After Claim, the EnergyDialog closes and energy is 0 + 3 = 3, shown as 3/5.
        phone.tap(button(phone, "Claim", 0));
        assertTrue(phone.until(() -> phone.describe().equals("MainScreen [GameModesDialog]"), 20));
        assertEquals(3, FileUtil.smallGameTimes());
        assertNotNull(label(phone, "3/5"));

        // The second Play opens the memory-flip screen and costs one: 3 - 1 = 2.
        phone.tap(button(phone, "Play", 1));
        assertTrue(phone.until(() -> phone.describe().equals("SmallGame2Screen"), 20));
        assertEquals(2, FileUtil.smallGameTimes());
        phone.close();
    }

    @Test
    public void firstLaunchOfADayRaisesEnergyToFiveOnce() {
        // No EnterDay flag exists for today, so the launch raises 2 to 5 and sets the flag.
        player().putInt("SmalGameTimes", 2).commit();
        GdxHarness phone = GdxHarness.launch();
        assertEquals(5, FileUtil.smallGameTimes());
        assertTrue(FileUtil.enterDay(today()));
        // Energy is lowered to 1 before a second launch on the same day, and it stays at 1 because
        // the flag is now set.
        FileUtil.setSmallGameTimes(1);
        phone.close();

        phone = GdxHarness.launch();
        assertEquals(1, FileUtil.smallGameTimes());
        phone.close();
    }

    @Test
    public void pairMatchWinsByTappingPartnersThenTimeRunsOut() {
        player().commit();
        // Entering a mode costs one of the five, leaving 4.
        GdxHarness phone = openMode("Play", 0, "SmallGameScreen");
        int tips = FileUtil.getTipNum();
        int[][] data = field(phone.screen(), "data");
        assertEquals(4, FileUtil.smallGameTimes());
        // The pair-match board has 6 rows of 5.
        assertEquals(6, data.length);
        assertEquals(5, data[0].length);

        Actor[][] images = field(phone.screen(), "images");
        // For each cell whose value lies between 1 and 99, the loops find the cell holding that
        // value plus 100 and tap both; the two must then clear to 0. Cleared cells hold 0 and fail
        // the third loop's test, so no pair is tapped twice.
        for (int i = 0; i < data.length; i++)
            for (int j = 0; j < data[i].length; j++)
                for (int a = 0; a < data.length && data[i][j] > 0 && data[i][j] < 100; a++)
                    for (int b = 0; b < data[a].length; b++)
                        if (data[a][b] == data[i][j] + 100) {
                            phone.tap(images[i][j]);
                            phone.tap(images[a][b]);
                            assertEquals(0, data[i][j]);
                            assertEquals(0, data[a][b]);
                        }
        assertTrue(phone.until(() -> phone.describe().equals("SmallGameScreen [SmallEndDialog]"), 30));
        int tip = field(phone.find(SmallEndDialog.class), "tip");
        // The dialog's tip reward is added to the stored tip count.
        assertEquals(tips + tip, FileUtil.getTipNum());

        waitFor(phone, "Next");
        phone.tap(button(phone, "Next", 0));
        // Next starts a new round for one more energy: 4 - 1 = 3.
        assertEquals(3, FileUtil.smallGameTimes());
        assertEquals("SmallGameScreen", phone.describe());
        phone.advance(1);
        images = field(phone.screen(), "images");
        // A card is tapped before the clock is run, as in the pause test; then up to 300 ticks are
        // played until TimeUpDialog shows.
        phone.tap(images[0][0]);
        assertTrue(clockRuns(phone, () -> phone.describe().equals("SmallGameScreen [TimeUpDialog]"), 300));

        // Continue restores half the round's time. With originMidTimes at 60, half is 30, and
        // midTime must land between 27 and 30 to allow for ticks during the wait.
        int half = (Integer) field(phone.screen(), "originMidTimes") / 2;
        phone.tap(button(phone, "Continue", 0));
        assertTrue(phone.until(() -> phone.describe().equals("SmallGameScreen"), 20));
        int midTime = field(phone.screen(), "midTime");
        assertTrue(midTime <= half && midTime >= half - 3);
        phone.close();
    }

    @Test
    public void memoryFlipTurnsAllBackOnAWrongPairClearsEqualPairsThenTimeRunsOut() {
        player().commit();
        GdxHarness phone = openMode("Play", 1, "SmallGame2Screen");
        assertEquals(4, FileUtil.smallGameTimes());
        int[][] data = field(phone.screen(), "data");
        Actor[][] cards = field(phone.screen(), "images");
        // 4 rows; the pair loop below reads 16 cells as a 4 by 4 grid through i / 4 and i % 4.
        assertEquals(4, data.length);
        phone.advance(2);
        // After the intro, all cards lie face down.
        for (Actor[] row : cards)
            for (Actor card : row) assertFalse(field(card, "inFront"));

        // The second card in row 0 must differ from the first: column 1 unless it holds the same
        // value, in which case column 2.
        int other = data[0][1] != data[0][0] ? 1 : 2;
        flip(phone, cards[0][0]);
        assertTrue(field(cards[0][0], "inFront"));
        // A wrong pair turns both cards face down again.
        flip(phone, cards[0][other]);
        assertFalse(field(cards[0][0], "inFront"));
        assertFalse(field(cards[0][other], "inFront"));

        // Each cell i with a value is paired with the first later cell k of the same value, and
        // both are flipped, which clears them to 0. A cleared i then fails the > 0 test. For
        // example, i = 6 is row 1, column 2.
        for (int i = 0; i < 16; i++)
            for (int k = i + 1; k < 16 && data[i / 4][i % 4] > 0; k++)
                if (data[k / 4][k % 4] == data[i / 4][i % 4]) {
                    flip(phone, cards[i / 4][i % 4]);
                    flip(phone, cards[k / 4][k % 4]);
                    assertEquals(0, data[i / 4][i % 4]);
                    assertEquals(0, data[k / 4][k % 4]);
                }
        waitFor(phone, "Next");
        assertEquals("SmallGame2Screen [SmallEndDialog]", phone.describe());

        phone.tap(button(phone, "Next", 0));
        assertEquals(3, FileUtil.smallGameTimes());
        phone.advance(2);
        cards = field(phone.screen(), "images");
        phone.tap(cards[0][0]);
        // The memory round times out within 100 ticks.
        assertTrue(clockRuns(phone, () -> phone.describe().equals("SmallGame2Screen [TimeUpDialog]"), 100));
        waitFor(phone, "Retry");
        // Retry restarts the round and spends one more energy, 3 - 1 = 2, which until waits for.
        phone.tap(button(phone, "Retry", 0));
        assertTrue(phone.until(() -> FileUtil.smallGameTimes() == 2, 20));
        assertEquals("SmallGame2Screen", phone.describe());
        phone.close();
    }

    @Test
    public void lineConnectWinsTheLevelThenNextLevelRunsOutOfMoves() {
        // With the line-connect tutorial marked as seen, the level starts straight away.
        player().putBoolean("TutorialLineLink", true).commit();
        GdxHarness phone = openMode("Lv 1", 0, "SmallGame3Screen");
        LineConnectTop top = field(phone.screen(), "lineConnectTop");
        assertEquals(4, FileUtil.smallGameTimes());
        // Opening level 1 records it as entered.
        assertTrue(FileUtil.enterLineLinkModeLevel(1));
        // Level 1's goal is 20 tiles of type 10, with 20 moves to do it.
        assertEquals(map(10, 20), top.getMap());
        assertEquals(20, top.getNowMove());
        // Each card's face is drawn over its cover, and the score star sits in the top bar.
        Card card = ((Card[][]) field(phone.screen(), "images"))[6][0];
        assertTrue(card.getChildren().indexOf(field(card, "card"), true) > card.getChildren().indexOf(field(card, "cover"), true));
        assertTrue(top.getStarPos().y > top.getY());

        // Lines of three are dragged until the top bar reports finish, and by then the goal must
        // be down to 0.
        while (!top.isFinish()) {
            drag(phone, chain(field(phone.screen(), "data"), 3, v -> true));
        }
        assertEquals(map(10, 0), top.getMap());
        waitFor(phone, "Level 2");
        assertEquals("SmallGame3Screen [LineLinkEndDialog]", phone.describe());
        // A win stores level 2 as the line-connect level.
        assertEquals(2, FileUtil.getLineLinkLevel());

        phone.tap(button(phone, "Level 2", 0));
        // Level 2 costs one more energy: 4 - 1 = 3.
        assertEquals(3, FileUtil.smallGameTimes());
        phone.advance(3);
        // Level 2's goal is 15 tiles of type 2.
        assertEquals(map(2, 15), top.getMap());
        // The last move of the level: random refills make a whole level's loss a matter of luck.
        top.setNowMove(1);
        drag(phone, chain(field(phone.screen(), "data"), 3, v -> true));
        // The single move left is spent, leaving 0 and bringing up the fail dialog.
        assertEquals(0, top.getNowMove());
        assertEquals("SmallGame3Screen [LineLinkFailDialog]", phone.describe());
        phone.tap(button(phone, "Continue", 0));
        assertTrue(phone.until(() -> phone.describe().equals("SmallGame3Screen"), 20));
        // Continue grants five moves, 0 + 5 = 5, and the stored level stays at 2.
        assertEquals(5, top.getNowMove());
        assertEquals(2, FileUtil.getLineLinkLevel());
        phone.close();
    }

    /** A rocket line on the last move, short of the goal, still runs out of moves. */
    @Test
    public void lineConnectRocketLineOnTheLastMoveRunsOutOfMoves() {
        player().putBoolean("TutorialLineLink", true).putInt("LineLinkLevel", 2).commit();
        GdxHarness phone = openMode("Lv 2", 0, "SmallGame3Screen");
        int[][] data = field(phone.screen(), "data");
        // The first two visible rows, 6 and 7, are filled with 1, so chain can find a nine-tile
        // line of that value.
        for (int j = 0; j < 6; j++) data[6][j] = data[7][j] = 1;
        ((LineConnectTop) field(phone.screen(), "lineConnectTop")).setNowMove(1);
        // Only tiles of value 1 may start the line, and nine of them are dragged on the last move.
        drag(phone, chain(data, 9, v -> v == 1));
        phone.advance(2);
        assertEquals("SmallGame3Screen [LineLinkFailDialog]", phone.describe());
        phone.close();
    }

    /** The line-connect fail dialog's ✕ goes to the menu and leaves the saved main board alone. */
    @Test
    public void lineConnectFailCloseKeepsTheSavedMainBoard() {
        player().putBoolean("TutorialLineLink", true).commit();
        GdxHarness phone = openMode("Lv 1", 0, "SmallGame3Screen");
        // A saved main board at level 31 is set up, so the test can see that closing the fail
        // dialog leaves it alone.
        HistoryUtil.getInstance().setLevel(31);
        ((LineConnectTop) field(phone.screen(), "lineConnectTop")).setNowMove(1);
        drag(phone, chain(field(phone.screen(), "data"), 3, v -> true));
        assertEquals("SmallGame3Screen [LineLinkFailDialog]", phone.describe());
        phone.advance(1);
        // The close button is found by its actor name, cancel.
        phone.tap(phone.find(LineLinkFailDialog.class).findActor("cancel"));
        assertTrue(phone.until(() -> phone.describe().equals("MainScreen"), 20));
        assertEquals(31, HistoryUtil.getInstance().getLevel());
        ItemsTest.forgetSavedBoard();
        phone.close();
    }

    /** A pair-match shuffle takes the chosen card's marker along with the card. */
    @Test
    public void pairMatchShuffleKeepsTheChosenCardChosen() {
        // One shuffle in stock.
        player().putInt("changeposnum", 1).commit();
        GdxHarness phone = openMode("Play", 0, "SmallGameScreen");
        int[][] data = field(phone.screen(), "data");
        Actor[][] images = field(phone.screen(), "images");
        // The card at row 2, column 3 is chosen. After the shuffle, clickX and clickY must point
        // at the cell now holding its value, and the marker actor must sit in that cell's image.
        int chosen = data[2][3];
        phone.tap(images[2][3]);
        phone.tap(field(phone.screen(), "changePosButton"));
        phone.advance(1);
        int x = field(phone.screen(), "clickX"), y = field(phone.screen(), "clickY");
        assertEquals(chosen, data[x][y]);
        assertSame(images[x][y], ((Actor) field(phone.screen(), "location")).getParent());
        phone.close();
    }

    /** Back on a mode's pause dialog continues: the clock runs on. */
    @Test
    public void backOnThePauseDialogOfPairMatchLetsTheClockRunOn() {
        player().commit();
        GdxHarness phone = openMode("Play", 0, "SmallGameScreen");
        phone.tap(((Actor[][]) field(phone.screen(), "images"))[0][0]);
        // The first back press opens PauseDialog; the second closes it.
        phone.key(KeyEvent.KEYCODE_BACK);
        phone.advance(1);
        assertEquals("SmallGameScreen [PauseDialog]", phone.describe());
        phone.key(KeyEvent.KEYCODE_BACK);
        phone.advance(1);
        assertEquals("SmallGameScreen", phone.describe());
        int left = field(phone.screen(), "midTime");
        // The clock gets up to three ticks to bring midTime below the value it held.
        assertTrue(clockRuns(phone, () -> (int) field(phone.screen(), "midTime") < left, 3));
        phone.close();
    }

    @Test
    public void lineConnectRocketBlastsRowAndColumnAndShuffleKeepsTheTiles() throws InterruptedException {
        // One rocket and one shuffle in stock.
        player().putBoolean("TutorialLineLink", true).putInt("rocketsnum", 1).putInt("changeposnum", 1).commit();
        GdxHarness phone = openMode("Lv 1", 0, "SmallGame3Screen");
        Object screen = phone.screen();
        int[][] data = field(screen, "data");
        Actor[][] cards = field(screen, "images");

        phone.tap(field(screen, "rocketButton"));
        // A rocket on row 8, column 2 clears all of row 8 and column 2 within the six visible
        // rows. That is 6 + 6 - 1 = 11 cells, and the type-10 goal falls from 20 to 9.
        phone.tap(cards[8][2]);
        assertEquals(0, FileUtil.getRocketNum());
        for (int k = 0; k < 6; k++) {
            assertEquals(0, data[8][k]);
            assertEquals(0, data[6 + k][2]);
        }
        assertEquals(map(10, 9), ((LineConnectTop) field(screen, "lineConnectTop")).getMap());

        phone.advance(2);
        // Tile values are sorted before the shuffle; the shuffle must keep the same values yet
        // change the layout.
        List<Integer> before = tiles(data);
        String board = Arrays.deepToString(data);
        phone.tap(field(screen, "changePosButton"));
        assertEquals(0, FileUtil.getChangePosNum());
        assertEquals(before, tiles(data));
        assertNotEquals(board, Arrays.deepToString(data));
        // With a tile gone, the odd one out stays where it is and the shuffle ends.
        phone.advance(1);
        data[11][5] = 0;
        before = tiles(data);
        // changePos runs on a daemon thread joined for five seconds, so a shuffle that never ends
        // fails the test instead of hanging it.
        Thread odd = new Thread(((SmallGame3Screen) screen)::changePos);
        odd.setDaemon(true);
        odd.start();
        odd.join(5000);
        assertFalse(odd.isAlive());
        assertEquals(before, tiles(data));

        phone.advance(1);
        // With no rocket left, the button opens FreeRocketDialog; taking its reward gives one
        // rocket and arms rocket mode.
        phone.tap(field(screen, "rocketButton"));
        assertEquals("SmallGame3Screen [FreeRocketDialog]", phone.describe());
        phone.tap(button(phone, "Get A Rocket", 0));
        assertTrue(phone.until(() -> phone.describe().equals("SmallGame3Screen"), 20));
        assertEquals(1, FileUtil.getRocketNum());
        assertTrue(field(screen, "isRocket"));
        phone.close();
    }

    // ---- helpers shared with LineConnectRuleTest ----

    /** A returning player past level 30 who has seen the game-mode prompt. */
    static SharedPreferences.Editor player() {
        // Returns an uncommitted editor; callers add their own keys and must commit before
        // launching.
        return RuntimeEnvironment.getApplication().getSharedPreferences("preference", Context.MODE_PRIVATE).edit()
                .putBoolean("isLogin", true).putBoolean("Tutorialbasics", true).putInt("level", 31)
                .putBoolean("showGameModeTip", true);
    }

    static String today() {
        // Formatted in the default time zone, and the EnterDay key is built from this string.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Launches, opens Game Mode and taps the mode's button; waits out the mode's intro. */
    static GdxHarness openMode(String text, int index, String screen) {
        GdxHarness phone = GdxHarness.launch();
        phone.tap(field(phone.screen(), "gamemode"));
        phone.tap(button(phone, text, index));
        // until waits for the mode's screen, then advance(3) plays out its intro.
        assertTrue(phone.until(() -> phone.describe().equals(screen), 20));
        phone.advance(3);
        return phone;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        // Walks up the class chain, so superclass fields are found, and the first class that
        // declares the name wins. Because the cast is unchecked, a wrong expected type fails only
        // where the caller uses the value, with a ClassCastException.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException ignored) {
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // Thrown when no class in the chain declares the name.
        throw new IllegalArgumentException(name);
    }

    /**
     * Returns the first label whose text is exactly text, or null.
     */
    static Label label(GdxHarness phone, String text) {
        for (Label l : phone.findAll(Label.class))
            if (l.getText().toString().equals(text)) return l;
        return null;
    }

    /** The button holding the index-th label with that text. */
    static Actor button(GdxHarness phone, String text, int index) {
        for (Label l : phone.findAll(Label.class))
            if (l.getText().toString().equals(text) && index-- == 0) return l.getParent();
        throw new AssertionError("no button " + text);
    }

    /** Waits until the button with that label shows, then for its pop-in to end. */
    static void waitFor(GdxHarness phone, String text) {
        // The label must exist and its parent must be visible; label is searched once for each
        // check.
        assertTrue(phone.until(() -> label(phone, text) != null && label(phone, text).getParent().isVisible(), 30));
        phone.advance(1);
    }

    /**
     * Plays one-second ticks of the libGDX Timer (which runs on real time) until the condition
     * holds: the timer thread is held while each scheduled task runs once a frame.
     */
    static boolean clockRuns(GdxHarness phone, BooleanSupplier condition, int seconds) {
        Timer timer = Timer.instance();
        // Stopping the Timer keeps its own thread from firing tasks while they are run by hand,
        // and finally restarts it even when the condition throws.
        timer.stop();
        try {
            // The condition is checked before each tick, so nothing more runs once it holds; the
            // result is the last check.
            for (int i = 0; i < seconds && !condition.getAsBoolean(); i++) {
                Array<Timer.Task> tasks = field(timer, "tasks");
                // Tasks are copied to an array first, so a task that cancels or schedules others
                // does not disturb the loop. Every task runs once per tick, whatever its interval.
                for (Timer.Task task : tasks.toArray(Timer.Task.class)) task.run();
                phone.frame();
            }
            return condition.getAsBoolean();
        } finally {
            timer.start();
        }
    }

    static void flip(GdxHarness phone, Actor card) {
        phone.tap(card);
        // Half a second for the flip to play.
        phone.advance(0.5f);
    }

    static Map<Integer, Integer> map(int type, int count) {
        // A one-entry map to compare with getMap; Map equality ignores the map class.
        Map<Integer, Integer> m = new HashMap<>();
        m.put(type, count);
        return m;
    }

    static List<Integer> tiles(int[][] data) {
        List<Integer> all = new ArrayList<>();
        for (int[] row : data) for (int v : row) all.add(v);
        // Sorted with zeros included, so two lists are equal exactly when the boards hold the same
        // values.
        all.sort(null);
        return all;
    }

    /** A path of n equal, 8-adjacent tiles in the visible rows 6..11 whose value passes ok. */
    static List<int[]> chain(int[][] data, int n, IntPredicate ok) {
        // Tries each cell of rows 6 to 11 and columns 0 to 5 in order as a start, and returns the
        // first path that reaches n tiles.
        for (int i = 6; i < 12; i++)
            for (int j = 0; j < 6; j++) {
                List<int[]> path = new ArrayList<>();
                path.add(new int[]{i, j});
                if (data[i][j] > 0 && ok.test(data[i][j]) && extend(data, path, n)) return path;
            }
        throw new AssertionError("no line of " + n + " in " + java.util.Arrays.deepToString(data));
    }

    private static boolean extend(int[][] data, List<int[]> path, int n) {
        // Depth-first search with backtracking: each call adds one equal neighbour, and at a dead
        // end removes it and tries the next.
        if (path.size() == n) return true;
        int[] last = path.get(path.size() - 1);
        for (int r = last[0] - 1; r <= last[0] + 1; r++)
            for (int c = last[1] - 1; c <= last[1] + 1; c++) {
                // The nine cells around the last one are tried, the last cell itself included; the
                // used check rejects it, along with any cell already on the path.
                if (r < 6 || r > 11 || c < 0 || c > 5 || data[r][c] != data[last[0]][last[1]]) continue;
                boolean used = false;
                for (int[] p : path) used |= p[0] == r && p[1] == c;
                if (used) continue;
                path.add(new int[]{r, c});
                if (extend(data, path, n)) return true;
                path.remove(path.size() - 1);
            }
        return false;
    }

    /** Drags through the cells given as {row, column}, then lets the tiles settle. */
    static void drag(GdxHarness phone, List<int[]> cells) {
        Actor[][] cards = field(phone.screen(), "images");
        // Holds x, y pairs: the centre of each cell's card in screen coordinates.
        float[] xy = new float[cells.size() * 2];
        for (int k = 0; k < cells.size(); k++) {
            Actor card = cards[cells.get(k)[0]][cells.get(k)[1]];
            float[] s = phone.toScreen(phone.stage(), card.getX(Align.center), card.getY(Align.center));
            xy[2 * k] = s[0];
            xy[2 * k + 1] = s[1];
        }
        phone.drag(xy);
        phone.advance(0.5f);
    }
}
