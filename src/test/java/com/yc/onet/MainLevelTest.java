/*
 * Plays main levels end to end on GdxHarness. Each test enters a level through MainScreen's Level
 * button (or ItemsTest.enterLevel), taps tiles on screen, and checks GameStatus, the board and the
 * dialogs. The helpers read GameScreen's private dateModel and images by reflection on the current
 * screen. data carries a one-cell empty border, so data cell (i, j) is card images[i - 1][j - 1].
 * HistoryUtil holds the saved board for the whole process, so it is reset before each test and
 * again where a test stands for a new process.
 */
package com.yc.onet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToActionCircle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.yc.onet.actor.ImageGroup;
import com.yc.onet.dialog.FinishDialog2;
import com.yc.onet.file.FileUtil;
import com.yc.onet.group.LevelButton;
import com.yc.onet.group.NextLevelButton;
import com.yc.onet.group.TipButton;
import com.yc.onet.group.VideoButton;
import com.yc.onet.screen.GameScreen;
import com.yc.onet.screen.MainScreen;
import com.yc.onet.testing.GdxHarness;
import com.yc.onet.until.ArrayClass;
import com.yc.onet.until.HistoryUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Main levels (GameScreen) from MainScreen's Level button: play, bomb, time up, pause, resume and
 * win. Tiles are found with the game's own pair search (DateModel.searchTips) and tapped on screen.
 * advance() moves animations, the bomb and idle time on; the level clock (libGDX Timer) runs in
 * real time.
 */
@RunWith(RobolectricTestRunner.class)
public class MainLevelTest {
    /**
     * Set by openLevel or directly by a test; every test closes it.
     */
    private GdxHarness phone;

    /**
     * -1 is the level HistoryUtil.load leaves when no board is to be resumed, as
     * aBoardSavedWithNoTimeLeftIsNotResumed shows.
     */
    @Before
    public void freshProcess() {
        // A new process has no saved board in memory; the last test's app may have left one.
        HistoryUtil.getInstance().setLevel(-1);
    }

    @Test
    public void levelOneHintsAPairAfterIdlingAndMatchesOnlyEqualTiles() {
        openLevel(1);
        int full = tiles();
        // Six idle seconds bring up the hint frames, named hint_kuang and hont_kuang2; their
        // parents are the two hinted cards.
        phone.advance(6);
        ImageGroup a = (ImageGroup) phone.stage().getRoot().findActor("hint_kuang").getParent();
        ImageGroup b = (ImageGroup) phone.stage().getRoot().findActor("hont_kuang2").getParent();
        assertEquals(a.getImgNum(), b.getImgNum());
        // The hint line runs between the two tiles.
        Group line = phone.stage().getRoot().findActor("lineTips");
        assertInside(centre(a), line);
        assertInside(centre(b), line);

        // Two tiles that differ: nothing goes (the second tap on the last one drops the choice).
        int[][] data = model().getData();
        // Finds x, the first tile not of the hinted value, then y, a later tile that differs from
        // both x and the hinted value; the loop bounds skip the border.
        int[] x = null, y = null;
        for (int i = 1; i < data.length - 1; i++)
            for (int j = 1; j < data[i].length - 1; j++)
                if (data[i][j] != 0 && data[i][j] != a.getImgNum())
                    if (x == null) x = new int[]{i, j};
                    else if (y == null && data[i][j] != data[x[0]][x[1]]) y = new int[]{i, j};
        // Card indices drop the border offset of 1.
        phone.tap(images()[x[0] - 1][x[1] - 1]);
        phone.tap(images()[y[0] - 1][y[1] - 1]);
        // Tapping y again deselects it, so no choice is left over when the hinted pair is tapped
        // below.
        phone.tap(images()[y[0] - 1][y[1] - 1]);
        assertEquals(full, tiles());

        phone.tap(a);
        phone.tap(b);
        // Two seconds let the match animation finish and hide both cards.
        phone.advance(2);
        assertEquals(full - 2, tiles());
        assertFalse(a.isVisible() || b.isVisible());
        assertTrue(GameStatus.getInstance().getStarNum() > 0);
        // No clock on level 1.
        phone.run(1.5f);
        assertEquals(GameStatus.getInstance().getOriginMidTime(), GameStatus.getInstance().getMidTime());
        phone.close();
    }

