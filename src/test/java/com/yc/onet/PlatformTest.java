package com.yc.onet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.yc.onet.dialog.PauseDialog;
import com.yc.onet.group.LevelButton;
import com.yc.onet.group.TipButton;
import com.yc.onet.testing.GdxHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Ads, analytics and the A/B group, through the stand-in phone and the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    /** A returning player on level 20 (past every in-level tutorial) with the given hints starts the level. */
    private static GdxHarness startLevel(int hints) {
        prefs().edit().putBoolean("isLogin", true).putBoolean("Tutorialbasics", true)
                .putInt("level", 20).putInt("tips", hints).commit();
        GdxHarness phone = GdxHarness.launch();
        phone.tap(phone.find(LevelButton.class));
        assertTrue(phone.until(() -> phone.describe().equals("GameScreen"), 20));
        phone.advance(2); // the board comes in
        return phone;
    }

    static List<String> log(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.add(item.msg);
        return lines;
    }

    private static int interstitials() {
        return (int) log("AppsFlyerLib").stream().filter(m -> m.startsWith("logEvent interstitial ")).count();
    }

    @Test
    public void interstitialShowsAtMostOnceIn30Seconds() {
        GdxHarness phone = startLevel(3);
        Constant.nowTime = System.currentTimeMillis() - 31_000; // half a minute has passed since loading
        for (int i = 0; i < 2; i++) {
            phone.key(KeyEvent.KEYCODE_BACK);
            assertEquals("GameScreen [PauseDialog]", phone.describe());
            phone.advance(1);
            phone.tap(phone.find(PauseDialog.class).findActor("cancel"));
            assertTrue(phone.until(() -> phone.describe().equals("GameScreen"), 10));
            assertEquals(1, interstitials());
        }
        phone.close();
    }

    @Test
    public void analyticsRecordsEachEventWithItsValuesInCallOrder() {
        prefs().edit().putInt("changeposnum", 4).putInt("removebombnum", 2).putInt("changeassetnum", 6).commit();
        GdxHarness phone = startLevel(3);
        phone.tap(phone.find(TipButton.class));
        List<String> ddna = log("AndroidDdnaHelper");
        assertEquals(3, ddna.size());
        assertEquals("adShow [0, banner, banner]", ddna.get(0));
        // level, first entry, bombs, pairs, then hint, shuffle, remove-bomb and theme counts
        assertTrue(ddna.get(1), ddna.get(1).matches("levelStart \\[20, true, \\d+, \\d+, 3, 4, 2, 6]"));
        // kind, mode (1: main level), level, theme, pairs left, first entry, video, bombs
        assertTrue(ddna.get(2), ddna.get(2).matches("itemUsed \\[hint, 1, 20, \\d+, \\d+, true, false, \\d+]"));
        phone.close();
    }

    @Test
    public void abGroupIsChosenOnceAndKept() {
        GdxHarness phone = GdxHarness.launch();
        String group = prefs().getString("Version", null);
        assertTrue(Arrays.asList("A", "B").contains(group));
        assertEquals(group.equals("B") ? 1 : 0, Configuration.abtest);
        phone.close();

        phone = GdxHarness.launch();
        assertEquals(group, prefs().getString("Version", null));
        assertEquals(group.equals("B") ? 1 : 0, Configuration.abtest);
        phone.close();
    }
}
