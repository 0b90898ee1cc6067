/*
 * Builds a full-world-size dialog that lists three small-game modes, each with a Play button,
 * above a progress bar showing FileUtil.smallGameTimes() out of 5. The count is read once in init
 * to size the bar and label, and updatePro reads it again to refresh them later. Each Play button
 * reads the count again when tapped. A positive count ends the current screen into that mode's
 * screen, while zero opens showEnergy when the host screen is a MainScreen and otherwise does
 * nothing. Game cards and buttons sit in an inner group that shrinks on narrow worlds; the bar,
 * title and close button sit directly on the dialog.
 */
package com.yc.onet.dialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;
import com.yc.onet.Constant;
import com.yc.onet.file.FileUtil;
import com.yc.onet.listener.SoundButtonListener;
import com.yc.onet.screen.BaseScreen;
import com.yc.onet.screen.MainScreen;
import com.yc.onet.screen.SmallGame2Screen;
import com.yc.onet.screen.SmallGame3Screen;
import com.yc.onet.screen.SmallGameScreen;
import com.yc.onet.screen.TutorialLineScreen;

public class GameModesDialog extends BaseDialog {
    public GameModesDialog(BaseDialogListener listener, BaseScreen screen) {
        super(listener, screen);
    }

    /**
     * Kept as fields because updatePro resizes the bar and rewrites the label; both are assigned
     * only in init, so updatePro needs init to have run first.
     */
    private Image bar;
    private Label barLabel;