    @Test
    public void levelThirtyDealsItsTableBoardStartsTheClockOnTouchAndSlidesTiles() {
        openLevel(30);
        GameStatus status = GameStatus.getInstance();
        // Level 30: 8 rows, layout 3 of slevel8.txt (5 columns with a hole), theme 22, tiles move
        // left (movement 1) once 3 pairs are gone.
        int[][] layout = ((ArrayClass) status.getSpecialdata(8).get(3)).getData();
        // data includes the border and layout does not, hence the offset of 1.
        int[][] data = model().getData();
        assertEquals(8, images().length);
        assertEquals(5, images()[0].length);
        for (int i = 0; i < 8; i++)
            for (int j = 0; j < 5; j++)
                assertEquals(layout[i][j] == 1, data[i + 1][j + 1] != 0);
        assertEquals(22, status.getImageAssetType());
        assertEquals(22, images()[0][0].getAssettype());
        Image bg = phone.stage().getRoot().findActor("bg");
        assertSame(Assets.assetManager.get("bg/22_bg.webp", Texture.class),
                ((TextureRegionDrawable) bg.getDrawable()).getRegion().getTexture());
        // The clock is (6 - 0.06 x level) times the card count, truncated to int: 6 - 30 x 0.06 =
        // 4.2 per card on level 30.
        assertEquals((int) ((6 - 30 * 0.06) * status.getCardNum()), status.getMidTime());

        // Before any tile is touched, the clock neither starts nor ticks.
        phone.run(1.5f);
        assertFalse(game().isStartTimer());
        assertEquals(status.getOriginMidTime(), status.getMidTime());
        // Three matches both start the clock and reach the slide threshold.
        for (int n = 0; n < 3; n++) matchPair();
        assertTrue(game().isStartTimer());
        // The clock ticks in real time; until waits up to 10 s for the first tick.
        assertTrue(phone.until(() -> status.getMidTime() < status.getOriginMidTime(), 10));
        // A dead board is shuffled 0.6 s (clock time) after a slide; let that play out too.
        phone.run(1);
        // Lets the slide and any shuffle animation finish before the board is read.
        phone.advance(1);
        data = model().getData();
        // Packed left means every tile from column 2 on has a tile to its left, column 1 being the
        // first inside the border.
        for (int i = 1; i <= 8; i++)
            for (int j = 2; j <= 5; j++)
                if (data[i][j] != 0) assertTrue("row " + i + " packed left", data[i][j - 1] != 0);
        // Cards are visible exactly where the model holds a tile, so the images follow the slide.
        for (int i = 0; i < 8; i++)
            for (int j = 0; j < 5; j++)
                assertEquals(data[i + 1][j + 1] != 0, images()[i][j].isVisible());
        phone.close();
    }

