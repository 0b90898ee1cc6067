/*
 * A poolable board tile: a face image drawn over a coloured cover, plus a looping ring animation
 * that is attached while the tile is selected. setCardTexture picks the face and cover for a tile
 * type and number, or strips both for a negative number. reset returns the tile to a neutral state
 * when the pool frees it.
 */
package com.yc.onet.group;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.esotericsoftware.spine.SkeletonData;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.spine.MySpineActor;
import com.yc.onet.spine.MySpineStatus;

public class Card extends Group implements Pool.Poolable {

    /**
     * Placeholder face; setCardTexture swaps in the real drawable.
     */
    private Image card = new Image(Assets.imgAtlas.findRegion("1_1"));
    private Image cover;
    private int num;

    private MySpineActor quan;

    public Card() {
        addActor(card);
        card.setOrigin(Align.center);
        // The group takes the placeholder's size. Later textures resize the images but not the
        // group.
        setSize(card.getWidth(), card.getHeight());

        cover = new Image(Assets.imgAtlas.findRegion("bg_1"));
        cover.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        cover.setOrigin(Align.center);

        setOrigin(Align.center);

        quan = new MySpineActor(ConnectGame.getRenderer(),
                new MySpineStatus(Assets.assetManager.get("animations/quan.json", SkeletonData.class)));
        // Loops on track 0, so the ring spins whenever it is attached.
        quan.getAnimationState().setAnimation(0, "zhuanquan", true);
        quan.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
    }

    public void setCardTexture(int type, int n) {
        this.num = n;
        // When n is 0, only num is updated and the images are left as they were.
        if (n > 0) {
            TextureRegion t = Assets.imgAtlas.findRegion("link_" + type + "_" + n);
            card.setDrawable(new TextureRegionDrawable(t));
            card.setSize(t.getRegionWidth(), t.getRegionHeight());

            // The cover is chosen by type: type 10 gets "bg_3", for example, and type 5 falls
            // through to "bg_1".
            if (type == 9 || type == 13) {
                cover.setDrawable(new TextureRegionDrawable(Assets.imgAtlas.findRegion("bg_2")));
            } else if (type == 8 || type == 10 || type == 11) {
                cover.setDrawable(new TextureRegionDrawable(Assets.imgAtlas.findRegion("bg_3")));
            } else if (type == 1 || type == 3 || type == 4) {
                cover.setDrawable(new TextureRegionDrawable(Assets.imgAtlas.findRegion("bg_4")));
            } else {
                cover.setDrawable(new TextureRegionDrawable(Assets.imgAtlas.findRegion("bg_1")));
            }
            cover.setSize(t.getRegionWidth(), t.getRegionHeight());

            // Adding an actor that is already a child leaves it where it is, so the face is
            // brought to the front to be drawn over its cover.
            addActor(cover);
            addActor(card);
            card.toFront();
        }
        // A negative number removes both images. A later positive call adds them back.
        if (n < 0) {
            card.remove();
            cover.remove();
        }

    }

    public void setSelect(boolean isselect) {
        if (isselect) {
            addActor(quan);
        } else {
            quan.remove();
        }
    }

    public int getNum() {
        return num;
    }

    @Override
    public void reset() {
        card.setScale(1);
        cover.setScale(1);
        setVisible(true);
        remove();
        clear();
        setScale(1);
        setRotation(0);
        setColor(getColor().r, getColor().g, getColor().b, 1);
    }
}
