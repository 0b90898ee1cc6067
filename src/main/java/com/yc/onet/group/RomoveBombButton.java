/*
 * Builds a 110 by 114 remove-bomb prop button from a Spine animation, with a count badge and a
 * hidden lock at the same spot. The isGrey flag records whether the grey or the lit animation was
 * last chosen, by the constructor or by showlock. showAni reads that flag to play the matching
 * follow-up animation.
 */
package com.yc.onet.group;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.SkeletonData;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.GameStatus;
import com.yc.onet.file.FileUtil;
import com.yc.onet.spine.MySpineActor;
import com.yc.onet.spine.MySpineStatus;

public class RomoveBombButton extends Group{
	private MySpineActor removebomb;
	private NumGroup numGroup;
	private boolean isGrey;
	private Image lock;
	
	public RomoveBombButton(){
		removebomb=new MySpineActor(ConnectGame.getRenderer(), new MySpineStatus((SkeletonData) Assets.assetManager.get("animations/prop.json")));
		// The button starts lit only when the level is 10 or more and GameStatus holds at least
		// one bomb; the badge count below comes from FileUtil instead.
		if(GameStatus.getInstance().getLevel()>=10&&GameStatus.getInstance().getBoomNum()>=1){
			removebomb.getAnimationState().setAnimation(0, "removebomb", false);
			isGrey=false;
		}else{
			removebomb.getAnimationState().setAnimation(0, "removebomb4", false);
			isGrey=true;
		}
		addActor(removebomb);
		setSize(110, 114);
		removebomb.setPosition(getWidth()/2, getHeight()/2+4);
		
		setOrigin(Align.center);
		
		numGroup=new NumGroup(FileUtil.getRemoveBombNum(), false);
		lock=new Image(Assets.gameAtlas.findRegion("lock"));
		// Badge and lock share one position: the top right on displays under 422400 pixels,
		// otherwise 10 up from the bottom.
		if(Gdx.graphics.getWidth()*Gdx.graphics.getHeight()<422400){
			numGroup.setPosition(getWidth()-36, getHeight()-numGroup.getHeight());
			lock.setPosition(getWidth()-36, getHeight()-lock.getHeight());
		}else{
			numGroup.setPosition(getWidth()-36, 10);
			lock.setPosition(getWidth()-36, 10);
		}
		addActor(numGroup);
		addActor(lock);
		lock.setVisible(false);
	}
	
	public void update(int num,boolean add){
		numGroup.update(num, add);
	}

	public void showlock(boolean locked,boolean noBombs){
		// The icon turns grey when it is locked or noBombs is true. Only locked also hides the counter,
		// shows the lock and blocks touches.
		if (locked||noBombs) {
			removebomb.getAnimationState().setAnimation(0, "removebomb4", false);
			isGrey=true;
		}else{
			removebomb.getAnimationState().setAnimation(0, "removebomb", false);
			isGrey=false;
		}
		if (locked) {
			numGroup.setVisible(false);
			this.lock.setVisible(true);
			setTouchable(Touchable.disabled);
		}else{
			numGroup.setVisible(true);
			this.lock.setVisible(false);
			setTouchable(Touchable.enabled);
		}
	}
	
	/**
	 * Grey state plays removebomb5 and lit state plays removebomb2, both once on track 0.
	 */
	public void showAni(){
		if (isGrey) {
			removebomb.getAnimationState().setAnimation(0, "removebomb5", false);
		}else{
			removebomb.getAnimationState().setAnimation(0, "removebomb2", false);
		}
	}
	
	/**
	 * Toggles the badge alone; a later showlock call sets it again from its locked flag.
	 */
	public void setCNumGroupVis(boolean v){
		numGroup.setVisible(v);
	}
}
