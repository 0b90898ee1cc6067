/*
 * Draws one leaderboard row, a 600 by 80 background inside a 600 by 100 group, with rank, up/down
 * icon, flag, name, star and star count, and can animate it. The player's row holds a Spine star
 * that startAnimation plays; other rows hold a still image. After setTargetRollNum, each act call
 * moves the rank down by one and the star count up by one until they reach their targets.
 * setBlueBg and resetBg switch between a highlighted and a normal layout, and actionSize grows the
 * background while it fades.
 */
package com.yc.onet.group;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.spine.MySpineActor;
import com.yc.onet.spine.MySpineStatus;
import com.yc.onet.until.CardNumList;

/**
 * 排行榜的一个item
 */
public class RankItem extends Group{
	Image bg;
	Label rankLabel;
	Image updownImage;
	Image qizi;
	Label name;
	Actor star;
	Label sratLabel;
	
	/**
	 * These are the values the labels show during rolling; setRankLabel and setStarLabel change
	 * only the text, so a later roll still starts from these.
	 */
	private int ranks;
	private int starnum;
	
	/**
	 * When isPlayer is true this is the player's row: flag 53, the name "You", an animated star, and
	 * rank icon 2 if win is true, else 1. Other rows pick the icon, flag and name at random.
	 */
	public RankItem(int rank,int stars,boolean isPlayer,boolean win){
		this.ranks=rank;
		this.starnum=stars;
		
		bg=new Image(new NinePatch(Assets.gameAtlas.findRegion("2_2_1_user_bg_1"), 50, 50, 1, 1));
		bg.setSize(600, 80);
		setSize(bg.getWidth(), bg.getHeight()+20);
		setOrigin(Align.center);
		bg.setPosition(getWidth()/2, getHeight()/2, Align.center);
		addActor(bg);
		int updownNum;
		if(isPlayer){
			if(win){
				updownNum=2;
			}else{
				updownNum=1;
			}
		}else{
			updownNum=MathUtils.random(1, 3);
		}
		updownImage=new Image(Assets.gameAtlas.findRegion("2_2_1_user_rank_"+updownNum));
		updownImage.setPosition(20, getHeight()/2, Align.left);
		addActor(updownImage);
		
		rankLabel=new Label(""+rank,  Assets.labelstyle700_48);
		rankLabel.setAlignment(Align.center);	
		rankLabel.setFontScale(0.6666667f);
		rankLabel.setColor(0.5137255f, 0.5372549f, 0.627451f, 1);
		rankLabel.setPosition(25, getHeight()/2, Align.left);
		addActor(rankLabel);
		
		int qizinum;
		if(isPlayer){
			qizinum=53;
		}else{
			qizinum=MathUtils.random(1, 53);
		}
		qizi=new Image(Assets.gameAtlas.findRegion("qizi_"+qizinum));
		qizi.setPosition(200, getHeight()/2, Align.left);
		addActor(qizi);
		
		String nameStr;
		if(isPlayer){
			nameStr="You";
		}else{
			nameStr=CardNumList.nameList.get(MathUtils.random(0, CardNumList.nameList.size()-1));
		}
		name=new Label(nameStr,  Assets.labelstyle700_48);
		name.setFontScale(0.6666667f);
		name.setColor(0.14901961f, 0.15294118f, 0.16470589f, 1);
		name.setPosition(260, getHeight()/2,Align.left );
		addActor(name);
		
		if(isPlayer){
			// The Spine star is placed by plain x and y with no alignment, while the image in
			// other rows is right-aligned.
			MySpineStatus mySpineStatus=new MySpineStatus((SkeletonData) Assets.assetManager.get("animations/win_star_ph.json"));
			star=new MySpineActor(ConnectGame.getRenderer(), mySpineStatus);
			star.setPosition(getWidth()-156, getHeight()/2);
		}else{
			star=new Image(Assets.gameAtlas.findRegion("2_2_1_user_star"));
			star.setPosition(getWidth()-120, getHeight()/2, Align.right);
		}
		addActor(star);

		sratLabel=new Label(""+stars,  Assets.labelstyle500_36);
		sratLabel.setAlignment(Align.center);
		sratLabel.setFontScale(0.8333333f);
		sratLabel.setColor(0.87058824f,0.60784316f,0,1);
		sratLabel.setPosition(getWidth()-30, getHeight()/2, Align.right);
		addActor(sratLabel);
	}
	
