/*
 * Builds the theme selection screen: a cropped background, a centred title, a back button and a
 * centred theme group, all added to the stage in drawing order. The theme group is shrunk and
 * lowered when the world is too narrow for it. Both the back button and the back() hook return to
 * MainScreen, but back() first closes the last dialog in the dialogs list, if there is one.
 */
package com.yc.onet.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.Constant;
import com.yc.onet.dialog.BaseDialog;
import com.yc.onet.group.AssetImageItem;
import com.yc.onet.group.ThemeGroup;
import com.yc.onet.listener.SoundButtonListener;
import com.yc.onet.until.LayerUtils;

public class AssetScreen extends BaseScreen {
	
	private AssetImageItem[] assetImageItems;
	private ScrollPane scrollPane;
	Array<BaseDialog> dialogs = new Array<BaseDialog>();
	private int visnum = 0;
	
	public AssetScreen(final ConnectGame g) {
		super(g);
		
		// Crops the background texture from its top-left corner to one pixel wider than the world,
		// then stretches it to the full world size.
		TextureRegion bgRegion = new TextureRegion(Assets.getBg(), 0, 0,
				(int)Constant.WORLDWIDTH + 1, 1281);
		
		// 背景
		Image bgImage = new Image(bgRegion);
		bgImage.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
		stage.addActor(bgImage);
		
		// 标题
		Label titleLancher = new Label("Themes", Assets.labelstyle60shadow);
		titleLancher.setAlignment(Align.center);
		titleLancher.setFontScale(0.9166667f);
		titleLancher.setPosition(Constant.WORLDWIDTH / 2, 1215,
				Align.center);
		stage.addActor(titleLancher);
		
		// 返回按钮
		Group backBtnGroup = LayerUtils.createImageButton(Assets.gameAtlas.findRegion("topbuttonbg"),
				Assets.gameAtlas.findRegion("back"), 0, 0);
		backBtnGroup.setOrigin(Align.center);
		// Places the button so that its top edge sits at y 1255.
		backBtnGroup.setPosition(30, 1255 - backBtnGroup.getHeight());
		stage.addActor(backBtnGroup);
		
		// 主题
		ThemeGroup themeGroup = new ThemeGroup();
		themeGroup.setPosition(Constant.WORLDWIDTH / 2 - themeGroup.getWidth()/ 2, -30);
		themeGroup.setOrigin(Align.top);
		stage.addActor(themeGroup);
		// Applies when the side margin left for the group is under 30. For example, a world width
		// of 720 with a group width of 700 leaves 20, and 720 is at least 630, so the scale is 0.9
		// and y is -170.
		if(Constant.WORLDWIDTH - themeGroup.getWidth() < 30){
			if(Constant.WORLDWIDTH < 630){
				themeGroup.setScale(0.8f);
				themeGroup.setY(-350);
			}else{
				themeGroup.setScale(0.9f);
				themeGroup.setY(-170);
			}
		}
		
		
		// 返回监听
		backBtnGroup.addListener(new SoundButtonListener(){
			@Override
			public void clickEffect() {
				super.clickEffect();
				AssetScreen.this.end(MainScreen.class);
			}
		});
		
	}
	
	@Override
	public void back() {
		// The newest dialog is treated as the topmost, so it is closed before the screen is left.
		if(dialogs.size > 0) {
			dialogs.get(dialogs.size - 1).close();
		} else {
			end(MainScreen.class);
		}
	}
}
