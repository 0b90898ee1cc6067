/*
 * Represents one 128×128 board tile as a group made of a floor, a picture and a shadow border,
 * plus an optional bomb countdown. setTexture rebuilds the children from the image asset type in
 * GameStatus. While the tile is a bomb and not stopped, act runs the countdown, updates the
 * BombActor ring, and calls the listener's showBombExplode when time runs out. setStop and setBoom
 * keep the bomb's pulsing in step with the stop flag, and reset clears the tile for pooling.
 */
package com.yc.onet.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.yc.onet.Assets;
import com.yc.onet.GameStatus;
import com.yc.onet.listener.OperateListener;

public class ImageGroup extends Group implements Pool.Poolable {
    private Image image; //用来表示图片的
    private Image floor;  //用来表示地板的
    private Image coverBorder;   //用来显示边框

    private float elapse;
    private int imgNum;
    private boolean stop;     //用来确定是否停止运动
    private boolean isBoom;
    private String imgName;

    private BombActor bombActor; //用来表示计时
    private float bommTimes;
    private OperateListener listener;
    private int assettype;

    /**
     * Pooled tiles get empty images here; nothing is added as a child until setTexture runs.
     */
    public ImageGroup(OperateListener operateListener) {
        this.listener = operateListener;
        isBoom = false;
        setSize(128, 128);
        setOrigin(Align.center);

        image = new Image();
        floor = new Image();
        coverBorder = new Image(Assets.imgAtlas.findRegion("kuai_shadow"));
    }

    /**
     * Builds a finished tile at once from asset type 8 on floor bg_4, without a listener.
     */
    public ImageGroup(int imgNum) {
        isBoom = false;
        setSize(128, 128);
        setOrigin(Align.center);

        image = new Image(Assets.imgAtlas.findRegion("8_" + imgNum));
        floor = new Image(Assets.imgAtlas.findRegion("bg_4"));
        addActor(floor);
        addActor(image);
        coverBorder = new Image(Assets.imgAtlas.findRegion("kuai_shadow"));
        addActor(coverBorder);
    }


    public void setTexture(int imgNum) {
        // Numbers outside 1..50 leave the tile unchanged.
        if (imgNum <= 0 || imgNum > 50) {
            return;
        }
        // clearChildren also drops any bomb overlay, which is rebuilt below when isBoom is set.
        clearChildren();
        //从GameStatus中获得当前的图片素材类型
        //每一种素材类型所用的方块背景需要手动确定
        assettype = GameStatus.getInstance().getImageAssetType();
        // Example: asset type 13 with number 7 gives region 13_7 on floor bg_2; any type not
        // listed gets bg_3.
        TextureRegion region = Assets.imgAtlas.findRegion(assettype + "_" + imgNum);
        image.setDrawable(new TextureRegionDrawable(region));
        image.setSize(region.getRegionWidth(), region.getRegionHeight());

        switch (assettype) {
            case 2:
            case 11:
            case 16:
            case 20:
            case 23:
                floor.setDrawable(new TextureRegionDrawable(Assets.imgAtlas.findRegion("bg_1")));
                break;
            case 13:
            case 18:
            case 19:
            case 21:
                floor.setDrawable(new TextureRegionDrawable(Assets.imgAtlas.findRegion("bg_2")));
                break;
            case 5:
            case 7:
            case 8:
            case 10:
            case 14:
            case 24:
            case 25:
                floor.setDrawable(new TextureRegionDrawable(Assets.imgAtlas.findRegion("bg_4")));
                break;
            case 17:
                floor.setDrawable(new TextureRegionDrawable(Assets.imgAtlas.findRegion("bg_5")));
                break;
            default:
                floor.setDrawable(new TextureRegionDrawable(Assets.imgAtlas.findRegion("bg_3")));
                break;

        }
        // The floor takes the picture's size, and adding floor, picture and border in that order
        // puts the border on top.
        floor.setSize(image.getWidth(), image.getHeight());
        addActor(floor);
        addActor(image);
        addActor(coverBorder);
        if (isBoom) {
            if (bombActor != null) {
                bombActor.remove();
                bombActor = null;
            }
            // The ring is set from the time left: with bommTimes 91 and elapse 45.5 it gets 0.5.
            bombActor = new BombActor(getWidth());
            bombActor.setY(-3);
            bombActor.setName("bomb");
            addActor(bombActor);
            bombActor.setPercent((bommTimes - elapse) / bommTimes);

        }
        this.imgNum = imgNum;


        if (isBoom) {
            if (stop) {
                if (bombActor != null) {
                    bombActor.setBombStatus(false);
                }
            } else {
                if (bombActor != null) {
                    bombActor.setBombStatus(true);
                }
            }
        }

    }

