/*
 * Lays out 100 level cells, for levels level+1 through level+100, as 20 rows of 5 in a snake. Even
 * rows run left to right and odd rows right to left, with arrows between neighbours and a downward
 * arrow where each row turns into the next. All spacing comes from the first cell's size and the
 * first arrow's width, and that width serves as the gap in both directions.
 */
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
	public OnePageMenuLevelGroup(int level){
		OneLevelGroup[] oneLevelGroups=new OneLevelGroup[100];
		Image[] arrows=new Image[80];
		Image[] downArrows=new Image[19];
		for (int i = 0; i < 100; i++) {
			oneLevelGroups[i]=new OneLevelGroup(i+level+1);
			addActor(oneLevelGroups[i]);
		}
		for (int i = 0; i < 80; i++) {
			arrows[i]=new Image(Assets.gameAtlas.findRegion("1_4_arrow"));
			arrows[i].setOrigin(Align.center);
			// Arrows are made four per row, so rows 1, 3, 5 and so on get arrows turned to point
			// left, matching the reversed cell order.
			if (i/4%2==1) {
				arrows[i].setRotation(180);
			}
			addActor(arrows[i]);
			
			if (i<19) {
				downArrows[i]=new Image(Assets.gameAtlas.findRegion("1_4_arrow"));
				downArrows[i].setOrigin(Align.center);
				downArrows[i].setRotation(-90);
				addActor(downArrows[i]);
			}
		}
		
		float arrowWidth=arrows[0].getWidth();
		float cellWidth=oneLevelGroups[0].getWidth();
		float cellHeight=oneLevelGroups[0].getHeight();
		setSize(Constant.WORLDWIDTH, cellHeight*20+19*arrowWidth);
		
		// This left margin centres five cells and four gaps; odd rows use the same margin from the
		// right, so their slots line up with the even rows.
		float start=(Constant.WORLDWIDTH-cellWidth*5-arrowWidth*4)/2;
		for (int i = 0; i < 100; i++) {
			if (i/5%2==0) {
				oneLevelGroups[i].setPosition(start+(cellWidth+arrowWidth)*(i%5), getHeight()-(cellHeight+arrowWidth)*(i/5), Align.topLeft);
			}else{
				oneLevelGroups[i].setPosition(getWidth()-start-(cellWidth+arrowWidth)*(i%5), getHeight()-(cellHeight+arrowWidth)*(i/5), Align.topRight);
			}
		}
		
		for (int i = 0; i < 80; i++) {
			arrows[i].setPosition(arrowWidth/2+cellWidth+start+(cellWidth+arrowWidth)*(i%4), getHeight()-cellHeight/2-(cellHeight+arrowWidth)*(i/4), Align.center);
		}
		
		for (int i = 0; i < 19; i++) {
			// Row 0 ends at the right, so even i drops from the right column and odd i from the
			// left; each arrow sits in the gap below row i, 6 units lower.
			if (i%2==1) {
				downArrows[i].setPosition(cellWidth/2+start, getHeight()-cellHeight-arrowWidth/2-(cellHeight+arrowWidth)*i-3*2, Align.center);
			}else{
				downArrows[i].setPosition(getWidth()-start-cellWidth/2, getHeight()-cellHeight-arrowWidth/2-(cellHeight+arrowWidth)*i-3*2, Align.center);
			}
		}
		
	}
}
