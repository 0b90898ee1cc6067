/*
 * Keeps every game asset in static fields around one shared libGDX AssetManager. The call order is
 * fixed: init creates the manager and registers loaders, picking texture loaders that shrink
 * images on weaker device tiers. loadResource opens the background music at once and only queues
 * everything else. Once the manager has finished loading, loadFinished pulls the fonts and atlases
 * into the static fields. Later getters fetch level backgrounds by index, and dispose frees the
 * manager and the music.
 */
package com.yc.onet;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader.BitmapFontParameter;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader.ParticleEffectParameter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.esotericsoftware.spine.SkeletonData;
import com.yc.onet.Configuration.DeviceState;
import com.yc.onet.audio.AudioData;
import com.yc.onet.audio.SoundAsset;
import com.yc.onet.audio.SoundAssetLoader;
import com.yc.onet.miniloader.MiniTextureAtlasLoader;
import com.yc.onet.miniloader.MiniTextureLoader;
import com.yc.onet.spine.SkeletonDataLoader;

public class Assets {
    /**
     * Shared manager, null until init runs; the other static fields are filled from it.
     */
    public static AssetManager assetManager;
    /**
     * Created directly rather than through the manager, so dispose frees it separately; it is null
     * if it could not be created.
     */
    public static Music bgm;
    public static TextureAtlas imgAtlas;
    public static TextureAtlas imgAtlas_2;
    public static TextureAtlas gameAtlas;
    public static LabelStyle labelstyle56shadow;
    public static LabelStyle labelstyle700_48;
    public static LabelStyle labelstyle500_36;
    public static LabelStyle labelstyle300_28;
    public static LabelStyle labelstyle60;
    public static LabelStyle labelstyle60shadow;

    /**
     * Reads Configuration.device_state, so it must run after Configuration.init_device or the
     * default perfect tier is used.
     */
    public static void init() {
        assetManager = new AssetManager();
        // A poor device gets the reduced texture loaders with their default settings, while
        // very_poor passes a 0.4 factor; good and perfect devices keep the stock loaders.
        if (Configuration.device_state == DeviceState.poor) {
            assetManager.setLoader(TextureAtlas.class, new MiniTextureAtlasLoader(assetManager.getFileHandleResolver()));
            assetManager.setLoader(Texture.class, new MiniTextureLoader(assetManager.getFileHandleResolver()));
        }
        if (Configuration.device_state == DeviceState.very_poor) {
            assetManager.setLoader(TextureAtlas.class, new

                    MiniTextureAtlasLoader(assetManager.getFileHandleResolver(), 0.4f));
            assetManager.setLoader(Texture.class, new MiniTextureLoader(assetManager.getFileHandleResolver(), 0.4f));
        }
        // The sound and Spine loaders are registered on every tier; all setLoader calls must come
        // before the matching load calls.
        assetManager.setLoader(SoundAsset.class, new SoundAssetLoader(assetManager.getFileHandleResolver()));
        assetManager.setLoader(SkeletonData.class, new SkeletonDataLoader(assetManager.getFileHandleResolver()));
    }

