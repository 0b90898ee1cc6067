/*
 * Drives GameScreen's four items through a Robolectric-run game harness. It sets the saved counts
 * and tutorial flags, enters a level from MainScreen, taps an item and then reads the board, hint
 * markers, theme textures, stars and dialog names. The static helpers (enterLevel,
 * forgetSavedBoard, board, the assert helpers and watchVideo) are shared with GuidedTipsTest, so
 * their preference keys, actor names and wait times are relied on by both classes. Each test opens
 * its own harness and closes it at the end, and tearDown clears the saved board afterwards.
 */
package com.yc.onet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.doodlemobile.helper.DoodleAds;
import com.yc.onet.actor.ImageGroup;
import com.yc.onet.file.FileUtil;
import com.yc.onet.group.ChangeAssetButton;
import com.yc.onet.group.ChangePosButton;
import com.yc.onet.group.LevelButton;
import com.yc.onet.group.RomoveBombButton;
import com.yc.onet.group.TipButton;
import com.yc.onet.group.VideoButton;
import com.yc.onet.testing.GdxHarness;
import com.yc.onet.until.HistoryUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/** GameScreen's items (hint, shuffle, remove bomb, change theme), with and without a count. */
@RunWith(RobolectricTestRunner.class)
public class ItemsTest {
    /**
     * The guided-tip keys. Each is saved under "Tutorial" plus the key, and true means the tip is
     * already seen.
     */
    private static final String[] GUIDED_TIPS = {"time", "tip", "change", "bomb", "removebomb", "changeAsset"};

    /**
     * A returning player on the given level, with each of the four item counts set to count,
     * enters the level from MainScreen's Level button. Guided tips other than those named count as
     * already seen.
     */
    static GdxHarness enterLevel(int level, int count, String... tipsToShow) {
        // The preferences are written before the harness launches, so the game starts with this
        // player state: logged in, basics tutorial done, on the given level, and with count of
        // each item.
        SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("preference", Context.MODE_PRIVATE).edit()
                .putBoolean("isLogin", true).putBoolean("Tutorialbasics", true).putInt("level", level)
                .putInt("tips", count).putInt("changeposnum", count)
                .putInt("removebombnum", count).putInt("changeassetnum", count);
        // Only the tips named in tipsToShow are saved as false. For example, enterLevel(7, 3,
        // "change") leaves Tutorialchange false and the other five true.
        for (String tip : GUIDED_TIPS)
            prefs.putBoolean("Tutorial" + tip, !Arrays.asList(tipsToShow).contains(tip));
        // commit() writes synchronously, so the values are on disk before launch, which apply()
        // would not promise.
        prefs.commit();
        final GdxHarness phone = GdxHarness.launch();
        // The saved board is cleared after launch and before the Level tap, so no board left by an
        // earlier test is resumed.
        forgetSavedBoard();
        phone.tap(phone.find(LevelButton.class));
        // The test fails if GameScreen is not reached within the limit of 30 given to until.
        assertTrue(phone.until(() -> phone.describe().equals("GameScreen"), 30));
        // The two extra seconds let the level's entry and any guided tip settle before the test
        // acts.
        phone.advance(2);
        return phone;
    }

    /**
     * The board saved when a test's app pauses outlives it in the game's statics (one sandbox for
     * all tests), while a player starting afresh has none: so it is dropped before and after.
     */
    static void forgetSavedBoard() {
        HistoryUtil.getInstance().setLevel(-1);
        // Clearing recoverTip together with the level keeps a hint from the old board from being
        // restored.
        Constant.recoverTip = false;
    }

    @After
    public void tearDown() {
        forgetSavedBoard();
    }

    /** The tiles on the board as the player sees them: position to tile number. */
    static Map<String, Integer> board(GdxHarness phone) {
        Map<String, Integer> board = new TreeMap<>();
        // Only direct children of the root are scanned. Tiles that are hidden or have no children,
        // such as removed ones, are left out.
        for (Actor a : phone.stage().getRoot().getChildren())
            if (a instanceof ImageGroup && a.isVisible() && ((ImageGroup) a).hasChildren())
                board.put(Math.round(a.getX()) + "," + Math.round(a.getY()), ((ImageGroup) a).getImgNum());
        return board;
    }

