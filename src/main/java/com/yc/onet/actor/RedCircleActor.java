/*
 * Builds a badge: a red circle image with the given count centered on it, the label raised 3
 * pixels, and the group sized to the circle. When the count exceeds 3, an x image is added at the
 * center. It pulses forever, scaling up by 0.3 over 0.4 seconds and back.
 */
package com.yc.onet.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;

public class RedCircleActor extends Group {
    public RedCircleActor(int times) {
        Image red = new Image(Assets.gameAtlas.findRegion("redcircle"));
        setSize(red.getWidth(), red.getHeight());
        addActor(red);
        Label label = new Label("" + times, Assets.labelstyle500_36);
        label.setAlignment(Align.center);
        label.setPosition(getWidth() / 2, getHeight() / 2 + 3, Align.center);
        addActor(label);
        if (times > 3) {
            Image img = new Image(Assets.gameAtlas.findRegion("x"));
            img.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            // Centered origin makes the pulse grow around the middle instead of the corner.
            img.setOrigin(Align.center);
            addActor(img);
            img.addAction(Actions.forever(Actions.sequence(Actions.scaleBy(0.3f, 0.3f, 0.4f), Actions.scaleBy(-0.3f, -0.3f, 0.4f))));
        }
    }
}
