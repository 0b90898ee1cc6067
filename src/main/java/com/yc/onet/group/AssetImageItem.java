/*
 * Shows one asset picture with a check mark that can be switched on and off, and keeps a checked
 * flag in step with the mark. The picture comes from the region numbered num + 1, so num counts
 * from zero.
 */
package com.yc.onet.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;

public class AssetImageItem extends Group {


    private boolean ischeck;
    private Image check;
    private Image bg, checkbox;

    public AssetImageItem(int num) {
        bg = new Image(Assets.gameAtlas.findRegion((num + 1) + "_asset"));
        this.setSize(bg.getWidth(), bg.getHeight());
        this.setOrigin(Align.center);
        //勾选框
        checkbox = new Image(Assets.gameAtlas.findRegion("box"));
        checkbox.setPosition(this.getWidth() / 2 - checkbox.getWidth() / 2, 0);
        //勾选
        check = new Image(Assets.gameAtlas.findRegion("check"));
        // Puts the mark's bottom-right corner 8 units right of and 8 below the group's
        // bottom-right corner, so the mark hangs over the picture's edge.
        check.setPosition(getWidth() + 8, -8, Align.bottomRight);

        this.addActor(bg);
        this.addActor(check);
        check.setVisible(false);
    }


    public boolean isIscheck() {
        return ischeck;
    }

    /**
     * Sets the flag and the mark together, so isIscheck always matches what is drawn.
     */
    public void setCheckVisible(boolean checkVisible) {
        this.ischeck = checkVisible;
        check.setVisible(checkVisible);
    }


}
