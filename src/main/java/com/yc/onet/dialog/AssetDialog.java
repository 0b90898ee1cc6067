/*
 * Builds a full-screen theme picker: 26 items laid out three per row in a vertically scrolling
 * table, each sliding into place after a staggered delay. Tapping an item toggles its check mark
 * and saves the choice through FileUtil under key index+1. visnum counts the selected items and
 * blocks any deselection that would leave fewer than five. The cancel button shrinks every item,
 * fades the dialog out and then closes it, which notifies the listener.
 */
package com.yc.onet.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;
import com.yc.onet.Constant;
import com.yc.onet.file.FileUtil;
import com.yc.onet.group.AssetImageItem;
import com.yc.onet.listener.SoundButtonListener;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class AssetDialog extends BaseDialog {

    private ScrollPane scrollPane;
    private AssetImageItem[] assetImageItems;
    /**
     * Counts the selected themes. It has no initializer, so the count built in init, which runs
     * from BaseDialog's constructor before this class's field initializers, survives; adding "= 0"
     * would reset it after init.
     */
    private int visnum;

    public AssetDialog(BaseDialogListener listener) {
        super(listener);
    }

    @Override
    protected void init(){
        super.init();
        setSize(Constant.WORLDWIDTH,Constant.WORLDHEIGHT);

        Label title = new Label("Themes", Assets.labelstyle700_48);
        title.setAlignment(Align.center);
        title.setPosition(getWidth()/2f,getHeight()-35f,Align.top);
        addActor(title);
        Label des = new Label("Select at least 5 themes", Assets.labelstyle500_36);
        // Scales the 36-size style down to about 28 (36 × 0.7777778 = 28).
        des.setFontScale(0.7777778f);
        des.getColor().a=0.4f;
        des.setAlignment(Align.center);
        des.setPosition(getWidth()/2f,getHeight()-120f,Align.center);
        addActor(des);

        Image cancel = new Image(Assets.gameAtlas.findRegion("cancel"));
        cancel.setOrigin(Align.center);
        cancel.setPosition(getWidth()-10f,getHeight()-25f,Align.topRight);
        cancel.setName("cancel");
        addActor(cancel);

        // On worlds narrower than 620, every cell pad shrinks by 15 and items scale to 0.85; for
        // example, pads go from 20/25/30/25 to 5/10/15/10.
        float hspace=Constant.WORLDWIDTH<620?15:0;
        Table scrollContent=new Table().top();
        scrollContent.padTop(130f);

        // 26 items give eight full rows and a last row of two (indices 24 and 25).
        assetImageItems = new AssetImageItem[26];
        for (int i = 0; i < assetImageItems.length; i++) {
            assetImageItems[i]=new AssetImageItem(i);
            int yu = i%3;
            // every third item ends a row
            if(yu==2){
                scrollContent.add(assetImageItems[i])
                        .width(assetImageItems[i].getWidth()).height(assetImageItems[i].getHeight())
                        .pad(20f-hspace,25f-hspace,30f-hspace,25f-hspace)
                        .row();
            }else {
                scrollContent.add(assetImageItems[i])
                        .width(assetImageItems[i].getWidth()).height(assetImageItems[i].getHeight())
                        .pad(20f-hspace,25f-hspace,30f-hspace,25f-hspace);
            }
            // Saved selections are restored and counted; saved keys are one-based.
            if(FileUtil.getImageAssetSelect(i+1)){
                assetImageItems[i].setCheckVisible(true);
                visnum++;
            }
            if(Constant.WORLDWIDTH<620){
                assetImageItems[i].setScale(0.85f);
            }
            assetImageItems[i].setVisible(false);
            // Each item starts hidden and 130 lower, then appears and slides back over 0.5 s. The
            // delay 0.05·i/3 + 0.02·column uses float division, so item 7 (column 1) waits about
            // 0.117 + 0.02 = 0.137 s.
            assetImageItems[i].addAction(sequence(Actions.moveBy(0,-130f),delay(0.05f*i/3f+0.02f*yu),Actions.visible(true),Actions.moveBy(0,130f,0.5f,Interpolation.swingOut)));
            int finalI = i;
            assetImageItems[i].addListener(new SoundButtonListener(assetImageItems[i],0.9f){
                @Override
                public void clickEffect() {
                    super.clickEffect();
                    // On deselect the count is lowered first and then checked; below five a tip is
                    // shown, the count is set back to 5, and the item and its saved state stay as
                    // they were.
                    if(assetImageItems[finalI].isIscheck()){
                        visnum--;

                        // at least 5 themes must stay selected
                        if(visnum<5){
                            Label tip = new Label("Select at least 5 themes!", Assets.labelstyle500_36);
                            tip.setAlignment(Align.center);
                            tip.setColor(Color.WHITE);
                            tip.setPosition(Constant.WORLDWIDTH/2f,Constant.WORLDHEIGHT/3f,Align.bottom);
                            // The tip stays one second, fades over half a second and then removes
                            // itself.
                            tip.addAction(sequence(delay(1f),fadeOut(0.5f),run(new Runnable() {
                                @Override
                                public void run() {
                                    tip.remove();
                                }
                            })));
                            addActor(tip);
                            visnum=5;
                            return;
                        }
                        assetImageItems[finalI].setCheckVisible(false);
                        FileUtil.setImageAssetSelect(finalI+1,false);
                    }else {
                        visnum++;
                        assetImageItems[finalI].setCheckVisible(true);
                        FileUtil.setImageAssetSelect(finalI+1,true);
                    }


                }
            });
        }


        scrollPane= new ScrollPane(scrollContent,new ScrollPane.ScrollPaneStyle());
        scrollPane.setSize(getWidth(),getHeight()-155f);
        // Only vertical scrolling is allowed; the empty style draws no background or scroll bars.
        scrollPane.setScrollingDisabled(true,false);
        addActor(scrollPane);

        setOrigin(Align.center);
        setPosition(Constant.WORLDWIDTH/2f,640f,Align.center);
        cancel.addListener(new SoundButtonListener(){
            @Override
            public void clickEffect() {
                super.clickEffect();
                for (int i = 0; i < assetImageItems.length; i++) {
                    // Items first grow by 0.08 over 0.1 s, then shrink by 0.38 over 0.2 s, so a
                    // scale of 1 ends at 0.7 (0.85 ends at 0.55) while the dialog fades out over
                    // 0.3 s.
                    assetImageItems[i].addAction(sequence(Actions.scaleBy(0.08f,0.08f,0.1f,Interpolation.sineOut),Actions.scaleBy(-0.38f,-0.38f,0.2f,Interpolation.sine)));
                }
                addAction(sequence(fadeOut(0.3f),run(new Runnable() {
                    @Override
                    public void run() {
                        close();
                    }
                })));
            }
        });

    }

    @Override
    protected void show() {
        super.show();

    }

    public int getVisnum() {
        return visnum;
    }

    public void setVisnum(int visnum) {
        this.visnum = visnum;
    }
}
