/*
 * Checks the one-time guided tips: which level shows which tip text, when each tip's "seen" flag
 * is saved, and that the item a tip points at is free that first time. Each test starts a player
 * through ItemsTest.enterLevel with only the named tip left unseen and with three of every item.
 * It then reads the tip through the actor named "cover" and its "label". The restart helper goes
 * through the pause dialog, so it tests how a rebuilt level treats a tip that is still on screen.
 */
package com.yc.onet;

import static com.yc.onet.ItemsTest.enterLevel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.yc.onet.actor.ImageGroup;
import com.yc.onet.file.FileUtil;
import com.yc.onet.group.ChangeAssetButton;
import com.yc.onet.group.ChangePosButton;
import com.yc.onet.group.NumGroup;
import com.yc.onet.group.RomoveBombButton;
import com.yc.onet.group.TipButton;
import com.yc.onet.testing.GdxHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The first-time guided tips of levels 2, 4, 7, 10, 11 and 13 (the spotlight and its text). */
@RunWith(RobolectricTestRunner.class)
public class GuidedTipsTest {

    @After
    public void tearDown() {
        // The saved board lives in statics shared by every test, so dropping it here keeps the
        // next test from resuming this one's board.
        ItemsTest.forgetSavedBoard();
    }

    /** The text of the guided tip on screen, or null when none shows. */
    static String tipText(GdxHarness phone) {
        // A tip counts as shown only while a "cover" actor exists, so a leftover "label" elsewhere
        // on the stage returns null rather than text.
        if (phone.stage().getRoot().findActor("cover") == null) return null;
        Label label = phone.stage().getRoot().findActor("label");
        return label == null ? null : label.getText().toString();
    }

    /** Back opens the pause dialog; its Restart rebuilds the level. */
    static void restart(GdxHarness phone) {
        phone.key(KeyEvent.KEYCODE_BACK);
        phone.advance(1);
        assertEquals("GameScreen [PauseDialog]", phone.describe());
        // The tap goes to the label's parent, the button group, so the harness hits the actor that
        // holds the click listener; every label reading "Restart" is tapped.
        for (Label label : phone.findAll(Label.class))
            if (label.getText().toString().equals("Restart")) phone.tap(label.getParent());
        // Two seconds let the dialog close and the level be rebuilt before the screen is checked.
        phone.advance(2);
        assertEquals("GameScreen", phone.describe());
    }

    @Test
    public void level2ShowsTheClockTipOnce() {
        GdxHarness phone = enterLevel(2, 3, "time");
        assertEquals("Clear all tiles before\n time runs out.", tipText(phone));
        // The clock tip's flag is already saved while the tip shows, unlike the item tips, which
        // are saved only once the item is used.
        assertTrue(FileUtil.isTutorial("time"));
        phone.advance(2);
        assertNull(tipText(phone));

        // After the restart the flag is set, so the rebuilt level must not build the cover again.
        restart(phone);
        assertNull(phone.stage().getRoot().findActor("cover"));
        phone.close();
    }

    @Test
    public void level4SpotlightsTheHintAndTheFirstHintIsFree() {
        GdxHarness phone = enterLevel(4, 3, "tip");
        assertEquals("Use hint to show\n connectable tiles.", tipText(phone));
        // The hint tip stays unseen until the hint is used, so a player who leaves here would see
        // it again.
        assertFalse(FileUtil.isTutorial("tip"));
        phone.tap(phone.find(TipButton.class));
        phone.advance(0.5f);
        ItemsTest.assertHintShown(phone);
        assertNull(tipText(phone));
        // The count is still 3 after the hint, so the first hint costs nothing.
        assertEquals(3, FileUtil.getTipNum());
        assertTrue(FileUtil.isTutorial("tip"));
        phone.close();
    }

    @Test
    public void level7SpotlightsShuffleAndTheFirstShuffleIsFree() {
        GdxHarness phone = enterLevel(7, 3, "change");
        assertEquals("Use shuffle to\n rearrange tiles.", tipText(phone));
        Map<String, Integer> before = ItemsTest.board(phone);
        phone.tap(phone.find(ChangePosButton.class));
        phone.advance(1);
        ItemsTest.assertShuffled(before, ItemsTest.board(phone));
        assertNull(tipText(phone));
        // The count stays at 3, so this first shuffle is free.
        assertEquals(3, FileUtil.getChangePosNum());
        assertTrue(FileUtil.isTutorial("change"));
        phone.close();
    }

    /** The spotlights on screen. */
    static long spotlights(GdxHarness phone) {
        // Every group named "cover" is counted, not just the first match as findActor returns, so
        // a tip built twice shows up as 2.
        return phone.findAll(Group.class).stream().filter(g -> "cover".equals(g.getName())).count();
    }