    @Test
    public void bombRunsOutAndAVideoRemovesIt() {
        // Level 24 deals a bomb tile.
        openLevel(24);
        ImageGroup bomb = bombTile();
        // The bomb's timer stays at zero until the player first taps a tile.
        phone.advance(3);
        assertEquals(0, bomb.getElapse(), 0);
        // Taps a card in the first row that is not the bomb itself.
        phone.tap(images()[0][0] == bomb ? images()[0][1] : images()[0][0]);
        assertTrue(bomb.getElapse() > 0);

        // The bomb counts down on advance; up to 400 s of frames are allowed until the explode
        // actor appears.
        advanceUntil(() -> phone.stage().getRoot().findActor("explode") != null, 400);
        assertEquals("GameScreen [BombBlowUpDialog]", phone.describe());
        GameStatus status = GameStatus.getInstance();
        // Clock reading at the blow-up, which the revive adds to.
        int left = status.getMidTime();
        // One second lets the dialog finish appearing before its video button is tapped.
        phone.advance(1);
        phone.tap(phone.find(VideoButton.class));
        phone.advance(1);
        assertEquals("GameScreen", phone.describe());
        assertEquals(0, status.getBoomNum());
        // The video removes the bomb entirely rather than resetting its timer.
        assertNull(bombTile());
        assertEquals(1, status.getRevivebomb());
        // The revive adds 20% of the full clock, capped at the full clock: with 100 full and 90
        // left, min(90 + 20, 100) = 100. The check allows up to 3 s lost to the real-time clock.
        int more = Math.min(left + (int) (status.getOriginMidTime() * 0.2f), status.getOriginMidTime());
        assertTrue(status.getMidTime() <= more && status.getMidTime() >= more - 3);
        phone.close();
    }

    @Test
    public void timeUpOffersMoreTimeForAVideoOrARetry() {
        openLevel(8);
        GameStatus status = GameStatus.getInstance();
        int full = tiles();
        // A first tap starts the clock.
        phone.tap(images()[0][0]);
        // Stands for waiting out the clock (165 s on level 8).
        status.setMidTime(2);
        // until spends real time until the timeup actor shows.
        assertTrue(phone.until(() -> phone.stage().getRoot().findActor("timeup") != null, 20));
        assertEquals("GameScreen [TimeUpDialog]", phone.describe());
        phone.advance(1);
        phone.tap(phone.find(VideoButton.class));
        phone.advance(1);
        assertEquals("GameScreen", phone.describe());
        // A video on time up sets the clock to half the full time, again with 3 s of slack;
        // reviveTime counts the revives used.
        int half = status.getOriginMidTime() / 2;
        assertTrue(status.getMidTime() <= half && status.getMidTime() >= half - 3);
        assertEquals(1, status.getReviveTime());

        // A second time up, answered this time with retry.
        status.setMidTime(1);
        assertTrue(phone.until(() -> phone.stage().getRoot().findActor("timeup") != null, 20));
        phone.advance(2);
        phone.tap(phone.stage().getRoot().findActor("retry"));
        phone.advance(1);
        assertEquals("GameScreen", phone.describe());
        // Retry deals the level afresh: the clock is stopped at full, the level is the same and
        // every tile is back.
        assertFalse(game().isStartTimer());
        assertEquals(status.getOriginMidTime(), status.getMidTime());
        assertEquals(8, status.getLevel());
        assertEquals(full, tiles());
        phone.close();
    }