    /**
     * Returns the tile numbers as a sorted list, which compares the set of tiles while ignoring
     * where they sit.
     */
    static List<Integer> sorted(Map<String, Integer> board) {
        List<Integer> tiles = new ArrayList<>(board.values());
        Collections.sort(tiles);
        return tiles;
    }

    /** The two tiles the shown hint marks, or null when no hint shows. */
    static ImageGroup[] hintedPair(GdxHarness phone) {
        Actor a = phone.stage().getRoot().findActor("hint_kuang");
        Actor b = phone.stage().getRoot().findActor("hont_kuang2");
        // A hint counts only when the "lineTips" actor and both markers exist. If any of them is
        // missing, the result is null.
        if (phone.stage().getRoot().findActor("lineTips") == null || a == null || b == null) return null;
        // The markers are children of the tiles they mark, so their parents are the hinted pair.
        return new ImageGroup[]{(ImageGroup) a.getParent(), (ImageGroup) b.getParent()};
    }

    static void assertHintShown(GdxHarness phone) {
        ImageGroup[] pair = hintedPair(phone);
        assertNotNull(pair);
        // The pair must be two different tiles with the same number.
        assertNotSame(pair[0], pair[1]);
        assertEquals(pair[0].getImgNum(), pair[1].getImgNum());
    }

    static ImageGroup bombTile(GdxHarness phone) {
        // Returns the first visible tile whose isBoom is true, in findAll's order, or null when
        // the board has no bomb.
        for (ImageGroup tile : phone.findAll(ImageGroup.class))
            if (tile.isVisible() && tile.isBoom()) return tile;
        return null;
    }

    /** Taps the video button of the open dialog; the stand-in's video ends, skipped if asked. */
    static void watchVideo(GdxHarness phone, boolean skipped) {
        // The skip choice is set before the tap, so it applies to the video this tap starts.
        DoodleAds.setNextVideoSkipped(skipped);
        phone.tap(phone.find(VideoButton.class));
        // One and a half seconds let the video's end reach the dialog and the item's action run.
        phone.advance(1.5f);
    }

    /** A shuffle moves the tiles: the same set of tiles on the same cells, in another order. */
    static void assertShuffled(Map<String, Integer> before, Map<String, Integer> after) {
        // The order of checks is deliberate. First the same cells are filled, then the same tile
        // numbers are present, and only then must the position-to-tile map differ. A shuffle that
        // put every tile back where it was would therefore fail.
        assertEquals(before.keySet(), after.keySet());
        assertEquals(sorted(before), sorted(after));
        assertNotEquals(before, after);
    }

    /** The tiles are drawn from the theme in play, and the background is that theme's. */
    static void assertThemeShown(GdxHarness phone, int theme) {
        for (ImageGroup tile : phone.findAll(ImageGroup.class))
            if (tile.isVisible() && tile.hasChildren()) assertEquals(theme, tile.getAssettype());
        Image bg = phone.stage().getRoot().findActor("bg");
        // The background must use the very Texture the asset manager loaded for the theme; for
        // theme 7 that is "bg/7_bg.webp". assertSame compares identity, not contents.
        assertSame(Assets.assetManager.get("bg/" + theme + "_bg.webp", Texture.class),
                ((TextureRegionDrawable) bg.getDrawable()).getRegion().getTexture());
    }

    /** A remove-bomb: after a second the bomb and one tile like it are gone, for 2 stars. */
    static void assertBombRemoved(GdxHarness phone, ImageGroup bomb, Map<String, Integer> before, int stars) {
        int kind = bomb.getImgNum();
        // The wait happens inside the helper, so callers pass the state captured before their tap.
        phone.advance(1.5f);
        assertNull(bombTile(phone));
        Map<String, Integer> after = board(phone);
        assertEquals(before.size() - 2, after.size());
        // Exactly two tiles of the bomb's number go. For example, 4 tiles of that number before
        // leave 2 after.
        assertEquals(Collections.frequency(before.values(), kind) - 2, Collections.frequency(after.values(), kind));
        assertEquals(stars + 2, GameStatus.getInstance().getStarNum());
    }

