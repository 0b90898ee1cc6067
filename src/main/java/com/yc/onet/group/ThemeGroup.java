/*
 * Shows a scrollable two-column grid of 20 theme items on a nine-patch background. Each item's
 * checked state is loaded from and saved to FileUtil using 1-based indexes. visnum counts the
 * checked items. A deselect that would leave fewer than 5 is refused: a fading warning label is
 * shown on the parent instead.
 */
package com.yc.onet.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;
import com.yc.onet.Constant;
import com.yc.onet.file.FileUtil;
import com.yc.onet.listener.SoundButtonListener;
import com.yc.onet.screen.GameScreen;

public class ThemeGroup extends Group{
	
	private AssetImageItem[] assetImageItems;
	private ScrollPane scrollPane;
	private int visnum =0;

	private GameScreen screen;

	public ThemeGroup(){

		NinePatch ninePatch = new NinePatch(Assets.gameAtlas.findRegion("themebg"), 44, 44, 60, 60);
		Image themebg = new Image(ninePatch);
		themebg.setSize(675, 1180);
		// Narrower worlds get a taller background: under 630 it is 1500 high, from 630 up to 705
		// it is 1330, and otherwise 1180.
		if(Constant.WORLDWIDTH < 705f) {
			if (Constant.WORLDWIDTH < 630f) {
				themebg.setSize(675, 1500);
			}else {
				themebg.setSize(675, 1330);
			}
		}
		setSize(themebg.getWidth(), themebg.getHeight());
		addActor(themebg);
		
		Table table = new Table();
		table.top();
		assetImageItems = new AssetImageItem[20];
		for(int i=0;i<assetImageItems.length;i++){
			assetImageItems[i] = new AssetImageItem(i);
			// An odd index calls row(), which pairs the items as (0,1), (2,3) … (18,19). The last
			// pair, 18 and 19, gets a 180 bottom pad instead of 50, so it can scroll clear of the
			// lower edge.
			if(i!=assetImageItems.length-1 && i!=assetImageItems.length-2){
				if(i%2==1)
					table.add(assetImageItems[i]).width(assetImageItems[i].getWidth()).height(assetImageItems[i].getHeight()).pad(20,30,50,30).row();
				else
					table.add(assetImageItems[i]).width(assetImageItems[i].getWidth()).height(assetImageItems[i].getHeight()).pad(20,30,50,30);
			}else {
				if(i%2==1)
					table.add(assetImageItems[i]).width(assetImageItems[i].getWidth()).height(assetImageItems[i].getHeight()).pad(20,30,180,30).row();
				else
					table.add(assetImageItems[i]).width(assetImageItems[i].getWidth()).height(assetImageItems[i].getHeight()).pad(20,30,180,30);
			}
			// FileUtil uses keys 1 to 20, so item i is stored under i+1.
			if(FileUtil.getImageAssetSelect(i+1)){
				assetImageItems[i].setCheckVisible(true);
				visnum++;
			}
			final int index = i;
			assetImageItems[i].addListener(new SoundButtonListener(assetImageItems[i], 0.9f){
				@Override
				public void clickEffect() {
					super.clickEffect();
					// visnum is decremented first. If it falls below 5, the item stays checked,
					// nothing is saved, and visnum is set to 5.
					if(assetImageItems[index].isIscheck()){
						visnum--;
						if(visnum<5){
							final Label label = new Label("Select at least 5 themes!",Assets.labelstyle60);
							label.setAlignment(Align.center);
							label.setFontScale(0.6f);
							label.setColor(Color.BLACK);
							// The position is in the parent's coordinates, because the label is
							// added to the parent. It stays 1 s, fades for 0.5 s, then removes
							// itself.
							label.setPosition(Constant.WORLDWIDTH/2, 150, Align.center);
							label.addAction(Actions.sequence(Actions.delay(1), Actions.fadeOut(0.5f), Actions.run(new Runnable() {
								@Override
								public void run() {
									label.remove();
								}
							})));
							ThemeGroup.this.getParent().addActor(label);
							visnum = 5;
							return;
						}
						assetImageItems[index].setCheckVisible(false);
						FileUtil.setImageAssetSelect(index+1, false);
					}else {
						visnum++;
						assetImageItems[index].setCheckVisible(true);
						FileUtil.setImageAssetSelect(index+1, true);
					}
				}
			});
		}
		
		scrollPane = new ScrollPane(table, new ScrollPane.ScrollPaneStyle());
		// Leaves 100 pixels of the background below the pane. setScrollingDisabled(true, false)
		// turns off horizontal scrolling only.
		scrollPane.setSize(getWidth(), getHeight()-100);
		scrollPane.setScrollingDisabled(true, false);
		addActor(scrollPane);
	}

}