    /** A restart while the level-7 shuffle tip shows takes the tip down (it is not built twice). */
    @Test
    public void restartingLevel7DuringItsTipLeavesNoSpotlight() {
        GdxHarness phone = enterLevel(7, 3, "change");
        restart(phone);
        // Restarting while this tip shows marks it seen and leaves no spotlight on the rebuilt
        // level.
        assertEquals(0, spotlights(phone));
        assertTrue(FileUtil.isTutorial("change"));
        phone.close();
    }

    /** A restart during the level-11 tip shows it once again, and the free removal takes it down. */
    @Test
    public void restartingLevel11DuringItsTipLeavesOneSpotlightThatTheItemRemoves() {
        GdxHarness phone = enterLevel(11, 3, "removebomb");
        restart(phone);
        // Level 11 behaves the other way: its flag is still unset after the restart, so the
        // rebuilt level shows the tip exactly once.
        assertEquals(1, spotlights(phone));
        assertEquals("Use to remove a\npair of bomb tiles.", tipText(phone));
        phone.tap(phone.find(RomoveBombButton.class));
        phone.advance(1.5f);
        assertEquals(0, spotlights(phone));
        assertTrue(FileUtil.isTutorial("removebomb"));
        phone.close();
    }

    /** A restart of another level leaves the level-7 shuffle tip (and its free shuffle) to come. */
    @Test
    public void restartingLevel3KeepsTheLevel7Tip() {
        GdxHarness phone = enterLevel(3, 3, "change");
        restart(phone);
        // Restarting a level that has no shuffle tip must not set that tip's flag.
        assertFalse(FileUtil.isTutorial("change"));
        phone.close();
    }

    @Test
    public void level10SpotlightsTheBomb() {
        GdxHarness phone = enterLevel(10, 3, "bomb");
        assertEquals("Remove bomb\nbefore explosion.", tipText(phone));
        assertTrue(FileUtil.isTutorial("bomb"));
        // The spotlight is taken to be the first child of the cover group.
        Actor spot = ((Group) phone.stage().getRoot().findActor("cover")).getChild(0);
        ImageGroup bomb = ItemsTest.bombTile(phone);
        float x = bomb.getX() + bomb.getWidth() / 2, y = bomb.getY() + bomb.getHeight() / 2;
        // The centre of the bomb tile is its position plus half its size, and it must lie strictly
        // inside the spotlight's bounds.
        assertTrue(x > spot.getX() && x < spot.getRight() && y > spot.getY() && y < spot.getTop());
        phone.advance(2);
        assertNull(tipText(phone));
        phone.close();
    }

    @Test
    public void level11SpotlightsRemoveBombAndTheFirstIsFree() {
        GdxHarness phone = enterLevel(11, 3, "removebomb");
        assertEquals("Use to remove a\npair of bomb tiles.", tipText(phone));
        ImageGroup bomb = ItemsTest.bombTile(phone);
        Map<String, Integer> before = ItemsTest.board(phone);
        // The star count is read before the tap, so assertBombRemoved can check a gain of exactly
        // 2.
        int stars = GameStatus.getInstance().getStarNum();
        phone.tap(phone.find(RomoveBombButton.class));
        ItemsTest.assertBombRemoved(phone, bomb, before, stars);
        assertNull(tipText(phone));
        assertEquals(3, FileUtil.getRemoveBombNum());
        assertTrue(FileUtil.isTutorial("removebomb"));
        phone.close();
    }

    @Test
    public void level13SpotlightsThemesWhichAreFreeAndUnlimitedThere() {
        GdxHarness phone = enterLevel(13, 3, "changeAsset");
        assertEquals("Use to change\ntheme randomly", tipText(phone));
        ChangeAssetButton button = phone.find(ChangeAssetButton.class);
        // No visible count badge sits on the theme button on this level.
        assertFalse(phone.findAll(NumGroup.class).stream().anyMatch(n -> n.getParent() == button && n.isVisible()));
        // Two taps both change the theme while the count stays at 3, so themes cost nothing here
        // and the first one is not the only free one.
        for (int i = 0; i < 2; i++) {
            int old = GameStatus.getInstance().getImageAssetType();
            phone.tap(button);
            phone.advance(0.5f);
            assertNotEquals(old, GameStatus.getInstance().getImageAssetType());
            ItemsTest.assertThemeShown(phone, GameStatus.getInstance().getImageAssetType());
        }
        assertNull(tipText(phone));
        assertEquals(3, FileUtil.getChangeAssetNum());
        assertTrue(FileUtil.isTutorial("changeAsset"));
        phone.close();
    }
}
