/*
 * Builds a full-world-size help dialog: a nine-patch panel with a looping Spine demo, three lines
 * of rules text, a faint divider and a second Spine animation below it. Content goes into an inner
 * group that shrinks on narrow worlds, while the title and close button are added directly to the
 * dialog. Tapping close switches the lower animation to its second clip, fades the dialog out over
 * 0.5 s and then closes it. FunctionGroup builds an icon, title and description row for one of
 * four actions, chosen by an integer key.
 */
package com.yc.onet.dialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.Constant;
import com.yc.onet.listener.SoundButtonListener;
import com.yc.onet.screen.BaseScreen;
import com.yc.onet.spine.MySpineActor;
import com.yc.onet.spine.MySpineStatus;

public class HelpDialog extends BaseDialog {

    public HelpDialog(BaseDialogListener listener, BaseScreen screen) {
        super(listener, screen);
    }

    @Override
    protected void init() {
        super.init();
        this.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        Group g = new Group();
        g.setSize(getWidth(), getHeight());
        g.setOrigin(Align.center);
        addActor(g);
        Label title = new Label("How To Play", Assets.labelstyle700_48);
        title.setAlignment(Align.center);
        title.setPosition(getWidth() / 2, getHeight() - 35, Align.top);

        // Corners and edges of 40 pixels stay fixed while the middle stretches to fill the 600 by
        // 360 panel.
        NinePatch np = new NinePatch(Assets.gameAtlas.findRegion("gamebase"), 40, 40, 40, 40);
        Image img = new Image(np);
        img.setSize(600,360);
        img.setPosition(getWidth() / 2, getHeight() - 130, Align.top);
        g.addActor(img);
        addFadeIn(img);

        // Track 0 loops the clip named 1 for as long as the dialog is open.
        MySpineActor demo = new MySpineActor(ConnectGame.getRenderer(),new MySpineStatus((SkeletonData) Assets.assetManager.get("animations/yanshi.json")));
        demo.getAnimationState().setAnimation(0,"1",true);
        // Centred in the panel using the panel's coordinates after it has been placed.
        demo.setPosition(img.getX()+img.getWidth()/2,img.getY()+img.getHeight()/2,Align.center);
        g.addActor(demo);
        addFadeIn(demo);
        Label desc=new Label("Tap to connect 2 tiles with the same pictures\non within 3 lines.The connecting path can not\nbe blocked by any other tiles.",Assets.labelstyle300_28);
        // Placed 300 pixels below the demo's y and 12 pixels in from the panel's left edge.
        desc.setPosition(img.getX()+12,demo.getY()-300);
        g.addActor(desc);
        addFadeIn(desc);
        Image divider=new Image(Assets.gameAtlas.findRegion("ninepatchall"));
        divider.setSize(img.getWidth(),2);
        // Alpha 0.2 makes the 2-pixel line faint; it gets no addFadeIn, because that would reset
        // its alpha to 0 and fade it up to 1.
        divider.getColor().a=0.2f;
        divider.setPosition(getWidth()/2,desc.getY()-40,Align.center);
        g.addActor(divider);
        final MySpineActor buttonDetail=new MySpineActor(ConnectGame.getRenderer(),new MySpineStatus((SkeletonData) Assets.assetManager.get("animations/htp.json")));
        buttonDetail.setPosition(getWidth()/2-70,divider.getY()-280);
        // Plays once because loop is false; the close handler later replaces it on the same track.
        buttonDetail.getAnimationState().setAnimation(0,"animation",false);
        g.addActor(buttonDetail);

        Image cancel = new Image(Assets.gameAtlas.findRegion("cancel"));
        cancel.setOrigin(Align.center);
        cancel.setPosition(getWidth() - 10, getHeight() - 25, Align.topRight);
        cancel.setName("cancel");
        addActor(cancel);
        addFadeIn(cancel);
        addActor(title);
        addFadeIn(title);

        this.setOrigin(Align.center);
        this.setPosition(Constant.WORLDWIDTH / 2, 640, Align.center);
        cancel.addListener(new SoundButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                // Replacing track 0 starts the second clip while the 0.5 s fade runs, and close is
                // called only after the fade.
                buttonDetail.getAnimationState().setAnimation(0,"animation2",false);
                addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        HelpDialog.this.close();
                    }
                })));
            }
        });
        // Same thresholds as the game modes dialog: widths below 620 give 0.85, widths from 620 to
        // 649 give 0.9.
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
     * Sets alpha to zero and fades it to full over 0.3 s, overwriting any alpha set earlier.
     */
    public void addFadeIn(Actor actor) {
        actor.getColor().a = 0;
        actor.addAction(Actions.fadeIn(0.3f));
    }


    public class FunctionGroup extends Group{
        /**
         * Key 0 gives Restart, 1 gives Hint and 2 gives Change Theme; any other value, negative
         * ones included, falls through to Shuffle. The group's own size is never set, so it stays
         * zero-sized.
         */
        public FunctionGroup(int key){
            String title;
            String description;
            String icon;
            if(key==0){
                title="Restart";
                description="Restart this level";
                icon="reset";
            }else if(key==1){
                title="Hint";
                description="Use Hints to get inspired";
                icon="tip";
            }else if(key==2){
                title="Change Theme";
                description="Change another theme randomly!";
                icon="changeimage";
            }else{
                title="Shuffle";
                description="Shuffle to rearrange the tiles";
                icon="random";
            }
            Image img_icon=new Image(Assets.gameAtlas.findRegion(icon));
            addActor(img_icon);
            Label label_title=new Label(title, Assets.labelstyle500_36);
            label_title.setFontScale(0.8888889f);
            // The title sits 50 pixels above the icon's bottom and the description 15 above it,
            // both 20 pixels right of the icon.
            label_title.setPosition(img_icon.getRight() +20,img_icon.getY()+50);
            addActor(label_title);
            Label label_description=new Label(description, Assets.labelstyle300_28);
            label_description.setFontScale(0.85714287f);
            // Alpha 0.4 dims the description so the title stands out above it.
            label_description.getColor().a=0.4f;
            label_description.setPosition(img_icon.getRight() +20,img_icon.getY()+15);
            addActor(label_description);
        }
    }
}
