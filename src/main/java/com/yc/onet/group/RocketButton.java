/*
 * Builds a 110 by 114 rocket prop button with the rocket centred and a badge showing
 * FileUtil.getRocketNum() without a plus sign; update passes new counts to the badge.
 */
package com.yc.onet.group;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;
import com.yc.onet.file.FileUtil;

public class RocketButton extends Group{
	private Image rocket;
	private NumGroup numGroup;
	
	public RocketButton(){
		rocket=new Image(Assets.gameAtlas.findRegion("rocket"));
		addActor(rocket);
		setSize(110, 114);
		rocket.setPosition(getWidth()/2, getHeight()/2, Align.center);
		
		setOrigin(Align.center);
		
		numGroup=new NumGroup(FileUtil.getRocketNum(), false);
		// Displays with fewer than 422400 pixels in total get the badge at the top right corner;
		// larger ones place it 10 up from the bottom.
		if(Gdx.graphics.getWidth()*Gdx.graphics.getHeight()<422400){
			numGroup.setPosition(getWidth()-36, getHeight()-numGroup.getHeight());
		}else{
			numGroup.setPosition(getWidth()-36, 10);
		}		
		addActor(numGroup);
	}
	
	public void update(int num,boolean add){
		numGroup.update(num, add);
	}
}