    public static void loadResource() {
        try {
            // Throwable is caught so that a device where music can't be opened still loads, with
            // bgm left null.
            bgm = Gdx.audio.newMusic(Gdx.files.internal(AudioData.bgm));
        } catch (Throwable e) {
            e.printStackTrace();
            bgm = null;
        }

        Gdx.app.log("Assets ", "state " + Configuration.device_state);
        // load only queues an asset; nothing can be fetched with get until the manager reports it
        // is done.
        assetManager.load("atlas/game.atlas", TextureAtlas.class);
        assetManager.load("atlas/img.atlas", TextureAtlas.class);
        // Linear filtering on both ends smooths the glyphs when text is drawn scaled.
        BitmapFontParameter para = new BitmapFontParameter();
        para.magFilter = TextureFilter.Linear;
        para.minFilter = TextureFilter.Linear;

        assetManager.load("font/font700shadow.fnt", BitmapFont.class, para);
        assetManager.load("font/font700_48.fnt", BitmapFont.class, para);
        assetManager.load("font/font300_28.fnt", BitmapFont.class, para);

        assetManager.load(AudioData.click, SoundAsset.class);
        assetManager.load(AudioData.getstars, SoundAsset.class);
        assetManager.load(AudioData.lose, SoundAsset.class);
        assetManager.load(AudioData.win, SoundAsset.class);
        assetManager.load(AudioData.match, SoundAsset.class);
        assetManager.load(AudioData.levelup, SoundAsset.class);
        assetManager.load(AudioData.wrong, SoundAsset.class);

        assetManager.load(AudioData.button1, SoundAsset.class);
        assetManager.load(AudioData.button2, SoundAsset.class);
        assetManager.load(AudioData.button3, SoundAsset.class);
        assetManager.load(AudioData.button4, SoundAsset.class);
        assetManager.load(AudioData.button5, SoundAsset.class);
        assetManager.load(AudioData.button6, SoundAsset.class);
        assetManager.load(AudioData.button7, SoundAsset.class);
        assetManager.load(AudioData.button8, SoundAsset.class);
        assetManager.load(AudioData.rocket, SoundAsset.class);

        // Together with the loop this queues backgrounds 0 to 26, which are the indices getLevelBg
        // can fetch.
        assetManager.load("bg/0_bg.webp", Texture.class);
        for (int i = 1; i < 27; i++) {
            assetManager.load("bg/" + i + "_bg.webp", Texture.class);
        }

        assetManager.load("animations/kuang.json", SkeletonData.class);
        assetManager.load("animations/star_baozha.json", SkeletonData.class);
        assetManager.load("animations/star_fankui.json", SkeletonData.class);
        assetManager.load("animations/clear.json", SkeletonData.class);
        assetManager.load("animations/zhadan.json", SkeletonData.class);
        assetManager.load("animations/finish.json", SkeletonData.class);
        assetManager.load("animations/yanshi.json", SkeletonData.class);
        assetManager.load("animations/words.json", SkeletonData.class);
        assetManager.load("animations/logo.json", SkeletonData.class);
        assetManager.load("animations/win_star.json", SkeletonData.class);
        assetManager.load("animations/bg_xrhm1.json", SkeletonData.class);
        assetManager.load("animations/prop.json", SkeletonData.class);
        assetManager.load("animations/rewards.json", SkeletonData.class);

        assetManager.load("animations/htp.json", SkeletonData.class);
        assetManager.load("animations/redkuang.json", SkeletonData.class);
        assetManager.load("animations/green_kuang.json", SkeletonData.class);
        assetManager.load("animations/js_fankui.json", SkeletonData.class);

        assetManager.load("animations/shuzitx.json", SkeletonData.class);
        assetManager.load("animations/tubiao.json", SkeletonData.class);
        assetManager.load("animations/caidai.json", SkeletonData.class);

        assetManager.load("animations/win_star_ph.json", SkeletonData.class);
        assetManager.load("animations/quan.json", SkeletonData.class);
        assetManager.load("animations/quan_ks.json", SkeletonData.class);
        assetManager.load("animations/huojian_root.json", SkeletonData.class);
        assetManager.load("animations/Kuoshan.json", SkeletonData.class);

        // Each particle effect takes its images from game.atlas, the same atlas asset queued
        // above, so the manager loads it once and shares it.
        ParticleEffectParameter petParam = new ParticleEffectParameter();
        petParam.atlasFile = "atlas/game.atlas";
        assetManager.load("particle/qian_tw1", ParticleEffect.class, petParam);
        assetManager.load("particle/yanhua", ParticleEffect.class, petParam);
        assetManager.load("particle/ccd", ParticleEffect.class, petParam);
        assetManager.load("particle/xxtuowei", ParticleEffect.class, petParam);
        assetManager.load("particle/naoling", ParticleEffect.class, petParam);
        assetManager.load("particle/jindu", ParticleEffect.class, petParam);
    }

    /**
     * Call this only after the manager has finished, because get throws for an asset that is not
     * loaded.
     */
    public static void loadFinished() {
        labelstyle56shadow = new LabelStyle();
        labelstyle56shadow.font = assetManager.get("font/font700shadow.fnt", BitmapFont.class);

        labelstyle700_48 = new LabelStyle();
        labelstyle700_48.font = assetManager.get("font/font700_48.fnt", BitmapFont.class);

        labelstyle500_36 = new LabelStyle();
        labelstyle500_36.font = assetManager.get("font/font500_36.fnt", BitmapFont.class);

        labelstyle300_28 = new LabelStyle();
        labelstyle300_28.font = assetManager.get("font/font300_28.fnt", BitmapFont.class);
        // No 60 px font is loaded: the 60 styles share the nearest faces.
        labelstyle60 = labelstyle700_48;
        labelstyle60shadow = labelstyle56shadow;


        // The atlases are read out last; the fonts above don't depend on them.
        gameAtlas = assetManager.get("atlas/game.atlas", TextureAtlas.class);
        imgAtlas = assetManager.get("atlas/img.atlas", TextureAtlas.class);
    }

    /**
     * Maps an index to its queued file, for example 5 to "bg/5_bg.webp"; the filter is set on the
     * managed texture, and the new region only wraps it, so the texture stays owned by the
     * manager.
     */
    public static TextureRegion getLevelBg(int para) {
        Texture texture = assetManager.get("bg/" + para + "_bg.webp", Texture.class);
        texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        return new TextureRegion(texture);
    }

    public static TextureRegion getLevelBg2(int para) {
        // Builds names of the form "bg/bg3.webp" for index 3.
        String bgs = "bg/bg" + para;
        bgs = bgs + ".webp";
        Texture texture = assetManager.get(bgs, Texture.class);
        texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        return new TextureRegion(texture);
    }

    public static Texture getBg() {
        Texture texture = assetManager.get("bg.webp", Texture.class);
        texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        return texture;
    }

    private static void unload(String fileName) {
        // Both checks must pass before the manager is asked to unload, so names it doesn't hold
        // never reach unload.
        if (Gdx.files.internal(fileName).exists() && assetManager.isLoaded(fileName)) {
            assetManager.unload(fileName);
        }
    }

    /**
     * Disposing the manager frees every asset it loaded, and the music, which lives outside the
     * manager, is freed on its own.
     */
    public static void dispose() {
        if (assetManager != null) assetManager.dispose();
        try {
            if (bgm != null) {
                bgm.dispose();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            bgm = null;
        }
    }

    public static AssetManager getManager() {
        return assetManager;
    }
}
