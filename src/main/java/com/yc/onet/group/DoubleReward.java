/*
 * Animates the doubling of two rewards. Each reward is drawn as a pair of identical icons, stacked
 * at one spot and backed by a rotating light. Each pair shrinks, then splits 40 units each way
 * while growing to 0.9 scale. Under each reward a "+1" label shakes and pulses, and then both
 * labels turn into "+2" while a spine burst plays. typeFrom is shown on the left and type on the
 * right.
 */
package com.yc.onet.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.Constant;
import com.yc.onet.spine.MySpineActor;
import com.yc.onet.spine.MySpineStatus;

//双倍奖励
public class DoubleReward extends Group {

    public DoubleReward(int typeFrom, int type) {
        RewardLight rewardFrom = new RewardLight(nameOfReward(typeFrom));
        RewardLight rewardFrom1 = new RewardLight(nameOfReward(typeFrom));

        RewardLight reward = new RewardLight(nameOfReward(type));
        RewardLight reward1 = new RewardLight(nameOfReward(type));
        // Spans the world width, with the height of the left icon.
        setSize(Constant.WORLDWIDTH, rewardFrom.getHeight());

        // The left pair sits 120 units in from the left edge and the right pair 120 units in from
        // the right edge.
        rewardFrom.setPosition(120, 0, Align.bottomLeft);
        rewardFrom1.setPosition(120, 0, Align.bottomLeft);
        reward.setPosition(getWidth() - 120, 0, Align.bottomRight);
        reward1.setPosition(getWidth() - 120, 0, Align.bottomRight);

        rewardFrom.setOrigin(Align.center);
        rewardFrom1.setOrigin(Align.center);
        reward.setOrigin(Align.center);
        reward1.setOrigin(Align.center);

        // Each copy in a pair moves the opposite way, so they separate: a 0.3 s shrink, then a 0.4
        // s move and grow.
        rewardFrom.addAction(Actions.sequence(Actions.scaleTo(0.5f, 0.5f, 0.3f), Actions.parallel(Actions.moveBy(-40, 0, 0.4f), Actions.scaleTo(0.9f, 0.9f, 0.4f))));
        rewardFrom1.addAction(Actions.sequence(Actions.scaleTo(0.5f, 0.5f, 0.3f), Actions.parallel(Actions.moveBy(40, 0, 0.4f), Actions.scaleTo(0.9f, 0.9f, 0.4f))));

        reward.addAction(Actions.sequence(Actions.scaleTo(0.5f, 0.5f, 0.3f), Actions.parallel(Actions.moveBy(40, 0, 0.4f), Actions.scaleTo(0.9f, 0.9f, 0.4f))));
        reward1.addAction(Actions.sequence(Actions.scaleTo(0.5f, 0.5f, 0.3f), Actions.parallel(Actions.moveBy(-40, 0, 0.4f), Actions.scaleTo(0.9f, 0.9f, 0.4f))));

        MySpineActor left = new MySpineActor(ConnectGame.getRenderer(),
                new MySpineStatus(Assets.assetManager.get("animations/shuzitx.json", SkeletonData.class)));
        Label labelLeft = new Label("+1", Assets.labelstyle700_48);
        labelLeft.setAlignment(Align.center);

        MySpineActor right = new MySpineActor(ConnectGame.getRenderer(),
                new MySpineStatus(Assets.assetManager.get("animations/shuzitx.json", SkeletonData.class)));
        Label labelRight = new Label("+1", Assets.labelstyle700_48);
        labelRight.setAlignment(Align.center);

        // Each label is centred under its icon's starting spot, 70 units below the group's bottom.
        // Positions are read before any action runs.
        labelLeft.setPosition(rewardFrom.getX() + rewardFrom.getWidth() / 2, -70, Align.bottom);
        labelRight.setPosition(reward.getX() + reward.getWidth() / 2, -70, Align.bottom);

        // Each burst is placed at the centre of its label.
        left.setPosition(labelLeft.getX() + labelLeft.getWidth() / 2, labelLeft.getY() + labelLeft.getHeight() / 2);
        right.setPosition(labelRight.getX() + labelRight.getWidth() / 2, labelRight.getY() + labelRight.getHeight() / 2);

        labelLeft.addAction(Actions.sequence(Actions.moveBy(-5, 0, 0.05f), Actions.moveBy(10, 0, 0.1f), Actions.moveBy(-10, 0, 0.1f),
                Actions.moveBy(5, 0, 0.05f), Actions.scaleTo(1.2f, 1.2f, 0.2f), Actions.scaleTo(1, 1, 0.2f)));
        labelRight.addAction(Actions.sequence(Actions.moveBy(-5, 0, 0.05f), Actions.moveBy(10, 0, 0.1f), Actions.moveBy(-10, 0, 0.1f),
                Actions.moveBy(5, 0, 0.05f), Actions.scaleTo(1.2f, 1.2f, 0.2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        left.getAnimationState().setAnimation(0, "animation", false);
                        right.getAnimationState().setAnimation(0, "animation", false);
                        labelLeft.setText("+2");
                        labelRight.setText("+2");
                    }
                }), Actions.scaleTo(1, 1, 0.2f)));

        // rewardFrom1 goes in before rewardFrom, so it is drawn beneath it. Labels and bursts are
        // added last, so they are drawn on top.
        addActor(rewardFrom1);
        addActor(rewardFrom);

        addActor(reward);
        addActor(reward1);
        addActor(labelLeft);
        addActor(labelRight);

        addActor(left);
        addActor(right);

    }

    /**
     * An icon with a light behind it. The light is added first, so it is drawn underneath, and it
     * turns 360 degrees every 3 seconds forever.
     */
    public class RewardLight extends Group {
        public RewardLight(String name) {
            Image bg = new Image(Assets.gameAtlas.findRegion(name));
            this.setSize(bg.getWidth(), bg.getHeight());
            Image light = new Image(Assets.gameAtlas.findRegion("2_2_light"));
            light.setPosition(this.getWidth() / 2, this.getHeight() / 2, Align.center);
            light.setOrigin(Align.center);
            light.addAction(Actions.forever(Actions.rotateBy(360, 3)));
            addActor(light);
            addActor(bg);
        }
    }

    public String nameOfReward(int type) {
		// Type 2 gives "bigshuffle", type 3 gives "bigremovebomb", and any other value gives
		// "bigtip".
		if (type==2){
			return "bigshuffle";
		}else if (type==3){
			return "bigremovebomb";
		}else{
			return "bigtip";
		}
	}
}