    @Override
    protected void init() {
        super.init();
        setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        // Only actors added to g are scaled by the narrow-world check at the end of init; the
        // centred origin makes that scale shrink toward the middle of the dialog.
        Group g = new Group();
        g.setSize(getWidth(), getHeight());
        g.setOrigin(Align.center);
        addActor(g);
        int smallGameTimes=FileUtil.smallGameTimes();
        Label title = new Label("Game Modes", Assets.labelstyle700_48);
        title.setAlignment(Align.center);
        title.setPosition(getWidth() / 2, getHeight() - 35, Align.top);
        Image img_bar_bg = new Image(Assets.gameAtlas.findRegion("5_1_2_progress_bg"));
        img_bar_bg.setPosition(getWidth() / 2, getHeight() - 120, Align.top);
        addActor(img_bar_bg);
        addFadeIn(img_bar_bg);
        // The 10-pixel left and right insets stay unstretched, so the bar can widen without
        // distorting its ends; the 20-pixel minimum width equals those two ends together.
        NinePatch np = new NinePatch(Assets.gameAtlas.findRegion("5_1_2_progress"), 10, 10, 1, 1);
        bar = new Image(np);
        // 40 pixels per play plus 20, capped at 220: 3 plays give 140, 5 give 220, and 7 would
        // give 300 but clamp to 220.
        int barwidth= (smallGameTimes *40+20);
        if(barwidth>220){
            barwidth=220;
        }
        bar.setSize(barwidth, 20);
        // Inset one pixel inside the background so the fill sits within its frame.
        bar.setPosition(img_bar_bg.getX() + 1, img_bar_bg.getY() + 1);
        addActor(bar);
        addFadeIn(bar);
        // At zero plays the formula still gives 20 pixels, so the bar is hidden instead of showing
        // a stub; negative counts are hidden too.
        if(smallGameTimes<1) {
            bar.setVisible(false);
        }
        barLabel = new Label(smallGameTimes + "/5", Assets.labelstyle56shadow);
        barLabel.setAlignment(Align.center);
        barLabel.setFontScale(0.4107143f);
        barLabel.setPosition(img_bar_bg.getX() + img_bar_bg.getWidth() / 2, img_bar_bg.getY() + img_bar_bg.getHeight() / 2, Align.center);
        addActor(barLabel);
        addFadeIn(barLabel);
        //图标
        Image img_energy_icon = new Image(Assets.gameAtlas.findRegion("5_2_1_energy"));
        // Centred on the background's left edge, so the icon overlaps the start of the bar; the
        // origin set next makes the 0.45 scale shrink around its centre.
        img_energy_icon.setPosition(img_bar_bg.getX(),img_bar_bg.getY(Align.center),Align.center);
        img_energy_icon.setOrigin(Align.center);
        img_energy_icon.setScale(0.45f);
        addActor(img_energy_icon);
        addFadeIn(img_energy_icon);

        Image img_energy_add=new Image(Assets.gameAtlas.findRegion("5_1_2_progress_add"));
        // Left-anchored 20 pixels before the background's right edge, so the add button overlaps
        // the end of the bar.
        img_energy_add.setPosition(img_bar_bg.getRight()-20,img_bar_bg.getY(Align.center),Align.left);
        img_energy_add.setOrigin(Align.center);
        addActor(img_energy_add);
        addFadeIn(img_energy_add);
        img_energy_add.addListener(new SoundButtonListener(){
            @Override
            public void clickEffect2(InputEvent event, float x, float y) {
                super.clickEffect2(event, x, y);
                if(screen instanceof MainScreen){
                    ((MainScreen) screen).showEnergy(GameModesDialog.this);
                }
            }
        });
        Image img_game1 = new Image(Assets.gameAtlas.findRegion("5_1_2_game1"));
        // On screen the order from top to bottom is game2 (190 down), then game1 (430), then game3
        // (670).
        img_game1.setPosition(getWidth() / 2, getHeight() - 430, Align.top);
        g.addActor(img_game1);
        addFadeIn(img_game1);
        Image img_game2 = new Image(Assets.gameAtlas.findRegion("5_1_2_game2"));
        img_game2.setPosition(getWidth() / 2, getHeight() - 190, Align.top);
        g.addActor(img_game2);
        addFadeIn(img_game2);
        Image img_game3 = new Image(Assets.gameAtlas.findRegion("5_1_2_game3"));
        img_game3.setPosition(getWidth() / 2, getHeight() - 670, Align.top);
        g.addActor(img_game3);
        addFadeIn(img_game3);

        PlayButton pb1=new PlayButton("Play");
        // Offsets are taken from the card's bottom-left corner in g's coordinates, so the button
        // moves and scales with its card.
        pb1.setPosition(img_game1.getX()+330,img_game1.getY()+30);
        g.addActor(pb1);
        addFadeIn(pb1);
        pb1.addListener(new SoundButtonListener(){
            @Override
            public void clickEffect2(InputEvent event, float x, float y) {
                super.clickEffect2(event, x, y);
                // Disabling touch for half a second stops a double tap from starting the
                // transition or the dialog twice.
                pb1.setTouchable(Touchable.disabled);
                pb1.addAction(Actions.delay(0.5f,Actions.touchable(Touchable.enabled)));
                // Read at click time, not taken from the value read in init, so changes made while
                // the dialog is open count.
                if(FileUtil.smallGameTimes()>0) {
                    screen.end(SmallGameScreen.class);
                }else{
                    if(screen instanceof MainScreen) {
                        ((MainScreen) screen).showEnergy(GameModesDialog.this);
                    }
                }
            }
        });
        // Starts at 80% and springs to full size; pb2 and pb3 repeat this after 0.1 s and 0.2 s
        // delays, giving a staggered entrance.
        pb1.setScale(0.8f);
        pb1.addAction(Actions.scaleTo(1,1,0.3f, Interpolation.swingOut));
        PlayButton pb2=new PlayButton("Play");
        pb2.setPosition(img_game2.getX()+330,img_game2.getY()+30);
        g.addActor(pb2);
        addFadeIn(pb2);
        pb2.addListener(new SoundButtonListener(){
            @Override
            public void clickEffect2(InputEvent event, float x, float y) {
                super.clickEffect2(event, x, y);
                pb2.setTouchable(Touchable.disabled);
                pb2.addAction(Actions.delay(0.5f,Actions.touchable(Touchable.enabled)));
                if(FileUtil.smallGameTimes()>0) {
                    screen.end(SmallGame2Screen.class);
                }else{
                    if(screen instanceof MainScreen){
                        ((MainScreen) screen).showEnergy(GameModesDialog.this);
                    }
                }
            }
        });
        pb2.setScale(0.8f);
        pb2.addAction(Actions.delay(0.1f,Actions.scaleTo(1,1,0.3f, Interpolation.swingOut)));
        // Unlike the other two buttons, this label shows the saved LineLink level instead of Play.
        PlayButton pb3=new PlayButton("Lv "+FileUtil.getLineLinkLevel());
        pb3.setPosition(img_game3.getX()+330,img_game3.getY()+30);
        g.addActor(pb3);
        addFadeIn(pb3);
        pb3.addListener(new SoundButtonListener(){
            @Override
            public void clickEffect2(InputEvent event, float x, float y) {
                super.clickEffect2(event, x, y);
                pb3.setTouchable(Touchable.disabled);
                pb3.addAction(Actions.delay(0.5f,Actions.touchable(Touchable.enabled)));
                if(FileUtil.smallGameTimes()>0) {
                    // The tutorial screen replaces the LineLink game until isTutorial("LineLink")
                    // is true.
                    if(FileUtil.isTutorial("LineLink")){
                        screen.end(SmallGame3Screen.class);
                    }else{
                        screen.end(TutorialLineScreen.class);
                    }

                }else{
                    if(screen instanceof MainScreen){
                        ((MainScreen) screen).showEnergy(GameModesDialog.this);
                    }
                }
            }
        });
        pb3.setScale(0.8f);
        pb3.addAction(Actions.delay(0.2f,Actions.scaleTo(1,1,0.3f, Interpolation.swingOut)));

        Image cancel = new Image(Assets.gameAtlas.findRegion("cancel"));
        cancel.setOrigin(Align.center);
        cancel.setPosition(getWidth() - 10, getHeight() - 25, Align.topRight);
        cancel.setName("cancel");
        addActor(cancel);
        addFadeIn(cancel);
        // The title is added after the other actors so it is drawn above them.
        addActor(title);
        addFadeIn(title);
        this.setOrigin(Align.center);
        this.setPosition(Constant.WORLDWIDTH / 2, 640, Align.center);
        cancel.addListener(new SoundButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                // The whole dialog fades over 0.3 s, and close runs only after the fade ends.
                addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        GameModesDialog.this.close();
                    }
                })));
            }
        });
        // Widths below 620 scale g to 0.85, widths from 620 to 649 scale it to 0.9, and 650 or
        // more leave it at 1; a width of 630 gives 0.9.
        if (Constant.WORLDWIDTH < 650) {
            if (Constant.WORLDWIDTH < 620) {
                g.setScale(0.85f);
            } else {
                g.setScale(0.9f);
            }
        }
    }

    @Override
    protected void show() {
        super.show();
    }

    /**
     * Sets alpha to zero at once and fades it back to 1 over 0.3 s, so any alpha set before this
     * call is overwritten.
     */
    public void addFadeIn(Actor actor) {
        actor.getColor().a = 0;
        actor.addAction(Actions.fadeIn(0.3f));
    }

    /**
     * Uses the same width formula and cap as init, and switches visibility both ways, so a count
     * that drops back to zero hides the bar again.
     */
    public void updatePro(){
        int smallGameTimes=FileUtil.smallGameTimes();
        int barwidth= (smallGameTimes *40+20);
        if(barwidth>220){
            barwidth=220;
        }
        bar.setSize(barwidth,20);
        if(smallGameTimes>0){
            bar.setVisible(true);
        }else{
            bar.setVisible(false);
        }
        barLabel.setText(smallGameTimes + "/5");
    }

    /**
     * A group sized to its background image, with the label centred three pixels above the middle;
     * the centred origin makes the scale animation grow from the button's centre.
     */
    class PlayButton extends Group{
        public PlayButton(String txt){
            Image img_playbg=new Image(Assets.gameAtlas.findRegion("5_1_2_button_bg"));
            setSize(img_playbg.getWidth(),img_playbg.getHeight());
            addActor(img_playbg);
            Label label=new Label(txt,Assets.labelstyle56shadow);
            label.setAlignment(Align.center);
            label.setFontScale(0.71428573f);
            label.setPosition(getWidth()/2,getHeight()/2+3,Align.center);
            addActor(label);
            setOrigin(Align.center);
        }
    }
}
