package com.yc.onet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.actor.ImageGroup;
import com.yc.onet.file.FileUtil;
import com.yc.onet.group.Card;
import com.yc.onet.screen.TutorialScreen;
import com.yc.onet.testing.GdxHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** First run, the basics and line tutorials, and old coins. LaunchTest covers the fresh-install grant. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    /** The basics tutorial's pairs in the order it asks for them, as card row, column, row, column. */
    private static final int[][] PAIRS = {{2, 1, 2, 2}, {2, 0, 3, 2}, {3, 0, 1, 2}, {4, 0, 4, 2},
            {0, 0, 4, 3}, {0, 1, 3, 1}, {1, 1, 4, 1}, {0, 0, 4, 3}, {0, 1, 3, 1}, {1, 0, 3, 3},
            {0, 2, 1, 3}, {0, 3, 2, 3}};
    private static final int THREE_TURNS = 4, BLOCKED = 5;

    @Test
    public void playingTheBasicsTutorialThroughStartsLevelOne() {
        GdxHarness phone = GdxHarness.launch();
        assertFalse(DoodleHelperAndroid.bannerVisible);
        for (int s = 0; s < PAIRS.length; s++) {
            assertFalse(FileUtil.isTutorial("basics"));
            tapPair(phone, PAIRS[s]);
            if (s == THREE_TURNS || s == BLOCKED) {
                // refused: both tiles stay, a red path is drawn (crossed by an x when blocked) and the tip says why
                assertTrue(card(phone, PAIRS[s][0], PAIRS[s][1]).isVisible());
                Group wrong = phone.stage().getRoot().findActor("wrongline");
                assertNotNull(image(wrong, "redline"));
                TutorialScreen.TipLabel tip = phone.find(TutorialScreen.TipLabel.class);
                String text = ((Label) tip.findActor("label")).getText().toString();
                assertTrue(s == THREE_TURNS ? text.startsWith("4 lines") && tip.findActor("not").isVisible()
                        : text.contains("blocked") && image(wrong, "x").getParent() == wrong);
                // the next step's covers come when the red path goes, 1.5 s later
                assertTrue(phone.until(() -> phone.stage().getRoot().findActor("wrongline") == null, 30));
            }
        }
        assertTrue(phone.until(() -> phone.describe().equals("GameScreen"), 30));
        assertTrue(FileUtil.isTutorial("basics"));
        assertTrue(DoodleHelperAndroid.bannerVisible);
        assertEquals(1, GameStatus.getInstance().getLevel());
        phone.close();
    }

    @Test
    public void relaunchMidTutorialBringsItBackAndSkipFromStepTwoStartsLevelOne() {
        GdxHarness phone = GdxHarness.launch();
        assertFalse(image(phone.stage().getRoot(), "skip").isVisible());
        tapPair(phone, PAIRS[0]);
        phone.close();

        GdxHarness again = GdxHarness.launch();
        assertEquals("TutorialScreen", again.describe());
        tapPair(again, PAIRS[0]);
        Image skip = image(again.stage().getRoot(), "skip");
        assertTrue(again.until(skip::isVisible, 30));
        again.tap(skip);
        assertTrue(again.until(() -> again.describe().equals("GameScreen"), 30));
        assertTrue(FileUtil.isTutorial("basics"));
        assertTrue(DoodleHelperAndroid.bannerVisible);
        assertEquals(1, GameStatus.getInstance().getLevel());
        again.close();

        GdxHarness later = GdxHarness.launch();
        assertEquals("MainScreen", later.describe());
        later.close();
    }

    @Test
    public void firstLineModeTapOpensTheLineTutorialThenLaterTapsGoStraightToLineMode() {
        prefs().putInt("level", 31).putBoolean("showGameModeTip", true).commit();
        GdxHarness phone = GdxHarness.launch();
        openLineMode(phone);
        assertTrue(phone.until(() -> phone.describe().equals("TutorialLineScreen"), 30));
        phone.advance(1);
        dragCards(phone, 3, 2, 3, 3, 3, 4);
        dragCards(phone, 2, 1, 2, 2, 3, 3, 4, 4);
        assertFalse(FileUtil.isTutorial("LineLink"));
        dragCards(phone, 3, 1, 3, 2, 4, 3, 3, 4);
        assertTrue(phone.until(() -> phone.describe().startsWith("SmallGame3Screen"), 30));
        assertTrue(FileUtil.isTutorial("LineLink"));

        // home, through Pause, once the level's goal intro has let go of the screen
        assertTrue(phone.until(() -> phone.stage().getRoot().isTouchable(), 30));
        phone.key(KeyEvent.KEYCODE_BACK);
        phone.advance(2);
        phone.tap(image(phone.stage().getRoot(), "pause_home"));
        assertTrue(phone.until(() -> phone.describe().equals("MainScreen"), 30));
        openLineMode(phone);
        assertTrue(phone.until(() -> phone.describe().startsWith("SmallGame3Screen"), 30));
        phone.close();
    }

    @Test
    public void oldCoinsBecomeItemsAtLaunch() {
        prefs().putInt("Coins", 250).commit();
        GdxHarness phone = GdxHarness.launch();
        assertEquals("MainScreen", phone.describe());
        assertEquals(4, FileUtil.getTipNum());
        assertEquals(2, FileUtil.getChangePosNum());
        assertEquals(0, FileUtil.getCoins());
        phone.close();
    }

    /** A returning player past the basics tutorial. */
    private static SharedPreferences.Editor prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preference", Context.MODE_PRIVATE).edit()
                .putBoolean("isLogin", true).putBoolean("Tutorialbasics", true);
    }

    /** Main menu: Game Mode, then the line mode's "Lv N" button. */
    private static void openLineMode(GdxHarness phone) {
        phone.advance(1);
        phone.tap(label(phone, "Game Mode").getParent());
        phone.advance(2);
        phone.tap(label(phone, "Lv " + FileUtil.getLineLinkLevel()).getParent());
    }

    private static ImageGroup card(GdxHarness phone, int row, int column) {
        return phone.findAll(ImageGroup.class).get(row * 4 + column);
    }

    private static void tapPair(GdxHarness phone, int[] pair) {
        phone.tap(card(phone, pair[0], pair[1]));
        phone.tap(card(phone, pair[2], pair[3]));
    }

    /** One drag through the line tutorial's 6x6 cards given as row, column, row, column, ... */
    private static void dragCards(GdxHarness phone, int... cells) {
        List<Card> cards = phone.findAll(Card.class);
        float[] xy = new float[cells.length];
        for (int i = 0; i < cells.length; i += 2) {
            Card c = cards.get(cells[i] * 6 + cells[i + 1]);
            float[] s = phone.toScreen(phone.stage(), c.getX(Align.center), c.getY(Align.center));
            xy[i] = s[0];
            xy[i + 1] = s[1];
        }
        phone.drag(xy);
    }

    private static Label label(GdxHarness phone, String text) {
        for (Label l : phone.findAll(Label.class))
            if (l.getText().toString().equals(text)) return l;
        throw new AssertionError("no label " + text);
    }

    /** The first image drawn from the atlas region of that name, at any depth. */
    private static Image image(Group root, String region) {
        List<Actor> all = new ArrayList<>();
        all.add(root);
        for (int i = 0; i < all.size(); i++) {
            Actor a = all.get(i);
            if (a instanceof Group) for (Actor child : ((Group) a).getChildren()) all.add(child);
            if (a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable) {
                Object r = ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion();
                if (r instanceof TextureAtlas.AtlasRegion && ((TextureAtlas.AtlasRegion) r).name.equals(region))
                    return (Image) a;
            }
        }
        return null;
    }
}