    @Test
    public void hintShowsAPairAndCostsOne() {
        GdxHarness phone = enterLevel(5, 3);
        phone.tap(phone.find(TipButton.class));
        phone.advance(0.5f);
        assertHintShown(phone);
        // One hint is spent, so the count drops from 3 to 2.
        assertEquals(2, FileUtil.getTipNum());
        phone.close();
    }

    @Test
    public void withNoHintsAWatchedVideoGivesOneAndASkippedVideoNothing() {
        GdxHarness phone = enterLevel(5, 0);
        phone.tap(phone.find(TipButton.class));
        phone.advance(1);
        assertEquals("GameScreen [FreeHintDialog]", phone.describe());

        // A skipped video keeps the dialog open and shows no hint.
        watchVideo(phone, true);
        assertEquals("GameScreen [FreeHintDialog]", phone.describe());
        assertNull(hintedPair(phone));

        // A watched video closes the dialog and shows a hint directly, so the count stays at 0.
        watchVideo(phone, false);
        assertEquals("GameScreen", phone.describe());
        assertHintShown(phone);
        assertEquals(0, FileUtil.getTipNum());
        // The log must hold exactly two ad-closed entries, the skipped one first as partial and
        // then the watched one as complete, each carrying level 5, video and hint.
        assertEquals(Arrays.asList("adClosed [partial, 5, video, hint]", "adClosed [complete, 5, video, hint]"),
                PlatformTest.log("AndroidDdnaHelper").stream().filter(m -> m.startsWith("adClosed")).collect(Collectors.toList()));
        phone.close();
    }

    @Test
    public void shuffleAndRemoveBombAreLockedOnEarlyLevels() {
        GdxHarness phone = enterLevel(5, 3);
        Map<String, Integer> before = board(phone);
        phone.tap(phone.find(ChangePosButton.class));
        // Level 5 locks both buttons, so the taps open no dialog, leave the board as it was and
        // cost nothing.
        phone.tap(phone.find(RomoveBombButton.class));
        phone.advance(1);
        assertEquals("GameScreen", phone.describe());
        assertEquals(before, board(phone));
        assertEquals(3, FileUtil.getChangePosNum());
        assertEquals(3, FileUtil.getRemoveBombNum());
        phone.close();
    }

    @Test
    public void shuffleMovesTheTilesLeavesAPairAndCostsOne() {
        GdxHarness phone = enterLevel(8, 3);
        Map<String, Integer> before = board(phone);
        phone.tap(phone.find(ChangePosButton.class));
        phone.advance(1);
        assertShuffled(before, board(phone));
        assertEquals(2, FileUtil.getChangePosNum());
        // A hint found right after the shuffle shows that the shuffled board still holds a
        // connectable pair.
        phone.tap(phone.find(TipButton.class));
        phone.advance(0.5f);
        assertHintShown(phone);
        phone.close();
    }

    @Test
    public void withNoShufflesAWatchedVideoShuffles() {
        GdxHarness phone = enterLevel(8, 0);
        Map<String, Integer> before = board(phone);
        phone.tap(phone.find(ChangePosButton.class));
        phone.advance(1);
        // With no shuffles left, the tap opens the free-shuffle dialog instead of shuffling.
        assertEquals("GameScreen [FreeShuffleDialog]", phone.describe());
        watchVideo(phone, false);
        assertEquals("GameScreen", phone.describe());
        assertShuffled(before, board(phone));
        assertEquals(0, FileUtil.getChangePosNum());
        phone.close();
    }

    @Test
    public void removeBombWithNoBombOnTheBoardSaysItCannotBeUsed() {
        // Level 12 has no bomb on the board, so the tap opens NoBombDialog and the count stays at
        // 3.
        GdxHarness phone = enterLevel(12, 3);
        phone.tap(phone.find(RomoveBombButton.class));
        phone.advance(1);
        assertEquals("GameScreen [NoBombDialog]", phone.describe());
        assertEquals(3, FileUtil.getRemoveBombNum());
        phone.close();
    }

