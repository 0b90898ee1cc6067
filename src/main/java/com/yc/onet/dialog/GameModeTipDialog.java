/*
 * Asks whether the player wants to try the newly unlocked game modes. The prompt is drawn on a
 * stretched nine-patch background centred at half the world width and y = 740. Yes asks the
 * MainScreen to show the game modes and closes immediately. No closes with a shrink animation. The
 * dialog's appearance and each choice are logged to Flurry. show() grows the dialog in from 0.6
 * scale.
 */
package com.yc.onet.dialog;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;
import com.yc.onet.Constant;
import com.yc.onet.FlurryManager;
import com.yc.onet.listener.SoundButtonListener;
import com.yc.onet.screen.BaseScreen;
import com.yc.onet.screen.MainScreen;

public class GameModeTipDialog extends BaseDialog{

	private Label title;
	public GameModeTipDialog(BaseDialogListener listener, BaseScreen screen) {
		super(listener, screen);
	}
	protected void init(){
		super.init();
		// The nine-patch keeps its 70/70/65/80 borders unscaled while the middle stretches to 634
		// x 618. The dialog takes the same size, so the child positions below are relative to the
		// background.
		Image bg=new Image(new NinePatch(Assets.gameAtlas.findRegion("dialog_bg"), 70, 70, 65, 80));
		bg.setSize(632+2, 618);
		setSize(bg.getWidth(), bg.getHeight());
		addActor(bg);
		
		title=new Label("Game Modes Unlock",Assets.labelstyle700_48);
		title.setColor(24 / 255f, 126 / 255f, 227 / 255f, 1);
		title.setAlignment(Align.center);
		title.setFontScale(0.875f);
		title.setPosition(getWidth() / 2, getHeight() - 90, Align.center);
		addActor(title);
		
		Label word=new Label("Do you want to try it?", Assets.labelstyle500_36);
		word.setFontScale(0.888888889f);
		word.setAlignment(Align.center);
		word.setColor(24 / 255f, 126 / 255f, 227 / 255f, 1);
		// Anchored by its bottom edge at y = 210, above the buttons.
		word.setPosition(getWidth()/2,210,Align.bottom);
		addActor(word);
		
		// Each button is a Group holding an image and a label, with the label 3 units above
		// centre. The origin is centred so any scaling stays centred.
		final Group leftBtn = new Group();
		Image leftimage=new Image(Assets.gameAtlas.findRegion("3_6_button_1"));
		leftBtn.setSize(leftimage.getWidth(), leftimage.getHeight());		
		leftBtn.setOrigin(Align.center);
		leftBtn.addActor(leftimage);
		final Label leftLabel=new Label("No",Assets.labelstyle56shadow);
		leftLabel.setAlignment(Align.center);
		leftLabel.setFontScale(0.714285714f);
		leftLabel.setPosition(leftBtn.getWidth() / 2, leftBtn.getHeight() / 2+3, Align.center);
		leftBtn.addActor(leftLabel);
		// The two buttons sit 120 units either side of centre, with their bottoms at y = 80.
		leftBtn.setPosition(getWidth() / 2 - 120, 80, Align.bottom);
		addActor(leftBtn);
		
		final Group rightBtn = new Group();
		Image righyimage=new Image(Assets.gameAtlas.findRegion("3_6_button_2"));
		rightBtn.setSize(righyimage.getWidth(), righyimage.getHeight());		
		rightBtn.setOrigin(Align.center);
		rightBtn.addActor(righyimage);
		final Label rightLabel=new Label("Yes",Assets.labelstyle56shadow);
		rightLabel.setAlignment(Align.center);
		rightLabel.setFontScale(0.714285714f);
		rightLabel.setPosition(rightBtn.getWidth() / 2, rightBtn.getHeight() / 2+3, Align.center);
		rightBtn.addActor(rightLabel);
		rightBtn.setPosition(getWidth() / 2 + 120, 80, Align.bottom);
		addActor(rightBtn);
		
		Image icon=new Image(Assets.gameAtlas.findRegion("5_2_2_icon1"));
		icon.setPosition(getWidth()/2, getHeight()/2+70, Align.center);
		addActor(icon);
		
		// The origin is centred before positioning so that the show and close scale actions pivot
		// around the middle.
		setOrigin(Align.center);
		setPosition(Constant.WORLDWIDTH/2, 740,Align.center);
		
		rightBtn.addListener(new SoundButtonListener(){
			@Override
			public void clickEffect() {
				super.clickEffect();
				((MainScreen)screen).showGamesMode();
				FlurryManager.flurryLog_Game_secialModeWindow("Yes");
				// Closes immediately through the base close, without the shrink animation that No
				// uses.
				GameModeTipDialog.super.close();
			}
		});
		leftBtn.addListener(new SoundButtonListener(){
			@Override
			public void clickEffect() {
				super.clickEffect();
				FlurryManager.flurryLog_Game_secialModeWindow("No");
				GameModeTipDialog.this.close();
			}
		});
		// Logged when init runs, after the listeners are attached.
		FlurryManager.flurryLog_Game_secialModeWindow("appear");
	}
	
	/**
	 * Starts at 0.6 scale and adds swingOut scale actions over 0.6 seconds. On worlds narrower
	 * than 700 the target is (WORLDWIDTH - 40) / 720. For example, a width of 600 gives 560/720 ≈
	 * 0.78, so the 634-wide dialog is about 493 wide.
	 */
	@Override
	protected void show() {
		super.show();
		this.setScale(0.6f, 0.6f);
		this.setOrigin(Align.center);
		addAction(Actions.scaleTo(1f, 1f, 0.6f, Interpolation.swingOut));
		if(Constant.WORLDWIDTH<700)
			this.addAction(Actions.scaleTo((Constant.WORLDWIDTH-40)/720f,(Constant.WORLDWIDTH-40)/720f, 0.6f,Interpolation.swingOut));
		else
		this.addAction(Actions.scaleTo(1, 1, 0.6f,Interpolation.swingOut));
		
	}
	/**
	 * Shrinks to half size over 0.4 seconds with swingIn easing, then runs the base close.
	 */
	public void close(){
		addAction(Actions.sequence(Actions.scaleTo(0.5f, 0.5f, 0.4f, Interpolation.swingIn),Actions.run(new Runnable(){
			@Override
			public void run() {
				GameModeTipDialog.super.close();
			}
		})));
	}

}
