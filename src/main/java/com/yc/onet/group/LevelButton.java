/*
 * A button sized to the "loginbuttonbg" image that shows "Level N" in the centre, placed 6 units
 * above the middle.
 */
package com.yc.onet.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;

public class LevelButton extends Group {
	private Label levelLabel;
	public LevelButton(int level) {
		super();
		Image image=new Image(Assets.gameAtlas.findRegion("loginbuttonbg"));
		setSize(image.getWidth(), image.getHeight());
		addActor(image);
		levelLabel=new Label("Level "+level, Assets.labelstyle56shadow);
		levelLabel.setAlignment(Align.center);
		levelLabel.setPosition(image.getWidth()/2, image.getHeight()/2+6, Align.center);
		addActor(levelLabel);
	}
	
}