    @Test
    public void removeBombTakesTheBombAndALikeTileForTwoStars() {
        GdxHarness phone = enterLevel(10, 3);
        ImageGroup bomb = bombTile(phone);
        // A missing bomb would make this test meaningless, so its presence is checked first.
        assertNotNull(bomb);
        Map<String, Integer> before = board(phone);
        int stars = GameStatus.getInstance().getStarNum();
        phone.tap(phone.find(RomoveBombButton.class));
        assertBombRemoved(phone, bomb, before, stars);
        assertEquals(2, FileUtil.getRemoveBombNum());
        phone.close();
    }

    @Test
    public void withNoRemoveBombsAWatchedVideoRemovesTheBomb() {
        GdxHarness phone = enterLevel(10, 0);
        ImageGroup bomb = bombTile(phone);
        Map<String, Integer> before = board(phone);
        int stars = GameStatus.getInstance().getStarNum();
        phone.tap(phone.find(RomoveBombButton.class));
        phone.advance(1);
        // With none left, the tap opens RemoveBombDialog, and a watched video removes the bomb
        // while the count stays at 0.
        assertEquals("GameScreen [RemoveBombDialog]", phone.describe());
        watchVideo(phone, false);
        assertEquals("GameScreen", phone.describe());
        assertBombRemoved(phone, bomb, before, stars);
        assertEquals(0, FileUtil.getRemoveBombNum());
        phone.close();
    }

    @Test
    public void changeThemeRedrawsTilesAndBackgroundAndCostsOne() {
        GdxHarness phone = enterLevel(5, 3);
        int old = GameStatus.getInstance().getImageAssetType();
        Map<String, Integer> before = board(phone);
        phone.tap(phone.find(ChangeAssetButton.class));
        phone.advance(0.5f);
        int theme = GameStatus.getInstance().getImageAssetType();
        assertNotEquals(old, theme);
        assertThemeShown(phone, theme);
        // Changing the theme redraws the tiles but leaves every position and tile number
        // unchanged.
        assertEquals(before, board(phone));
        assertEquals(2, FileUtil.getChangeAssetNum());
        phone.close();
    }

    @Test
    public void withNoThemeChangesAWatchedVideoChangesTheTheme() {
        GdxHarness phone = enterLevel(5, 0);
        int old = GameStatus.getInstance().getImageAssetType();
        phone.tap(phone.find(ChangeAssetButton.class));
        phone.advance(1);
        // With no theme changes left, the tap opens ChangeImageSetDialog, and a watched video
        // changes the theme without raising the count above 0.
        assertEquals("GameScreen [ChangeImageSetDialog]", phone.describe());
        watchVideo(phone, false);
        assertEquals("GameScreen", phone.describe());
        int theme = GameStatus.getInstance().getImageAssetType();
        assertNotEquals(old, theme);
        assertThemeShown(phone, theme);
        assertEquals(0, FileUtil.getChangeAssetNum());
        phone.close();
    }

    /** Rule (Recent5AssetTypeQueue): a theme among the last five in play is never chosen. */
    @Test
    public void changeThemeNeverPicksOneOfTheLastFiveThemes() {
        // A count of 40 makes every one of the 40 taps a paid change, so no video dialog
        // interrupts the loop.
        GdxHarness phone = enterLevel(5, 40);
        List<Integer> themes = new ArrayList<>();
        themes.add(GameStatus.getInstance().getImageAssetType());
        for (int i = 0; i < 40; i++) {
            phone.tap(phone.find(ChangeAssetButton.class));
            // The theme is read straight after the tap without advancing time, so the change must
            // happen during the tap itself.
            int theme = GameStatus.getInstance().getImageAssetType();
            assertTrue(theme >= 1 && theme <= 26);
            // The window holds the last five themes, starting with the one shown before any tap.
            // After themes a, b, c, d, e, f it holds b through f.
            assertFalse(themes.subList(Math.max(0, themes.size() - 5), themes.size()).contains(theme));
            themes.add(theme);
        }
        // All 40 changes were paid for, so the count ends at 0.
        assertEquals(0, FileUtil.getChangeAssetNum());
        phone.close();
    }
}
