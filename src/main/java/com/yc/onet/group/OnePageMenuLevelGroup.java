package com.yc.onet.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;
import com.yc.onet.Constant;

/**
 * 一页level菜单
 */
public class OnePageMenuLevelGroup extends Group{
	/**
	 * One page holds 100 levels starting at level+1. They are laid out 5 per row over 20 rows in
	 * snake order.
	 */
	public OnePageMenuLevelGroup(int level){
		OneLevelGroup[] oneLevelGroups=new OneLevelGroup[100];
		Image[] arrows=new Image[80];
		Image[] ll=new Image[19];
		for (int i = 0; i < 100; i++) {
			oneLevelGroups[i]=new OneLevelGroup(i+level+1);
			addActor(oneLevelGroups[i]);
		}
		for (int i = 0; i < 80; i++) {
			arrows[i]=new Image(Assets.gameAtlas.findRegion("1_4_arrow"));
			arrows[i].setOrigin(Align.center);
			// Each row has 4 arrows between its 5 cells. Odd rows run right to left, so their
			// arrows turn 180.
			if (i/4%2==1) {
				arrows[i].setRotation(180);
			}
			addActor(arrows[i]);
			
			// 19 vertical arrows join the 20 rows. Even i sit on the right edge, where even rows
			// end, and odd i on the left.
			if (i<19) {
				ll[i]=new Image(Assets.gameAtlas.findRegion("1_4_arrow"));
				ll[i].setOrigin(Align.center);
				ll[i].setRotation(-90);
				addActor(ll[i]);
			}
		}
		
		float ww=arrows[0].getWidth();
		float ww2=oneLevelGroups[0].getWidth();
		float hh2=oneLevelGroups[0].getHeight();
		// The height is 20 rows plus 19 gaps, each one arrow wide.
		setSize(Constant.WORLDWIDTH, hh2*20+19*ww);
		
		float start=(Constant.WORLDWIDTH-ww2*5-ww*4)/2;
		for (int i = 0; i < 100; i++) {
			// Even rows fill from the left and odd rows from the right edge. For example, i=7 is
			// row 1, third cell from the right.
			if (i/5%2==0) {
				oneLevelGroups[i].setPosition(start+(ww2+ww)*(i%5), getHeight()-(hh2+ww)*(i/5), Align.topLeft);
			}else{
				oneLevelGroups[i].setPosition(getWidth()-start-(ww2+ww)*(i%5), getHeight()-(hh2+ww)*(i/5), Align.topRight);
			}
		}
		
		for (int i = 0; i < 80; i++) {
			arrows[i].setPosition(ww/2+ww2+start+(ww2+ww)*(i%4), getHeight()-hh2/2-(hh2+ww)*(i/4), Align.center);
		}
		
		for (int i = 0; i < 19; i++) {
			if (i%2==1) {
				ll[i].setPosition(ww2/2+start, getHeight()-hh2-ww/2-(hh2+ww)*i-3*2, Align.center);
			}else{
				ll[i].setPosition(getWidth()-start-ww2/2, getHeight()-hh2-ww/2-(hh2+ww)*i-3*2, Align.center);
			}
		}
		
	}
}
