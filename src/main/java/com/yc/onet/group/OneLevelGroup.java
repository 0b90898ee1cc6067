/*
 * Builds one level cell for the level map, chosen by comparing level with FileUtil.getNowLevel().
 * Earlier levels get the normal background plus three stars, the current level gets the same
 * background with a circle marker at its origin, and later levels get the other background. Every
 * cell ends with the level number centred on it.
 */
package com.yc.onet.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;
import com.yc.onet.file.FileUtil;

/**
 * 一关卡的0-3颗星和number
 */
public class OneLevelGroup extends Group{
	public OneLevelGroup(int level){
		int top= FileUtil.getNowLevel();
		if(level<top){
			Image bg=new Image(Assets.gameAtlas.findRegion("1_4_bg_1"));
			setSize(bg.getWidth(), bg.getHeight());
			addActor(bg);
			// The first starnum slots use the lit star and the rest the grey one; for example, 2
			// gives two lit stars and one grey. Stars sit inset by 10 at the left and right
			// corners and at the bottom centre.
			int starnum=FileUtil.getLevelStar(level);
			Image[] stars=new Image[3];
			for(int i=0;i<3;i++){
				if(i<starnum){
					stars[i]=new Image(Assets.gameAtlas.findRegion("star"));
				}else{
					stars[i]=new Image(Assets.gameAtlas.findRegion("stargrey"));
				}
				stars[i].setSize(30, 30);
				if (i==0) {
					stars[i].setPosition(10, 10);
				}
				if (i==1) {
					stars[i].setPosition(getWidth()/2, 0, Align.bottom);
				}
				if (i==2) {
					stars[i].setPosition(getWidth()-10, 10, Align.bottomRight);
				}
				addActor(stars[i]);
				
			}
		}else if(level==top){
			Image bg=new Image(Assets.gameAtlas.findRegion("1_4_bg_1"));
			setSize(bg.getWidth(), bg.getHeight());
			addActor(bg);
			
			Image circle=new Image(Assets.gameAtlas.findRegion("1_4_circle"));
			addActor(circle);
		}else{
			Image bg=new Image(Assets.gameAtlas.findRegion("1_4_bg_2"));
			setSize(bg.getWidth(), bg.getHeight());
			addActor(bg);
		}
		Label label=new Label(""+level, Assets.labelstyle56shadow);
		label.setAlignment(Align.center);
		label.setFontScale(0.64285713f);
		label.setPosition(getWidth()/2, getHeight()/2, Align.center);
		addActor(label);
	}
}