    public void setTexture(int imgNum, int subNum) {
        String s = "k_" + imgNum;
        // Example: 105 with sub 2 gives k_105_2, while 7 gives k_7 and ignores subNum. addActor on
        // an existing child moves it to the top of the draw order.
        if (imgNum >= 100) {
            s = "k_" + imgNum + "_" + subNum;
        }
        TextureRegion region = Assets.imgAtlas.findRegion(s);
        image.setDrawable(new TextureRegionDrawable(region));
        image.setSize(region.getRegionWidth(), region.getRegionHeight());
        addActor(image);
        imgName = s;
    }


    public void setTexture(String s) {
        TextureRegion region = Assets.imgAtlas.findRegion(s);
        image.setDrawable(new TextureRegionDrawable(region));
        image.setSize(region.getRegionWidth(), region.getRegionHeight());
        addActor(image);
        imgName = s;
    }

    @Override
    public void reset() {
        // clear removes all children, actions and listeners, so setTexture must run again before
        // reuse. The color keeps its tint, and only alpha goes back to 1.
        setVisible(true);
        remove();
        clear();
        isBoom = false;
        elapse = 0;
        bommTimes = 0;
        stop = false;
        setScale(1);
        setRotation(0);
        setColor(getColor().r, getColor().g, getColor().b, 1);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isBoom&&!stop) {
            // Time only advances while the tile is not stopped, so setStop(true) pauses the
            // countdown. Once elapse passes bommTimes the listener is told, and clearing isBoom
            // keeps it from firing again; the overlay stays attached.
            elapse += delta;
            bombActor.setPercent((bommTimes - elapse) / bommTimes);
            if (elapse > bommTimes) {
                listener.showBombExplode();
                bombActor.setBombStatus(false);
                isBoom=false;
                elapse=0;
                bommTimes=0;
            }
        }
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        // Stopping pauses both the countdown in act and the pulse; resuming restarts the pulse
        // from its first delay.
        this.stop = stop;
        if (isBoom) {
            if (stop) {
                if (bombActor != null) {
                    bombActor.setBombStatus(false);
                }
            } else {
                if (bombActor != null) {
                    bombActor.setBombStatus(true);
                }
            }
        }
    }

    public float getElapse() {
        return elapse;
    }

    public void setElapse(float elapse) {
        this.elapse = elapse;
        if (isBoom) {
            // Updates the ring at once instead of waiting for the next act.
            bombActor.setPercent((bommTimes - elapse) / bommTimes);
        }
    }

    public int getImgNum() {
        return imgNum;
    }

    public void setImgNum(int imgNum) {
        this.imgNum = imgNum;
    }

    public boolean isBoom() {
        return isBoom;
    }

    public void setBoom(boolean boom) {
        isBoom = boom;
        // Any old overlay is replaced by a new one whose ring starts at the current bommTimes and
        // elapse, so set those first.
        if (isBoom) {
            if (bombActor != null) {
                bombActor.remove();
                bombActor = null;
            }
            bombActor = new BombActor(getWidth());
            bombActor.setY(-3);
            bombActor.setName("bomb");
            addActor(bombActor);
            bombActor.setPercent((bommTimes - elapse) / bommTimes);
        } else {
            // Turning the bomb off detaches the overlay but keeps the reference.
            if (bombActor != null) {
                bombActor.remove();
            }
        }

        if (isBoom) {
            if (stop) {
                if (bombActor != null) {
                    bombActor.setBombStatus(false);
                }
            } else {
                if (bombActor != null) {
                    bombActor.setBombStatus(true);
                }
            }
        }
    }

    public float getBommTimes() {
        return bommTimes;
    }

    public void setBommTimes(float bommTimes) {
        this.bommTimes = bommTimes;
    }

    public void resetBommTimes() {
        // This is in the same seconds that act adds as delta.
        setBommTimes(91);
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public int getAssettype() {
        return assettype;
    }

    public void setAssettype(int assettype) {
        this.assettype = assettype;
    }
}
