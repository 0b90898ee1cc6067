/*
 * A prop button that shows a spine animation, a count of remaining uses and an icon for unlimited
 * use. setEndless swaps which of the count and the icon is visible. The count starts from the
 * value stored through FileUtil.getChangeAssetNum.
 */
package com.yc.onet.group;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.file.FileUtil;
import com.yc.onet.spine.MySpineActor;
import com.yc.onet.spine.MySpineStatus;

//替换资产的按钮
public class ChangeAssetButton extends Group {

    private MySpineActor change = new MySpineActor(ConnectGame.getRenderer(),
            new MySpineStatus(Assets.assetManager.get("animations/prop.json", SkeletonData.class)));

    private NumGroup numGroup;
    private Image endlessImg;

    public ChangeAssetButton() {
        // Plays "change" once; showAni later switches to "change2".
        change.getAnimationState().setAnimation(0, "change", false);
        addActor(change);
        // Fixed 110x114 hit area. setOrigin(Align.center) centres the origin.
        setSize(110, 114);
        change.setPosition(getWidth() / 2, getHeight() / 2 + 5);
        setOrigin(Align.center);
        //数字组合
        numGroup = new NumGroup(FileUtil.getChangeAssetNum(), false);
        //无限次数的图标
        endlessImg = new Image(Assets.gameAtlas.findRegion("2_1_unlimited"));
        //adjust position
        if (Gdx.graphics.getWidth() * Gdx.graphics.getHeight() < 422400) {
            numGroup.setPosition(getWidth() - 36, getHeight() - numGroup.getHeight());
            endlessImg.setPosition(getWidth() - 35, getHeight() - endlessImg.getHeight());
        } else {
            numGroup.setPosition(getWidth() - 36, 10);
            endlessImg.setPosition(getWidth() - 45, 5);
        }
        addActor(numGroup);
        addActor(endlessImg);
        // Stays hidden until setEndless(true) is called.
        endlessImg.setVisible(false);
    }

    public void update(int n, boolean touch) {
        // Passes the new count and the touch flag on to the badge.
        numGroup.update(n, touch);
    }

    public void updatebg() {

    }

    public void showAni() {
        change.getAnimationState().setAnimation(0, "change2", false);
    }

    public void setCNumGroupVis(boolean visible) {
        numGroup.setVisible(visible);
    }

    public void setEndless(boolean endless) {
        if (endless) {
            endlessImg.setVisible(true);
            numGroup.setVisible(false);
        } else {
            endlessImg.setVisible(false);
            numGroup.setVisible(true);
        }
    }
}