	public void setBlueBg(){
		// Highlighted look: a larger 680 by 108 background with wider nine-patch borders, every
		// child shifted left, and the rank and name in white.
		bg.setDrawable(new NinePatchDrawable(new NinePatch(Assets.gameAtlas.findRegion("2_2_1_user_bg_3"), 60, 60, 1, 1)));
		bg.setSize(680, 108);
		bg.setPosition(getWidth()/2, getHeight()/2-2, Align.center);	
		
		updownImage.setX(5);
		
		rankLabel.setX(10);
		rankLabel.setColor(1,1,1,1);
		
		qizi.setX(180);
		
		name.setX(240);
		name.setColor(1,1,1,1);
		
		star.setX(getWidth()-118,Align.right);
		
		sratLabel.setX(getWidth()-10, Align.right);
		sratLabel.setColor(0.94509804f,0.84705883f,0.26666668f,1);
	}
	public void resetBg(){
		// Restores the normal positions and colours, using background 2_2_1_user_bg_2 rather than
		// the constructor's 2_2_1_user_bg_1.
		bg.setDrawable(new NinePatchDrawable(new NinePatch(Assets.gameAtlas.findRegion("2_2_1_user_bg_2"), 50, 50, 1, 1)));
		bg.setSize(600, 80);
		bg.setPosition(getWidth()/2, getHeight()/2, Align.center);	
		
		updownImage.setX(20);
		
		rankLabel.setX(25);
		rankLabel.setColor(  0.5137255f, 0.5372549f, 0.627451f, 1);
		
		qizi.setX(200);
		
		name.setX(260);
		name.setColor(  0.14901961f, 0.15294118f, 0.16470589f, 1);
		
		star.setX(getWidth()-138,Align.right);
		
		sratLabel.setX(getWidth()-30, Align.right);
		sratLabel.setColor(0.87058824f,0.60784316f,0,1);
	}
	
	/**
	 * Grows the background from 600 by 80 to 650 by 100 over 0.2 seconds while fading it out. A
	 * copy with another nine-patch is inserted just beneath it in draw order and grows the same
	 * way, so it shows through as the top one fades. The copy stays in the group after the action
	 * ends.
	 */
	public void actionSize(){
		bg.addAction(Actions.sizeTo(650, 100, 0.2f));
		Image bg2=new Image(new NinePatchDrawable(new NinePatch(Assets.gameAtlas.findRegion("2_2_1_leaderboard_bg01"), 45, 45, 45, 45)));
		bg2.setSize(600, 80);
		bg2.setOrigin(Align.center);
		bg2.setPosition(getWidth()/2, getHeight()/2, Align.center);
		bg2.addAction(Actions.sizeTo(650, 100, 0.2f));
		
		bg.addAction(Actions.fadeOut(0.2f));
		addActorBefore(bg, bg2);
	}
	
	/**
	 * Only the player's row holds a MySpineActor, which plays "win" once on track 0; other rows do
	 * nothing.
	 */
	public void startAnimation(){
		if(star instanceof MySpineActor){
			((MySpineActor) star).getAnimationState().setAnimation(0,"win",false);
		}
	}
	
	public void setRankLabel(int ranks){
		rankLabel.setText(""+ranks);
	}
	
	boolean startRollRank;
	private int targetranks;
	boolean startRollStar;
	private int targetstarnum;
	
	/**
	 * This only arms both rolls; the counting happens in act.
	 */
	public void setTargetRollNum(int ranks,int stars){
		this.startRollRank=true;
		this.startRollStar=true;
		this.targetranks=ranks;
		this.targetstarnum=stars;
	}
	
	public void setStarLabel(int num){
		sratLabel.setText(""+num);
	}
	
	/**
	 * Rolls by one step per frame, not per second: rank 50 with target 47 shows 49, 48, 47 and
	 * stops. A target on the far side, such as rank 10 with target 12, snaps to the target in the
	 * first frame.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		if (startRollRank) {
			ranks--;
			if(ranks<=targetranks){
				ranks=targetranks;
				startRollRank=false;
			}
			rankLabel.setText(""+ranks);
		}
		if (startRollStar) {
			starnum++;
			if(starnum>=targetstarnum){
				starnum=targetstarnum;
				startRollStar=false;
			}
			sratLabel.setText(""+starnum);
		}
	}
	public boolean isStartRollRank() {
		return startRollRank;
	}
	/**
	 * Setting false stops the rank roll where it stands; setting true resumes it toward the last
	 * target.
	 */
	public void setStartRollRank(boolean startRollRank) {
		this.startRollRank = startRollRank;
	}
	public boolean isStartRollStar() {
		return startRollStar;
	}
	public void setStartRollStar(boolean startRollStar) {
		this.startRollStar = startRollStar;
	}	
}
