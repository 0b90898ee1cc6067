/*
 * Checks which screen opens at launch, driven only by the "preference" shared preferences. With
 * them empty, the app opens the tutorial and grants its starting item counts. With isLogin and
 * Tutorialbasics set, it opens MainScreen with the banner shown.
 */
package com.yc.onet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.yc.onet.file.FileUtil;
import com.yc.onet.testing.GdxHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void freshInstallGrantsItemsAndOpensTheBasicsTutorial() {
        // No preferences are written first, so this is a first launch; getIsLogin reads true
        // afterwards, so the launch itself records it.
        GdxHarness phone = GdxHarness.launch();
        assertEquals("TutorialScreen", phone.describe());
        assertTrue(FileUtil.getIsLogin());
        assertEquals(10, FileUtil.getTipNum());
        assertEquals(5, FileUtil.getChangePosNum());
        assertEquals(5, FileUtil.getRemoveBombNum());
        assertEquals(10, FileUtil.getChangeAssetNum());
        phone.close();
    }

    @Test
    public void returningPlayerGetsTheMainMenuAndTheBanner() {
        // commit, not apply, so the flags are stored before the launch reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("preference", Context.MODE_PRIVATE).edit()
                .putBoolean("isLogin", true).putBoolean("Tutorialbasics", true).commit();
        GdxHarness phone = GdxHarness.launch();
        assertEquals("MainScreen", phone.describe());
        assertTrue(DoodleHelperAndroid.bannerVisible);
        phone.close();
    }
}