    @Test
    public void pauseStopsTheClockAndContinuesRestartsOrSavesTheBoardForHome() {
        openLevel(16);
        GameStatus status = GameStatus.getInstance();
        ImageGroup bomb = bombTile();
        int full = tiles();
        // One match first, so the clock is running before the pause.
        matchPair();
        phone.tap(image("pause"));
        phone.advance(1);
        assertEquals("GameScreen [PauseDialog]", phone.describe());
        // Pausing also stops the bomb.
        assertTrue(bomb.isStop());
        int left = status.getMidTime();
        // 1.5 s of real time pass without a tick while paused.
        phone.run(1.5f);
        assertEquals(left, status.getMidTime());

        phone.tap(image("pause_continue"));
        phone.advance(1);
        assertEquals("GameScreen", phone.describe());
        assertFalse(bomb.isStop());
        // Continue sets both the bomb and the clock going again.
        assertTrue(phone.until(() -> status.getMidTime() < left, 10));

        // The back key opens the same pause dialog as the pause button.
        phone.key(KeyEvent.KEYCODE_BACK);
        phone.advance(1);
        assertEquals("GameScreen [PauseDialog]", phone.describe());
        // The Restart label's parent is the button that takes the tap.
        phone.tap(label("Restart").getParent());
        phone.advance(1);
        assertEquals("GameScreen", phone.describe());
        assertEquals(16, status.getLevel());
        // After Restart: same level, full board, no stars, clock not yet started.
        assertEquals(full, tiles());
        assertEquals(0, status.getStarNum());
        assertFalse(game().isStartTimer());

        matchPair();
        phone.advance(1);
        // A copy, so that later changes to the model's rows cannot alter the snapshot.
        int[][] board = copy(model().getData());
        int stars = status.getStarNum();
        phone.tap(image("pause"));
        phone.advance(1);
        // Home keeps the board in HistoryUtil, as getLevel reading 16 shows, and returns to
        // MainScreen.
        phone.tap(image("pause_home"));
        assertTrue(phone.until(() -> phone.screen() instanceof MainScreen, 10));
        assertEquals(16, HistoryUtil.getInstance().getLevel());

        phone.advance(1);
        // Level on the menu resumes the saved board and stars instead of dealing a new one.
        phone.tap(phone.find(LevelButton.class));
        assertTrue(phone.until(() -> phone.screen() instanceof GameScreen, 10));
        phone.advance(1);
        assertArrayEquals(board, model().getData());
        assertEquals(stars, status.getStarNum());
        phone.close();
    }

    /** Back on a dialog that stopped the clock and the bomb does what its ✕ does: both go on. */
    @Test
    public void backOnTheFreeHintAndPauseDialogsLetsTheClockAndTheBombRunOn() {
        phone = ItemsTest.enterLevel(16, 0);
        GameStatus status = GameStatus.getInstance();
        ImageGroup bomb = bombTile();
        matchPair();
        // The tip button opens FreeHintDialog here, which stops the bomb.
        phone.tap(phone.find(TipButton.class));
        phone.advance(1);
        assertEquals("GameScreen [FreeHintDialog]", phone.describe());
        assertTrue(bomb.isStop());
        // In the first round, back closes FreeHintDialog; in the second, it closes PauseDialog.
        // After each close the bomb and the clock run again before back reopens PauseDialog.
        for (int i = 0; i < 2; i++) {
            phone.key(KeyEvent.KEYCODE_BACK);
            phone.advance(1);
            assertEquals("GameScreen", phone.describe());
            assertFalse(bomb.isStop());
            int left = status.getMidTime();
            assertTrue(phone.until(() -> status.getMidTime() < left, 10));
            phone.key(KeyEvent.KEYCODE_BACK);
            phone.advance(1);
            assertEquals("GameScreen [PauseDialog]", phone.describe());
        }
        phone.close();
    }

    /** Back on Time Up leaves for the menu, and the next Level deals a new board. */
    @Test
    public void backAfterALossDealsANewBoardNextTime() {
        // The same level 8 board is saved through pause and home, then resumed with one pair gone.
        openLevel(8);
        GameStatus status = GameStatus.getInstance();
        int full = tiles();
        matchPair();
        phone.tap(image("pause"));
        phone.advance(1);
        phone.tap(image("pause_home"));
        assertTrue(phone.until(() -> phone.screen() instanceof MainScreen, 10));
        phone.advance(1);
        phone.tap(phone.find(LevelButton.class));
        assertTrue(phone.until(() -> phone.screen() instanceof GameScreen, 10));
        phone.advance(1);
        assertEquals(full - 2, tiles());

        // Time up on the resumed board; back then leaves the Time Up dialog for MainScreen.
        status.setMidTime(2);
        assertTrue(phone.until(() -> phone.stage().getRoot().findActor("timeup") != null, 20));
        phone.key(KeyEvent.KEYCODE_BACK);
        assertTrue(phone.until(() -> phone.screen() instanceof MainScreen, 10));
        phone.advance(1);
        phone.tap(phone.find(LevelButton.class));
        assertTrue(phone.until(() -> phone.screen() instanceof GameScreen, 10));
        phone.advance(1);
        // The next Level deals a full board with a full clock, so the loss dropped the saved one.
        assertEquals(full, tiles());
        assertEquals(status.getOriginMidTime(), status.getMidTime());
        phone.close();
    }

