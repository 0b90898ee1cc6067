/*
 * Shows a loading splash while queuing the game's assets, then does one-time startup work and
 * picks the first real screen. The constructor loads the splash's own atlas, font and Spine
 * animation synchronously, builds the background, animation, progress bar and label, then calls
 * Assets.loadResource() to queue the rest. Each render() lets the asset manager load for about 50
 * ms and widens the bar with its progress. On the first frame loading reports complete, a
 * finishLoad guard runs initialisation, saved-data adjustments and the choice between
 * TutorialScreen and MainScreen exactly once.
 */
package com.yc.onet.screen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.Constant;
import com.yc.onet.FlurryManager;
import com.yc.onet.LineConnectLevel;
import com.yc.onet.audio.AudioData;
import com.yc.onet.audio.SoundPlayer;
import com.yc.onet.file.FileUtil;
import com.yc.onet.spine.MySpineActor;
import com.yc.onet.spine.MySpineStatus;
import com.yc.onet.until.CardNumList;
import com.yc.onet.until.HistoryUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoadScreen extends BaseScreen {
    /**
     * This field hides BaseScreen's stage; the splash actors live here, while super.render() still
     * acts and draws the base stage first.
     */
    private Stage stage;
    private TextureAtlas atlas;

    private Image progressBar;
    private Image progressImage;
    private BitmapFont bitmapFont;

    public LoadScreen(ConnectGame game) {
        super(game);
        Assets.assetManager.load("atlas/loading.atlas", TextureAtlas.class);
        Assets.assetManager.load("font/font500_36.fnt", BitmapFont.class);
        Assets.assetManager.load("animations/loading.json", SkeletonData.class);
        // finishLoading() blocks until these three assets are ready, so they can be read
        // immediately below.
        Assets.assetManager.finishLoading();
        atlas = Assets.assetManager.get("atlas/loading.atlas");
        bitmapFont = Assets.assetManager.get("font/font500_36.fnt");
        bitmapFont.setUseIntegerPositions(false);
        // Linear filtering together with non-integer positions keeps the scaled font smooth.
        bitmapFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Image backImage = new Image(atlas.findRegion("bg"));
        // Pans the background horizontally by world width minus its own width over 3 s; a wider
        // image moves left to reveal its right side.
        backImage.addAction(Actions.moveBy(Constant.WORLDWIDTH - backImage.getWidth(), 0.0f, 3f));
        stage = new Stage(ConnectGame.getViewport(), ConnectGame.getBatch());
        stage.addActor(backImage);

        MySpineActor bossLoading = new MySpineActor(ConnectGame.getRenderer(), new MySpineStatus((SkeletonData) Assets.assetManager.get("animations/loading.json")));
        bossLoading.setPosition(Constant.WORLDWIDTH / 2 - 182, 803.3333f, Align.center);
        bossLoading.getAnimationState().setAnimation(0, "animation", true);
        stage.addActor(bossLoading);

        int progressBarWidth = 480;

        progressImage = new Image(new NinePatch(atlas.findRegion("loadingpro"), 10, 10, 1, 1));
        progressBar = new Image(new NinePatch(atlas.findRegion("loadingbar"), 10, 10, 1, 1));
        // The track is 480 wide and the fill starts at 20, the nine-patch's minimum width given
        // its 10-pixel left and right borders.
        progressImage.setSize(progressBarWidth, 26);
        progressBar.setSize(20, 26);
        progressImage.setPosition(Constant.WORLDWIDTH / 2 - progressImage.getWidth() / 2, 190);
        progressBar.setPosition(progressImage.getX(), progressImage.getY());
        stage.addActor(progressImage);
        stage.addActor(progressBar);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = bitmapFont;
        Label label = new Label("Loading...", labelStyle);
        label.setAlignment(Align.center);
        label.setPosition(Constant.WORLDWIDTH / 2 - label.getWidth() / 2, progressImage.getY() + 60);
        stage.addActor(label);

        Assets.loadResource();

    }

    /**
     * Makes the startup block run once, since update() keeps returning true on later frames.
     */
    private boolean finishLoad = false;

    @Override
    public void render(float delta) {
        super.render(delta);
        stage.act();
        stage.draw();
        // update(50) loads for roughly 50 ms per frame and returns true only once the queue is
        // empty.
        if (Assets.assetManager.update(50)) {
            if (!finishLoad) {
                finishLoad = true;
                Assets.loadFinished();
                CardNumList.init();
                LineConnectLevel.getInstance().init();
                HistoryUtil.load();
                SoundPlayer.init(FileUtil.isMusic(), FileUtil.isMusic());
                SoundPlayer.instance.loopMuisc(AudioData.bgm);
                // Saved coins of 60 or more are converted: with 250 coins the change-position
                // count is set to 2, the tip count to 4, and coins to 0; below 60 nothing changes.
                if (FileUtil.ContainCoins()) {
                    if (FileUtil.getCoins() >= 60) {
                        int coins = FileUtil.getCoins();
                        FileUtil.setChangePosNum(coins / 120);
                        FileUtil.setTipNum(coins / 60);
                        FileUtil.setCoins(0);
                    }
                }
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // The key is the device's local date as yyyy-MM-dd, so the block below runs at
                // most once per calendar day.
                String dateStr = sdf.format(date);
                if (!FileUtil.enterDay(dateStr)) {
                    // Small-game plays are raised to at least 5 on each new day; larger stored
                    // counts are kept.
                    if (FileUtil.smallGameTimes() < 5) {
                        FileUtil.setSmallGameTimes(5);
                    }
                    FileUtil.setEnterDay(dateStr, true);
                }
                Constant.nowTime = System.currentTimeMillis();
                // First launch grants starting item counts and always goes to the tutorial.
                if (!FileUtil.getIsLogin()) {
                    FileUtil.setIsLogin(true);
                    FileUtil.setRemoveBombNum(5);
                    FileUtil.setChangeAssetNum(10);
                    FileUtil.setTipNum(10);
                    FileUtil.setChangePosNum(5);
                    FlurryManager.flurryLog_Game_firstStart();
                    game.setScreen(new TutorialScreen(game));
                } else {
                    // Returning players see the tutorial until "basics" is marked done; only the
                    // MainScreen path shows the banner ad.
                    if (!FileUtil.isTutorial("basics"))
                        game.setScreen(new TutorialScreen(game));
                    else {
                        game.setScreen(new MainScreen(game));
                        ConnectGame.doodleHelper.showBanner(true);
                        ConnectGame.ddnaHelper.adShow(0, "banner", "banner");
                    }
                }
            }
        }
        float progress = Assets.assetManager.getProgress();
        // Maps progress 0..1 onto width 20..480, matching the track; at 0.5 the fill is 250 wide.
        progressBar.setWidth(progress * 460 + 20);
    }

    @Override
    public void dispose() {
        super.dispose();
        // Only the splash atlas is unloaded; the font and animation stay in the asset manager.
        if (Assets.assetManager.isLoaded("atlas/loading.atlas"))
            Assets.assetManager.unload("atlas/loading.atlas");
    }
}
