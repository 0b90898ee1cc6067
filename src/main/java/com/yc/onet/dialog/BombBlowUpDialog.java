/*
 * Shows the failure dialog for a bomb explosion: it reuses FailureDialog's layout, adds a title
 * and a bomb image, rewrites the detail text, drops the cancel button and labels the ads button
 * "Without Bomb". Building the dialog logs a level exit with reason "bomb". A tap on a ready video
 * button shows a video ad. A completed video clears the bomb, gives back time, logs analytics and
 * closes the dialog, while a skipped one only logs a partial close.
 */
package com.yc.onet.dialog;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.Constant;
import com.yc.onet.FlurryManager;
import com.yc.onet.GameStatus;
import com.yc.onet.file.FileUtil;
import com.yc.onet.listener.SoundButtonListener;
import com.yc.onet.screen.GameScreen;

import java.util.List;

public class BombBlowUpDialog extends FailureDialog {
    private Label title;
    public BombBlowUpDialog(BaseDialogListener listener, GameScreen screen){
        super(listener,screen,618);
    }

    @Override
    protected void init() {
        // Must run first: the code below edits the detail label, cancel and ads, which it expects
        // to already exist.
        super.init();
        title = new Label("Bomb Explode!", Assets.labelstyle700_48);
        title.setColor(0.09411765f, 0.49411765f, 0.8901961f, 1f);
        title.setAlignment(Align.center);
        title.setPosition(getWidth()/2f,getHeight()-90f,Align.center);
        addActor(title);

        Image image = new Image(Assets.gameAtlas.findRegion("bigbomb"));
        image.setPosition(getWidth()/2f,getHeight()/2f+80f,Align.center);
        addActor(image);

        Label detail = findActor("detail");
        detail.setText("Watch a video to continue\nwithout bomb!");
        cancel.remove();

        Label without_bomb = new Label("Without Bomb", Assets.labelstyle56shadow);
        // Scales the 56-size shadow style to 32 (56 × 0.5714286 = 32).
        without_bomb.setFontScale(0.5714286f);
        without_bomb.setAlignment(Align.center);
        without_bomb.setPosition(ads.getWidth()/2f,ads.getHeight()/2f,Align.center);
        ads.addActor(without_bomb);




        final GameStatus gameStatus = GameStatus.getInstance();
        // Joins the themes in use with a trailing comma; for example, themes 3 and 7 give "3,7,".
        StringBuffer sb=new StringBuffer();
        List<Integer> useTheme = gameStatus.getUseTheme();
        for (int i = 0; i < useTheme.size(); i++) {
            sb.append(useTheme.get(i)+",");
        }
        // Logged when the dialog is built, not when it closes. The third argument is true for more
        // than one theme, and the time value is the original mid time minus what remains.
        ConnectGame.ddnaHelper.levelExit(gameStatus.getLevel(),
                sb.toString(),
                useTheme.size()>1,
                gameStatus.isFirstEnter(),
                false,0,0,
                "bomb",
                gameStatus.getReviveTime(),
                gameStatus.getRevivebomb(),
                gameStatus.getOriginMidTime()-gameStatus.getMidTime(),
                gameStatus.getOriginbomb(),
                gameStatus.getHintnum(),gameStatus.getShufflenum(),gameStatus.getRemovemum(),gameStatus.getChangePicnum(),
                FileUtil.getTipNum(), FileUtil.getChangePosNum(), FileUtil.getRemoveBombNum(), FileUtil.getChangeAssetNum());


        ads.addListener(new SoundButtonListener(){
            @Override
            public void clickEffect() {
                super.clickEffect();
                // If no video is ready, the tap only plays the button effect.
                if(ads.isReady()){
                    GameStatus gameStatus = GameStatus.getInstance();
                            Constant.nowTime=System.currentTimeMillis();
                            ConnectGame.doodleHelper.showVideoAds();
                    ConnectGame.ddnaHelper.adShow(gameStatus.getLevel(),"video","bomb");
                    ConnectGame.doodleHelper.setVideoClosedRunnable(
                            new Runnable() {
                                @Override
                                public void run() {
                                    ((GameScreen)screen).clearBomb();
                                    gameStatus.setRevivebomb(gameStatus.getRevivebomb()+1);
                                    // Adds a fifth of the original mid time, clamped between 0 and
                                    // that original. For example, with an original of 100, a
                                    // remaining 30 gives 50, and a remaining 90 gives 110, clamped
                                    // to 100.
                                    gameStatus.setMidTime(MathUtils.clamp(gameStatus.getMidTime()+(int)(gameStatus.getOriginMidTime()*0.2f),0,gameStatus.getOriginMidTime()));
                                    screen.setMidTimeTimer();
                                    FlurryManager.flurryLog_level_continue(GameStatus.getInstance().getLevel());
                                    FlurryManager.flurryLog_level_bomb_video(GameStatus.getInstance().getLevel());
                                    FlurryManager.flurryLog_level_showVideo();
                                    ConnectGame.ddnaHelper.adClosed("complete",gameStatus.getLevel(),"video","bomb");


                                    // Only a completed video closes the dialog; after a skip it
                                    // stays open.
                                    close();
                                }
                            }
                    );
                    ConnectGame.doodleHelper.setVideoSkippedRunnable(
                        new Runnable() {
                            @Override
                            public void run() {
                                ConnectGame.ddnaHelper.adClosed("partial",gameStatus.getLevel(),"video","bomb");//视频未完整播放完毕
                            }
                        }
                    );
                    ads.setVideoState(false);
                }


            }
        });



    }
}
