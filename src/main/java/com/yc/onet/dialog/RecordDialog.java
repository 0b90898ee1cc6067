/*
 * Builds and animates a prompt asking the player whether to try a harder level, with a close icon
 * and Yes and No buttons. init sizes the dialog from its nine-patch background and lays out every
 * child from that size. Each button logs its own label through FlurryManager and then calls close.
 * close plays a shrink animation before handing off to BaseDialog's close, and show pops the
 * dialog in from 0.6 scale.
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

public class RecordDialog extends BaseDialog{

	private Label title;
	
	public RecordDialog(BaseDialogListener listener,BaseScreen screen) {
		super(listener,screen);
	}
	
	@Override
	protected void init() {
		super.init();
		
		// The nine-patch keeps 70 px left and right, 65 px top and 80 px bottom borders
		// unstretched while the middle grows to 634 by 438.
		Image bgpatch = new Image(new NinePatch(Assets.gameAtlas.findRegion("dialog_bg"), 70, 70, 65, 80));
		bgpatch.setSize(634, 438);
		// Later positions all read getWidth() and getHeight(), so the size must be copied from the
		// background before any child is placed.
		this.setSize(bgpatch.getWidth(), bgpatch.getHeight());
		addActor(bgpatch);
		
		title = new Label("Dear Player",Assets.labelstyle700_48);
		title.setColor(24f / 255f, 126f / 255f, 227f / 255f, 1f);
		title.setAlignment(Align.center);
		title.setPosition(getWidth() / 2, getHeight() - 90, Align.center);
		addActor(title);
		
		Image close = new Image(Assets.gameAtlas.findRegion("cancel"));
		close.setOrigin(Align.center);
		close.setSize(80, 80);
		close.setColor(24f / 255f, 126f / 255f, 227f / 255f, 1f);
		// With the 634 by 438 background, the icon's top-right corner lands at (594, 383).
		close.setPosition(getWidth() - 40, getHeight() - 55, Align.right | Align.top);
		close.setName("cancel");
		addActor(close);
		
		Group yesButton = new Group();
		Image yesBg = new Image(Assets.gameAtlas.findRegion("3_6_button_1"));
		yesButton.setSize(yesBg.getWidth(), yesBg.getHeight());
		yesButton.setOrigin(Align.center);
		yesButton.addActor(yesBg);
		Label leftButtonLabel = new Label("Yes", Assets.labelstyle56shadow);
		leftButtonLabel.setAlignment(Align.center);
		leftButtonLabel.setFontScale(50f / 70f);
		leftButtonLabel.setPosition(yesButton.getWidth() / 2f, yesButton.getHeight() / 2f + 3f, Align.center);
		yesButton.addActor(leftButtonLabel);
		// Yes and No sit 120 px either side of the midline, with their bottom centres at x 197 and
		// 437 and y 80.
		yesButton.setPosition(getWidth() / 2f - 120, 80, Align.bottom);
		addActor(yesButton);
		
		Group noButton = new Group();
		Image noBg = new Image(Assets.gameAtlas.findRegion("3_6_button_2"));
		noButton.setSize(noBg.getWidth(), noBg.getHeight());
		noButton.setOrigin(Align.center);		
		noButton.addActor(noBg);
		Label rightButtonLabel = new Label("No", Assets.labelstyle56shadow);
		rightButtonLabel.setAlignment(Align.center);
		rightButtonLabel.setFontScale(50f / 70f);
		rightButtonLabel.setPosition(noButton.getWidth() / 2f, noButton.getHeight() / 2f + 3f, Align.center);
		noButton.addActor(rightButtonLabel);
		noButton.setPosition(getWidth() / 2f + 120, 80, Align.bottom);
		addActor(noButton);
		
		Label questionLabel = new Label("Do you want to experience\na more difficult level?",Assets.labelstyle500_36);
		questionLabel.setFontScale(32f / 36f);
		questionLabel.setAlignment(Align.center);
		questionLabel.setColor(24f / 255f, 126f / 255f, 227f / 255f, 1f);
		questionLabel.setPosition(getWidth() / 2, 205, Align.bottom);
		addActor(questionLabel);
		
		// A centre origin makes the scale actions in show and close grow and shrink around the
		// middle rather than the bottom-left corner.
		this.setOrigin(Align.center);
		setPosition(Constant.WORLDWIDTH / 2f, 740,Align.center);
		
		close.addListener(new SoundButtonListener() {
			public void clickEffect() {
				super.clickEffect();
				FlurryManager.flurryLog_Game_difficultyWindow("close");
				close();
			}
		});

		yesButton.addListener(new SoundButtonListener() {
			public void clickEffect() {
				super.clickEffect();
				FlurryManager.flurryLog_Game_difficultyWindow("Yes");
				close();
			}
		});

		noButton.addListener(new SoundButtonListener() {
			public void clickEffect() {
				super.clickEffect();
				FlurryManager.flurryLog_Game_difficultyWindow("No");
				close();
			}
		});
		
		// Sent each time init runs, independent of show.
		FlurryManager.flurryLog_Game_difficultyWindow("appear");
	}
	
	
	@Override
	protected void show() {
		super.show();
		this.setScale(0.6f,0.6f);
		this.setOrigin(Align.center);
		this.addAction(Actions.scaleTo(1f, 1f, 0.6f, Interpolation.swingOut));
		// In worlds narrower than 700 the target scale is (W - 40) / 720, so a 480-wide world
		// gives 440 / 720 ≈ 0.61.
		if(Constant.WORLDWIDTH < 700)
			this.addAction(Actions.scaleTo((Constant.WORLDWIDTH - 40) / 720f, (Constant.WORLDWIDTH - 40) / 720f, 0.6f, Interpolation.swingOut));
		else
			this.addAction(Actions.scaleTo(1f, 1f, 0.6f, Interpolation.swingOut));
	}
	
	
	@Override
	public void close() {
		// Shrinks to half size over 0.4 s, then reaches BaseDialog's close through the qualified
		// super, because a plain close() here would re-enter this override and queue the animation
		// again.
		this.addAction(Actions.sequence(Actions.scaleTo(0.5f, 0.5f, 0.4f, Interpolation.swingIn),Actions.run(new Runnable() {
			@Override
			public void run() {
				RecordDialog.super.close();
			}
		})));
	}
}