    @Test
    public void leavingTheAppMidLevelBringsBackTheSameBoard() {
        openLevel(20);
        GameStatus status = GameStatus.getInstance();
        // A match starts the clock and the bomb.
        matchPair();
        phone.advance(2);
        int[][] board = copy(model().getData());
        int stars = status.getStarNum();
        // The bomb's card position, used to find it again after the relaunch.
        int[] bomb = indexOf(bombTile());
        float elapse = bombTile().getElapse();
        int left = status.getMidTime();
        // Closing the harness writes history/status to the app's files directory.
        phone.close();
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "history/status").exists());
        // The process ends: only history/status remains.
        HistoryUtil.getInstance().setLevel(-1);

        // A new launch reads history/status; the tutorial flags are still in the preferences, so
        // it shows MainScreen.
        phone = GdxHarness.launch();
        assertEquals("MainScreen", phone.describe());
        phone.tap(phone.find(LevelButton.class));
        assertTrue(phone.until(() -> phone.screen() instanceof GameScreen, 10));
        // Board, stars and bomb position come back, and the clock is within 3 s of where it
        // stopped.
        assertArrayEquals(board, model().getData());
        assertEquals(stars, status.getStarNum());
        assertTrue(status.getMidTime() <= left && status.getMidTime() >= left - 3);
        assertSame(images()[bomb[0]][bomb[1]], bombTile());
        // The bomb keeps its elapsed time instead of starting over, and the clock is already
        // running.
        assertTrue(bombTile().getElapse() >= elapse);
        assertTrue(game().isStartTimer());
        phone.close();
    }

    @Test
    public void aBoardSavedWithNoTimeLeftIsNotResumed() {
        // No level is opened; the launch only gives HistoryUtil a running app.
        phone = GdxHarness.launch();
        History saved = HistoryUtil.getInstance();
        saved.setLevel(12);
        // A level 12 board with zero seconds left.
        saved.setMidTimes(0);
        HistoryUtil.saveHistoryData();
        HistoryUtil.load();
        // load drops a board with no time left, leaving level -1.
        assertEquals(-1, HistoryUtil.getInstance().getLevel());
        phone.close();
    }

    @Test
    public void clearingTheBoardSavesTheNextLevelRewardsAndPlaysIt() {
        openLevel(6);
        // Item counts before the win, to compare with after the reward.
        int tips = FileUtil.getTipNum(), shuffles = FileUtil.getChangePosNum();
        // Up to 100 rounds. When searchTips finds no pair, the board waits for its shuffle, so a
        // second is advanced; otherwise a pair is matched.
        for (int n = 0; n < 100 && !model().isOver(); n++) {
            if (model().searchTips() == null) phone.advance(1);
            else matchPair();
        }
        // The next level is saved as soon as the board is cleared, before the finish dialog shows.
        assertEquals(7, FileUtil.getNowLevel());
        advanceUntil(() -> phone.find(FinishDialog2.class) != null, 30);
        GameStatus status = GameStatus.getInstance();
        // 7 rows: 3 stars (stars + seconds left reach the level's full score) bring one hint.
        int reward = status.getStarNum() + status.getMidTime() >= status.getTotalscore() ? 1 : 0;
        // Only hints are rewarded; shuffles stay as they were.
        assertEquals(tips + reward, FileUtil.getTipNum());
        assertEquals(shuffles, FileUtil.getChangePosNum());

        NextLevelButton next = phone.find(NextLevelButton.class);
        // The next button shows some time after the dialog; advanceUntil waits up to 30 s for it.
        advanceUntil(next::isVisible, 30);
        phone.advance(1);
        phone.tap(next);
        phone.advance(1);
        assertNull(phone.find(FinishDialog2.class));
        // Level 7 deals 8 rows holding 40 tiles.
        assertEquals(7, status.getLevel());
        assertEquals(8, images().length);
        assertEquals(40, tiles());
        phone.close();
    }

    /** A wrong pair just after a match, then a pause: the next match that leaves no pair shuffles. */
    @Test
    public void aWrongPairRightAfterAMatchStillLetsADeadBoardBeShuffled() {
        phone = ItemsTest.enterLevel(3, 0);
        // Pause then home saves the board, so it can be swapped in HistoryUtil before it is
        // resumed.
        phone.tap(image("pause"));
        phone.advance(1);
        phone.tap(image("pause_home"));
        assertTrue(phone.until(() -> phone.screen() instanceof MainScreen, 10));
        // Pairs 1 and 3 touch; 5 and 6 sit crosswise in a square that no two-turn path opens.
        int[][] board = new int[HistoryUtil.getInstance().getData().length][HistoryUtil.getInstance().getData()[0].length];
        board[1][1] = board[1][2] = 1;
        board[1][3] = board[2][3] = 3;
        board[3][1] = board[4][2] = 5;
        board[3][2] = board[4][1] = 6;
        HistoryUtil.getInstance().setData(board);
        phone.advance(1);
        phone.tap(phone.find(LevelButton.class));
        assertTrue(phone.until(() -> phone.screen() instanceof GameScreen, 10));
        phone.advance(1);

        // Matches the 1s at data (1,1) and (1,2).
        phone.tap(images()[0][0]);
        phone.tap(images()[0][1]);
        // Then the 5s at (3,1) and (4,2), which cannot connect: a wrong pair right after the
        // match.
        phone.tap(images()[2][0]);
        phone.tap(images()[3][1]);
        assertNotNull(phone.stage().getRoot().findActor("g"));
        // Three seconds pass, as with a pause, before the 3s at (1,3) and (2,3) are matched.
        phone.advance(3);
        phone.tap(images()[0][2]);
        phone.tap(images()[1][2]);
        phone.advance(2);
        // Only the crossed 5s and 6s remain, and no path joins them; searchTips finding a pair
        // shows the dead board was shuffled.
        assertEquals(4, tiles());
        assertNotNull(model().searchTips());
        phone.close();
    }

    /** A star's flight nears its target at every step, whichever way it goes. */
    @Test
    public void starFlightNearsItsTargetAtEveryStepWhicheverWayItGoes() {
        // Each row holds the start x, y, then the target x, y; one flight goes straight up, the
        // other straight left.
        for (float[] move : new float[][]{{100, 100, 100, 600}, {600, 300, 100, 300}}) {
            Actor star = new Actor();
            star.setPosition(move[0], move[1]);
            star.addAction(MoveToActionCircle.moveToCircle(move[2], move[3], 0.6f, 700f, Interpolation.linear));
            float left = Vector2.dst(move[0], move[1], move[2], move[3]);
            // Six steps of 0.1 s add up to the 0.6 s duration, so the last step ends on the
            // target.
            for (int i = 0; i < 6; i++) {
                star.act(0.1f);
                float now = Vector2.dst(star.getX(), star.getY(), move[2], move[3]);
                // The distance must shrink at every step, not only overall.
                assertTrue(now + " after " + left, now < left);
                left = now;
            }
            assertEquals(0, left, 0.01f);
        }
    }

    private void openLevel(int level) {
        // isLogin and Tutorialbasics skip the tutorial; level sets which level the Level button
        // starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("preference", Context.MODE_PRIVATE).edit()
                .putBoolean("isLogin", true).putBoolean("Tutorialbasics", true).putInt("level", level).commit();
        phone = GdxHarness.launch();
        phone.tap(phone.find(LevelButton.class));
        assertTrue(phone.until(() -> phone.screen() instanceof GameScreen, 10));
        // Two seconds let the deal finish before any tap.
        phone.advance(2);
    }

    /** Taps a pair the game's own hint search finds, then lets the match play out. */
    private void matchPair() {
        int left = tiles();
        // searchTips gives {row1, col1, row2, col2} in data coordinates with the border, hence the
        // minus 1 for cards.
        int[] pair = model().searchTips();
        phone.tap(images()[pair[0] - 1][pair[1] - 1]);
        phone.tap(images()[pair[2] - 1][pair[3] - 1]);
        // The model drops the two tiles at the second tap, before the animation that the following
        // advance plays.
        assertEquals(left - 2, tiles());
        phone.advance(2);
    }

    /**
     * Advances in half-second steps until the condition holds, and fails once the given seconds
     * have passed; 30 allows 60 steps.
     */
    private void advanceUntil(BooleanSupplier condition, float seconds) {
        for (float t = 0; !condition.getAsBoolean(); t += 0.5f) {
            assertTrue("in time", t < seconds);
            phone.advance(0.5f);
        }
    }

    private GameScreen game() {
        return (GameScreen) phone.screen();
    }

    /**
     * Reads a private GameScreen field from the current screen; a reflection failure becomes an
     * unchecked exception.
     */
    private Object field(String name) {
        try {
            Field f = GameScreen.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(game());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private DateModel model() {
        return (DateModel) field("dateModel");
    }

    private ImageGroup[][] images() {
        return (ImageGroup[][]) field("images");
    }

    /**
     * Counts non-zero cells; border cells are empty, so they add nothing.
     */
    private int tiles() {
        int n = 0;
        for (int[] row : model().getData())
            for (int v : row)
                if (v != 0) n++;
        return n;
    }

    /**
     * The first card flagged as the bomb, or null when none is left.
     */
    private ImageGroup bombTile() {
        for (ImageGroup[] row : images())
            for (ImageGroup t : row)
                if (t.isBoom()) return t;
        return null;
    }

    private int[] indexOf(ImageGroup tile) {
        ImageGroup[][] images = images();
        for (int i = 0; i < images.length; i++)
            for (int j = 0; j < images[i].length; j++)
                if (images[i][j] == tile) return new int[]{i, j};
        return null;
    }

    /** The image on the stage drawn from the given region of game.atlas. */
    private Image image(String region) {
        Object r = Assets.gameAtlas.findRegion(region);
        for (Image i : phone.findAll(Image.class))
            if (i.getDrawable() instanceof TextureRegionDrawable && ((TextureRegionDrawable) i.getDrawable()).getRegion() == r)
                return i;
        throw new AssertionError("no image " + region);
    }

    private Label label(String text) {
        for (Label l : phone.findAll(Label.class))
            if (l.getText().toString().equals(text)) return l;
        throw new AssertionError("no label " + text);
    }

    /**
     * Midpoint of the actor in stage coordinates.
     */
    private static Vector2 centre(Actor a) {
        return a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
    }

    /** The point lies within the box the group's images cover. */
    private static void assertInside(Vector2 p, Group line) {
        float x0 = Float.MAX_VALUE, y0 = Float.MAX_VALUE, x1 = -Float.MAX_VALUE, y1 = -Float.MAX_VALUE;
        for (Actor a : line.getChildren()) {
            x0 = Math.min(x0, a.getX());
            y0 = Math.min(y0, a.getY());
            x1 = Math.max(x1, a.getRight());
            y1 = Math.max(y1, a.getTop());
        }
        assertTrue(p + " in " + x0 + "," + y0 + " - " + x1 + "," + y1, p.x >= x0 && p.x <= x1 && p.y >= y0 && p.y <= y1);
    }

    private static int[][] copy(int[][] data) {
        // Each row is cloned; copying only the outer array would still share rows with the model.
        int[][] c = new int[data.length][];
        for (int i = 0; i < data.length; i++) c[i] = data[i].clone();
        return c;
    }
}
