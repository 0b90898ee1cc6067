/*
 * Builds a blue scene2d button that shows either a fixed "LEVEL n" caption or a "Next" caption,
 * optionally with a video icon whose look follows whether a video ad is ready. The boolean
 * constructor reads ConnectGame.doodleHelper.isVideoAdsReady() once to choose the lit or dark look
 * and registers a callback that lights the button when an ad later becomes ready. setVideoState
 * forces either look, and isReady reports the state last set by any of these.
 */
package com.yc.onet.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;

public class NextLevelButton extends Group{
	private Image bg;
	private Image video;
	private Image bgDark;
	private Image videogrey;
	private Label levelLabel;
	private boolean ready;
	/**
	 * Caption-only form: the background here is a local, so bg, bgDark, video and videogrey stay
	 * null and ready stays false.
	 */
	public NextLevelButton(int level){
		Image bg2=new Image(Assets.gameAtlas.findRegion("button_blue"));
		setSize(bg2.getWidth(), bg2.getHeight());
		addActor(bg2);
		levelLabel=new Label("LEVEL "+level, Assets.labelstyle56shadow);
		levelLabel.setFontScale(0.71428573f);
		levelLabel.setAlignment(Align.center);
		levelLabel.setPosition(bg2.getWidth()/2, bg2.getHeight()/2, Align.center);
		addActor(levelLabel);
	}
	public NextLevelButton(boolean vedio) {
		bg=new Image(Assets.gameAtlas.findRegion("button_blue"));
		bgDark=new Image(Assets.gameAtlas.findRegion("startdark"));
		bgDark.setSize(bg.getWidth(), bg.getHeight());
		setSize(bg.getWidth(), bg.getHeight());
		setOrigin(Align.center);
		addActor(bg);
		addActor(bgDark);
		bgDark.setVisible(false);
		levelLabel=new Label("Next", Assets.labelstyle56shadow);
		levelLabel.setFontScale(0.71428573f);
		levelLabel.setAlignment(Align.center);
		levelLabel.setPosition(bg.getWidth()/2, bg.getHeight()/2, Align.center);
		addActor(levelLabel);
		// With the icon, video and videogrey share one spot at x 95 on the vertical middle, and
		// visibility picks which one shows; the caption moves 30 right to clear it.
		if(vedio){
			video=new Image(Assets.gameAtlas.findRegion("video"));
			video.setPosition(95f, getHeight()/2, Align.left);
			addActor(video);
			
			videogrey=new Image(Assets.gameAtlas.findRegion("videogrey"));
			videogrey.setPosition(95f, getHeight()/2, Align.left);
			addActor(videogrey);
			
			levelLabel.setX(levelLabel.getX()+30);
			
			if(ConnectGame.doodleHelper.isVideoAdsReady()) {
				bgDark.setVisible(false);
				videogrey.setVisible(false);
				ready=true;
			}else {
				bgDark.setVisible(true);
				bg.setVisible(false);
				video.setVisible(false);
				ready=false;
			}
			ConnectGame.doodleHelper.setOnVideoAdsReady(new Runnable() {
				@Override
				public void run() {
					bg.setVisible(true);
					bgDark.setVisible(false);
					video.setVisible(true);
					videogrey.setVisible(false);
					ready=true;
				}
			});
		}
	}
	
	public void setVideoState(boolean enable){
		this.ready=enable;
		if(enable){
			bg.setVisible(true);
			bgDark.setVisible(false);
			video.setVisible(true);
			videogrey.setVisible(false);
		}else{
			bg.setVisible(false);
			bgDark.setVisible(true);
			video.setVisible(false);
			videogrey.setVisible(true);
		}
	}
	
	public boolean isReady() {
		return ready;
	}
	
	public void updateLevel(int level){
		levelLabel.setText("Level "+level);
	}
}
