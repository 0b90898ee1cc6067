/*
 * Tests MainScreen's icons and dialogs by tapping fixed pixel positions and labelled buttons, with
 * the app's state set in the "preference" shared preferences before launch. launchReturning writes
 * the flags that skip the tutorial. Tests that relaunch reuse the same preferences, which is how
 * the music switch and the game-mode prompt are shown to persist. advanceUntil here returns false
 * instead of failing, so each caller asserts on it.
 */
package com.yc.onet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.spine.AnimationState;
import com.yc.onet.dialog.HelpDialog;
import com.yc.onet.dialog.MenuLevelDialog;
import com.yc.onet.file.FileUtil;
import com.yc.onet.group.LevelButton;
import com.yc.onet.group.SoundButton;
import com.yc.onet.screen.MainScreen;
import com.yc.onet.spine.MySpineActor;
import com.yc.onet.testing.GdxHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    // Main menu icons and buttons in screen pixels (y down).
    private static final float[] GRADE = {75, 70}, EXPLAIN = {195, 70}, SPEAKER = {645, 70};
    /**
     * The Level and game-mode buttons near the bottom of the 1280-pixel-high screen, y measured
     * from the top.
     */
    private static final float[] LEVEL = {360, 940}, GAME_MODE = {360, 815};
    // GameScreen's pause button and the pause dialog's sound switch.
    private static final float[] PAUSE = {65, 70}, PAUSE_SOUND = {360, 505};
    /**
     * The store link that the grade icon and the rate button are expected to open.
     */
    private static final String MARKET = "market://details?id=com.yc.onet";

    private GdxHarness phone;

    @Test
    public void levelButtonShowsTheSavedLevelAndStartsItsGame() {
        // The menu's Level button reads this saved level.
        prefs().edit().putInt("level", 12).commit();
        launchReturning();
        // texts joins every label inside the button, so contains finds "Level 12" in any of them.
        assertTrue(texts(phone.find(LevelButton.class)).contains("Level 12"));

        tap(LEVEL);
        assertTrue(advanceUntil(() -> phone.describe().equals("GameScreen"), 10));
        assertEquals(12, GameStatus.getInstance().getLevel());
        phone.close();
    }

    @Test
    public void soundSwitchIsSavedAsMusicKeptAtTheNextLaunchAndInThePauseDialog() {
        launchReturning();
        // Music plays at launch while the preference is unset.
        assertTrue(Assets.bgm.isPlaying());
        tap(SPEAKER);
        // The switch is stored under "music"; the default of true makes the check fail if nothing
        // was written.
        assertFalse(prefs().getBoolean("music", true));
        assertFalse(Assets.bgm.isPlaying());
        phone.close();

        // A relaunch with the same preferences keeps the music off.
        phone = GdxHarness.launch();
        assertFalse(Assets.bgm.isPlaying());
        // The speaker shows its "off" icon (children: on, off).
        SoundButton speaker = phone.find(SoundButton.class);
        assertFalse(speaker.getChildren().get(0).isVisible());
        assertTrue(speaker.getChildren().get(1).isVisible());

        tap(LEVEL);
        assertTrue(advanceUntil(() -> phone.describe().equals("GameScreen"), 10));
        phone.advance(2);
        tap(PAUSE);
        phone.advance(2);
        assertEquals("GameScreen [PauseDialog]", phone.describe());
        // The pause dialog's sound switch writes the same "music" key, turning the music back on.
        tap(PAUSE_SOUND);
        assertTrue(prefs().getBoolean("music", false));
        assertTrue(Assets.bgm.isPlaying());
        phone.close();
    }

    @Test
    public void helpDialogPlaysItsAnimationsAndClosingRestoresTheIcons() {
        launchReturning();
        // Stage y runs up from the bottom, so the y-down pixel 70 becomes 1280 - 70 = 1210.
        Actor grade = phone.stage().hit(GRADE[0], 1280 - GRADE[1], true);
        float gradeY = grade.getY();

        tap(EXPLAIN);
        phone.advance(2);
        assertEquals("MainScreen [HelpDialog]", phone.describe());
        // Opening help lifts the grade icon by 150 and hides the Level button.
        assertEquals(gradeY + 150, grade.getY(), 0.01f);
        assertFalse(phone.find(LevelButton.class).isVisible());
        HelpDialog help = phone.find(HelpDialog.class);
        List<MySpineActor> spines = phone.findAll(MySpineActor.class);
        // The help dialog's two spine actors are the last two found: the demo loops animation "1",
        // and the other plays "animation".
        AnimationState.TrackEntry demo = track(spines.get(spines.size() - 2));
        assertEquals("1", demo.getAnimation().getName());
        assertTrue(demo.getLoop());
        assertEquals("animation", track(spines.get(spines.size() - 1)).getAnimation().getName());

        // Cancel switches the second spine to "animation2" at once; the dialog is gone only some
        // time later.
        phone.tap(help.findActor("cancel"));
        assertEquals("animation2", track(spines.get(spines.size() - 1)).getAnimation().getName());
        assertTrue(advanceUntil(() -> phone.describe().equals("MainScreen"), 10));
        phone.advance(2);
        // Closing puts the icon back where it started.
        assertEquals(gradeY, grade.getY(), 0.01f);
        assertTrue(phone.find(LevelButton.class).isVisible());
        phone.close();
    }

    @Test
    public void gradeIconOpensTheStorePage() {
        launchReturning();
        tap(GRADE);
        assertStorePageOpened();
        phone.close();
    }

    @Test
    public void winningLevelFiveFallsBackToTheRateDialogWhoseRateButtonOpensTheStorePage() throws Exception {
        prefs().edit().putInt("level", 5).commit();
        launchReturning();
        tap(LEVEL);
        assertTrue(advanceUntil(() -> phone.describe().equals("GameScreen"), 10));
        phone.advance(2);

        Object game = phone.screen();
        DateModel board = (DateModel) field(game, "dateModel");
        // Up to 100 matches; each round first waits for a pair, since the game shuffles a dead
        // board on its own.
        for (int i = 0; i < 100 && !board.isOver(); i++) {
            // With no pair left the game shuffles the board on its own.
            assertTrue(phone.until(() -> board.searchTips() != null, 10));
            int[] pair = board.searchTips();
            Actor[][] cards = (Actor[][]) field(game, "images");
            phone.tap(cards[pair[0] - 1][pair[1] - 1]);
            phone.tap(cards[pair[2] - 1][pair[3] - 1]);
            phone.advance(2);
        }
        assertTrue(board.isOver());
        assertTrue(advanceUntil(() -> phone.describe().contains("RateDialog"), 30));
        // The win saves level 6.
        assertEquals(6, FileUtil.getNowLevel());
        phone.advance(2);

        Group rate = (Group) button("Rate");
        // Its label is drawn at 40 pt, as on the game's other dialog buttons.
        assertEquals(40 / 56f, ((Label) rate.getChildren().peek()).getFontScaleX(), 0.001f);
        // Tapping Rate opens the store page, and the dialog then closes.
        phone.tap(rate);
        assertStorePageOpened();
        assertTrue(advanceUntil(() -> !phone.describe().contains("RateDialog"), 10));
        phone.close();
    }

    @Test
    public void gameModeUnlockPromptShowsOnceAboveLevelThirtyAndNoClosesIt() {
        // Above level 30 the menu shows the game-mode prompt at launch.
        prefs().edit().putInt("level", 31).commit();
        launchReturning();
        assertEquals("MainScreen [GameModeTipDialog]", phone.describe());
        // The prompt records showGameModeTip at once, so it shows only once.
        assertTrue(prefs().getBoolean("showGameModeTip", false));
        phone.advance(2);
        phone.tap(button("No"));
        assertTrue(advanceUntil(() -> phone.describe().equals("MainScreen"), 10));
        phone.close();

        // After a relaunch there is no prompt, and the game-mode button opens the modes dialog
        // directly.
        phone = GdxHarness.launch();
        assertEquals("MainScreen", phone.describe());
        tap(GAME_MODE);
        phone.advance(2);
        assertEquals("MainScreen [GameModesDialog]", phone.describe());
        phone.close();
    }

    @Test
    public void gameModeUnlockPromptYesOpensGameModes() {
        prefs().edit().putInt("level", 31).commit();
        launchReturning();
        phone.advance(2);
        // Yes opens GameModesDialog in place of the prompt.
        phone.tap(button("Yes"));
        phone.advance(2);
        assertEquals("MainScreen [GameModesDialog]", phone.describe());
        phone.close();
    }

    @Test
    public void backShowsQuitWhoseNoAndBackCloseItAndYesExits() {
        launchReturning();
        // Back on the menu opens QuitDialog; back again closes it, and so does No.
        phone.key(KeyEvent.KEYCODE_BACK);
        phone.advance(2);
        assertEquals("MainScreen [QuitDialog]", phone.describe());
        phone.key(KeyEvent.KEYCODE_BACK);
        assertTrue(advanceUntil(() -> phone.describe().equals("MainScreen"), 10));

        phone.key(KeyEvent.KEYCODE_BACK);
        phone.advance(2);
        phone.tap(button("No"));
        assertTrue(advanceUntil(() -> phone.describe().equals("MainScreen"), 10));

        phone.key(KeyEvent.KEYCODE_BACK);
        phone.advance(2);
        // Yes finishes the activity; after close, no asset is left loaded.
        phone.tap(button("Yes"));
        assertTrue(phone.app.isFinishing());
        phone.close();
        assertEquals(0, Assets.assetManager.getLoadedAssets());
    }

    /** The dialog of played levels reaches the current level also past 500. */
    @Test
    public void playedLevelsDialogReachesTheCurrentLevelPastFiveHundred() {
        prefs().edit().putInt("level", 550).commit();
        launchReturning();
        ((MainScreen) phone.screen()).showMenuLevel();
        // texts ends every label with a newline, so "\n550\n" matches a label reading exactly 550
        // and not, say, 5500.
        assertTrue(texts(phone.find(MenuLevelDialog.class)).contains("\n550\n"));
        phone.close();
    }

    /**
     * The preferences file the game reads and writes.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    private void launchReturning() {
        prefs().edit().putBoolean("isLogin", true).putBoolean("Tutorialbasics", true).commit();
        phone = GdxHarness.launch();
    }

    private void tap(float[] at) {
        // Pixel coordinates, y down, handed to the harness as a touch.
        phone.tap(at[0], at[1]);
    }

    /**
     * Checks before each half-second advance and gives up once t passes seconds. With 10 it
     * advances at t = 0 .. 10, which is 21 times, and returns false at 10.5.
     */
    private boolean advanceUntil(BooleanSupplier condition, float seconds) {
        for (float t = 0; !condition.getAsBoolean(); t += 0.5f) {
            if (t > seconds) return false;
            phone.advance(0.5f);
        }
        return true;
    }

    private static void assertStorePageOpened() {
        // getNextStartedActivity takes the next intent the app started, so each opening is checked
        // once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(MARKET, intent.getDataString());
    }

    private static AnimationState.TrackEntry track(MySpineActor actor) {
        // Track 0 is the one these spine actors play on.
        return actor.getAnimationState().getCurrent(0);
    }

    /** The button on the stage whose label reads the text given. */
    private Actor button(String text) {
        for (Label label : phone.findAll(Label.class))
            if (label.getText().toString().trim().equals(text)) return label.getParent();
        throw new AssertionError("no button " + text + " in " + phone.describe());
    }

    /**
     * Walks depth first in child order, writing each label's text followed by a newline.
     */
    private static String texts(Group group) {
        StringBuilder b = new StringBuilder();
        for (Actor a : group.getChildren()) {
            if (a instanceof Label) b.append(((Label) a).getText()).append('\n');
            if (a instanceof Group) b.append(texts((Group) a));
        }
        return b.toString();
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so the field must be declared on
     * the screen class.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
