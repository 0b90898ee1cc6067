/*
 * Robolectric tests of how Configuration sorts a device into poor, good or perfect, and what each
 * class changes. The checked effects are the multisample count of the graphics config and whether
 * atlas pages load as downscaled MiniFileTextureData. GdxHarness.launch starts the app, while
 * classify sets Configuration's screen size and API level and reruns init_device. The
 * Configuration fields are static, so every classify call leaves its values in place for the rest
 * of the test.
 */
package com.yc.onet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.yc.onet.Configuration.DeviceState;
import com.yc.onet.miniloader.MiniFileTextureData;
import com.yc.onet.testing.GdxHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;

/** Device and display adaptation. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @Test
    public void smallerScreenIsGoodAndDrawsWithTwoSamples() {
        // The display reports 480x800 px; the game's view keeps the phone's 720x1280.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setWidth(480);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(800);
        GdxHarness phone = GdxHarness.launch();
        assertEquals(DeviceState.good, Configuration.device_state);
        // config is private in the graphics object, so it is read by reflection; the check expects
        // 2 samples on this good device.
        Object config = ReflectionHelpers.getField(phone.graphics, "config");
        assertEquals(2, (int) ReflectionHelpers.getField(config, "numSamples"));
        // The app still reaches TutorialScreen on the smaller display.
        assertEquals("TutorialScreen", phone.describe());
        phone.close();
    }

    @Test
    public void deviceClassFollowsScreenSizeAndApiLevel() {
        // Read across: the smaller screen stays good even on API 35, while 720x1280 is poor on API
        // 20, good on 22 and perfect on 35.
        assertEquals(DeviceState.good, classify(480, 800, 35));
        assertEquals(DeviceState.good, classify(720, 1280, 22));
        assertEquals(DeviceState.poor, classify(720, 1280, 20));
        assertEquals(DeviceState.perfect, classify(720, 1280, 35));
    }

    /**
     * Overwrites the static screen size and API level, reruns init_device and returns the
     * resulting class.
     */
    private static DeviceState classify(int width, int height, int api) {
        Configuration.screen_width = width;
        Configuration.screen_height = height;
        Configuration.APILevel = api;
        Configuration.init_device();
        return Configuration.device_state;
    }

    @Test
    public void poorDeviceLoadsTexturesAtReducedScale() {
        // Once AndroidLauncher.onCreate has sorted the device, it is sorted again as API 20 would
        // be, before the surface comes and the game's Assets load the atlases.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Callbacks() {
            @Override
            public void onActivityPostCreated(Activity activity, Bundle state) {
                // Keeps the screen size found in onCreate and changes only the API level.
                classify(Configuration.screen_width, Configuration.screen_height, 20);
            }
        });
        GdxHarness phone = GdxHarness.launch();
        assertEquals(DeviceState.poor, Configuration.device_state);
        assertEquals("TutorialScreen", phone.describe());

        // The first page of the game atlas, which Assets loaded after the device was sorted as
        // poor.
        TextureData page = Assets.gameAtlas.getTextures().first().getTextureData();
        assertTrue(page instanceof MiniFileTextureData);
        // A Pixmap read straight from the page's file gives the size on disk to compare against.
        Pixmap file = new Pixmap(((MiniFileTextureData) page).getFileHandle());
        page.prepare();
        Pixmap pixels = page.consumePixmap();
        // The pixels are 0.8 of the file size, rounded: a 1024-wide file would give round(819.2) =
        // 819.
        assertEquals(Math.round(file.getWidth() * 0.8f), pixels.getWidth());
        assertEquals(Math.round(file.getHeight() * 0.8f), pixels.getHeight());
        // The atlas regions keep the file's coordinates, pulled in past the scaled pixel edges
        // both across and down.
        assertEquals(file.getWidth(), page.getWidth());
        TextureRegion cancel = Assets.gameAtlas.findRegion("cancel");
        // The region's position in pixels, from its UVs times the size the page reports.
        float left = cancel.getU() * page.getWidth(), top = cancel.getV() * page.getHeight();
        // assertNotEquals with delta 0.01 fails when the value lies within 0.01 of a whole number,
        // so both left and top must fall between pixels.
        assertNotEquals(Math.round(left), left, 0.01f);
        assertNotEquals(Math.round(top), top, 0.01f);
        file.dispose();
        pixels.dispose();
        phone.close();
    }

    /**
     * No-op callbacks, so the test can override only onActivityPostCreated, a default method of
     * the interface.
     */
    private static class Callbacks implements Application.ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity a, Bundle b) { }
        public void onActivityStarted(Activity a) { }
        public void onActivityResumed(Activity a) { }
        public void onActivityPaused(Activity a) { }
        public void onActivityStopped(Activity a) { }
        public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        public void onActivityDestroyed(Activity a) { }
    }
}
