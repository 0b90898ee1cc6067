/*
 * Runs tutorial overlays on the game screen: each startTutorial method puts a highlight actor over
 * a control, surrounds it with four cover strips from addSquareCover, adds that group to the stage
 * and, after a delay, shows a speech bubble through createLabel. The overlay actors are named
 * "cover", "fontbg", "label" and "corner", which is how removetip finds, fades and removes them;
 * findActor returns one match per name, so one call clears one overlay. The bomb and time
 * tutorials record themselves in FileUtil at start, while the others only skip the bubble when
 * their flag is already set.
 */
package com.yc.onet.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.Constant;
import com.yc.onet.file.FileUtil;
import com.yc.onet.group.DownGroup;
import com.yc.onet.group.UpGroup;

public class BaseGameScreen extends BaseScreen {
	/**
	 * Provide the clock and bottom-button positions; each must be assigned before a tutorial that
	 * reads it is started.
	 */
	protected UpGroup upGroup;
	protected DownGroup downGroup;
	public BaseGameScreen(ConnectGame game) {
		super(game);
	}

	
	/**
	 * Sequence: flag stored, 125-pixel square placed one pixel inside the bomb position, cover
	 * slides in from 140 away, bubble type 4 after 0.7s, then the overlay is removed after another
	 * 2.5s or earlier on a tap.
	 */
	public void startTutorialBomb(){
		FileUtil.setTutorial("bomb", true);
		Actor a=new Actor();
		a.setSize(125, 125);
		final Vector2 bombPos=getTutorialBombPos();
		a.setPosition(bombPos.x+1, bombPos.y+1);
		// Disabled so the highlighted hole takes no touches; taps on the strips bubble up to the
		// cover's listener instead.
		a.setTouchable(Touchable.disabled);
		final Group cover=addSquareCover(a, 140, true);
		stage.addActor(cover);
		
		cover.addAction(Actions.sequence(
				Actions.delay(0.7f),
				Actions.run(new Runnable() {
					public void run() {
						createLabel(4, bombPos.x);
						cover.addListener(new InputListener(){
							@Override
							public boolean touchDown(InputEvent event, float x,
									float y, int pointer, int button) {
								// removetip only queues fade-outs; super returns false, so the
								// touch is not claimed.
								removetip();
								return super.touchDown(event, x, y, pointer, button);
							}
						});
					}
				})
				,
				Actions.delay(2.5f),
				Actions.run(new Runnable() {
					public void run() {
						removetip();
					}
				}))
				);
		
	}
	
	public void startTutorialRemoveBomb(){
		Image a=new Image(Assets.gameAtlas.findRegion("circlecover"));
		final Vector2 removeBombPos=downGroup.getRemoveBombPos();
		a.setPosition(removeBombPos.x-22, removeBombPos.y-20);
		
		final Group cover=addSquareCover(a, 70, false);
		stage.addActor(cover);
		
		// Origin at the highlight's centre, so scaling from 2.3 down to 1 over 0.7s zooms the hole
		// in onto the control.
		cover.setOrigin(a.getX()+a.getWidth()/2, a.getY()+a.getHeight()/2);
		cover.setScale(2.3f);
		cover.addAction(Actions.scaleTo(1,1,0.7f,Interpolation.sineOut));
		
		a.setTouchable(Touchable.disabled);
		
		
		cover.addAction(Actions.delay(0.7f, Actions.run(new Runnable() {
			public void run() {
				// The bubble shows only while this tutorial is not yet recorded; this method never
				// sets the flag itself.
				if(!FileUtil.isTutorial("removebomb")){
				createLabel(5, removeBombPos.x);}
			}
		})));
	}
	
	// Surrounds the actor with four cover images, optionally sliding them in from moveDis away
	public Group addSquareCover(Actor a,float moveDis,boolean animation){
		
		// At rest the four strips leave a hole exactly matching a's bounds: with a at (100,200)
		// and size 125, the uncovered area is x 100 to 225 and y 200 to 325.
		Group cover=new Group();
		cover.setName("cover");
		cover.addActor(a);
		
		
		Image left=new Image(Assets.gameAtlas.findRegion("tutorialcover"));

		// Each strip is longer by moveDis so the screen edge stays covered while the strip starts
		// shifted by moveDis and slides back over 0.6s. 1280 is used as the top edge.
		left.setSize(a.getX(), Constant.WORLDHEIGHT-a.getY()+moveDis);
	 
		left.setPosition(0, a.getY());
		if(animation){
			left.addAction(Actions.sequence(Actions.moveBy(-moveDis, -moveDis),
				Actions.moveBy(moveDis, moveDis, 0.6f,Interpolation.sineOut))
				);
		}
		cover.addActor(left);
		
		Image top=new Image(Assets.gameAtlas.findRegion("tutorialcover"));
		// Top strip spans from a's left edge to past the right edge by moveDis, and from a's top
		// to the world top.
		top.setSize(Constant.WORLDWIDTH-a.getX()+moveDis, Constant.WORLDHEIGHT-a.getTop());
		top.setPosition(a.getX(), a.getTop());
		if(animation){
			top.addAction(Actions.sequence(Actions.moveBy(-moveDis, moveDis), Actions.moveBy(moveDis, -moveDis, 0.6f,Interpolation.sineOut)));
		}
		cover.addActor(top);
		
		Image botttom=new Image(Assets.gameAtlas.findRegion("tutorialcover"));
		// Bottom strip spans from -moveDis to a's right edge, and from zero up to a's bottom.
		botttom.setSize(a.getRight()+moveDis , a.getY());
		
		// The bottom strip starts at -moveDis so its left end stays covered while it is offset by moveDis.
		botttom.setPosition(-moveDis, 0);
		if(animation)
		botttom.addAction(Actions.sequence(Actions.moveBy(moveDis, -moveDis),Actions.moveBy(-moveDis, moveDis, 0.6f,Interpolation.sineOut)));
		cover.addActor(botttom);
		
		Image right=new Image(Assets.gameAtlas.findRegion("tutorialcover"));
		// Right strip spans from a's right edge to the world's right edge, and from -moveDis up to
		// a's top.
		right.setSize(Constant.WORLDWIDTH-a.getRight(), a.getTop()+moveDis);
		right.setPosition(a.getRight(), -moveDis);
		if(animation){
			// Like the other strips, it first jumps moveDis diagonally outward, then slides back
			// over 0.6s.
			right.addAction(Actions.sequence(Actions.moveBy(moveDis, moveDis),Actions.moveBy(-moveDis, -moveDis, 0.6f,Interpolation.sineOut)));
		}
		cover.addActor(right);
		return cover;
		

		
	}
	
	
	public void startTutorialTime(){
		FileUtil.setTutorial("time", true);
		Image a=new Image(Assets.gameAtlas.findRegion("4_8_mask_01"));
		final Vector2 clockpos=upGroup.getClockPos();
		// Offsets place the mask image around the clock position.
		a.setPosition(clockpos.x-65, clockpos.y-50);
		
	
		final Group cover=addSquareCover(a, 70, false);
		stage.addActor(cover);
		
		cover.setOrigin(a.getX()+a.getWidth()/2, a.getY()+a.getHeight()/2);
		cover.setScale(2.3f);
		cover.addAction(Actions.scaleTo(1,1,0.7f,Interpolation.sineOut));
		
		a.setTouchable(Touchable.disabled);
		
		
		cover.addAction(Actions.sequence(Actions.delay(0.7f), Actions.run(new Runnable() {
			public void run() {
				createLabel(3, clockpos.x);
				cover.addListener(new InputListener(){
					@Override
					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int button) {
						removetip();
						return super.touchDown(event, x, y, pointer, button);
					}
					
				});
			}
		}),Actions.delay(2.5f), Actions.run(new Runnable() {
			public void run() {
				removetip();
			}
		})));
	}
	

	public void startTutorialTip(){
		Image a=new Image(Assets.gameAtlas.findRegion("circlecover"));
		final Vector2 tipos=downGroup.getTipPso();
		a.setPosition(tipos.x-22, tipos.y-20);
		
		
		final Group cover=addSquareCover(a, 70, false);
		stage.addActor(cover);
		
		cover.setOrigin(a.getX()+a.getWidth()/2, a.getY()+a.getHeight()/2);
		cover.setScale(2.3f);
		cover.addAction(Actions.scaleTo(1,1,0.7f,Interpolation.sineOut));
		
		a.setTouchable(Touchable.disabled);
		
		
		cover.addAction(Actions.delay(0.7f, Actions.run(new Runnable() {
			public void run() {
				if(!FileUtil.isTutorial("tip")){
				createLabel(1, tipos.x);}
			}
		})));
		
		
	}
	

	public void startTutorialChangeAsset(){
		Image a=new Image(Assets.gameAtlas.findRegion("circlecover"));
		final Vector2 changeAssetPos=downGroup.getChangeAssetPos();
		a.setPosition(changeAssetPos.x-22, changeAssetPos.y-20);
		
		
		final Group cover=addSquareCover(a, 70, false);
		stage.addActor(cover);
		
		cover.setOrigin(a.getX()+a.getWidth()/2, a.getY()+a.getHeight()/2);
		cover.setScale(2.3f);
		cover.addAction(Actions.scaleTo(1,1,0.7f,Interpolation.sineOut));
		
		a.setTouchable(Touchable.disabled);
		
		
		cover.addAction(Actions.delay(0.7f, Actions.run(new Runnable() {
			public void run() {
				if(!FileUtil.isTutorial("changeAsset")){
				createLabel(6, changeAssetPos.x);}
			}
		})));
		
		
	}
	public void startTutorialChange(){
		Image a=new Image(Assets.gameAtlas.findRegion("circlecover"));
		final Vector2 changePos=downGroup.getChangePso();
		a.setPosition(changePos.x-22, changePos.y-20);
		
		
		final Group cover=addSquareCover(a, 70,false);
		stage.addActor(cover);
		
		cover.setOrigin(a.getX()+a.getWidth()/2, a.getY()+a.getHeight()/2);
		cover.setScale(2.3f);
		cover.addAction(Actions.scaleTo(1,1,0.7f,Interpolation.sineOut));
		
		a.setTouchable(Touchable.disabled);
		
		
		cover.addAction(Actions.delay(0.7f, Actions.run(new Runnable() {
			public void run() {
				if(!FileUtil.isTutorial("change")){
				createLabel(2, changePos.x);}
			}
		})));
	}
	
	
	
	public void createLabel(int type,float x){
		
		// Nine-patch with one-pixel borders so the bubble stretches to the full world width at 120
		// high.
		NinePatch np=new NinePatch(Assets.gameAtlas.findRegion("ninepatchall"),1, 1, 1, 1);
		
		Image npa=new Image(np);
		npa.setSize(Constant.WORLDWIDTH, 120);
		Label label;
		// Type 1 is the hint, 2 shuffle, 3 time, 4 bomb, 5 bomb removal, and any other value the
		// theme change.
		if(type==1){
			label=new Label("Use hint to show\n connectable tiles.", Assets.labelstyle500_36);
		}else if(type==2){
			label=new Label("Use shuffle to\n rearrange tiles.", Assets.labelstyle500_36);
		}else if(type==3){
			label=new Label("Clear all tiles before\n time runs out.", Assets.labelstyle500_36);
		}else if(type==4){
			label=new Label("Remove bomb\nbefore explosion.", Assets.labelstyle500_36);
		}else if(type==5){
			label=new Label("Use to remove a\npair of bomb tiles.", Assets.labelstyle500_36);
		}else{
			label=new Label("Use to change\ntheme randomly",
					Assets.labelstyle500_36);
		}
		
		// By default the bubble's bottom centre sits at y 280, with its pointer just below.
		npa.setPosition(Constant.WORLDWIDTH/2, 280,Align.bottom);
		Image corner=new Image(Assets.gameAtlas.findRegion("textbg_cusp"));
		
		// Pointer sits 25 right of the target x and overlaps the bubble by 2 pixels.
		corner.setPosition(25+x,  npa.getY()-corner.getHeight()+2);
		label.setColor(Color.BLACK);
		
		label.setAlignment(Align.center);
		
		label.setPosition(npa.getX()+npa.getWidth()/2, npa.getY()+npa.getHeight()/2+4, Align.center);
		// For the clock the bubble moves up to y 950; rotating 180 degrees about the pointer's
		// bottom-left origin makes it extend left and down, so placing it at top plus its height
		// sets it on top of the bubble.
		if(type==3){
			npa.setY(950);
			label.setY(npa.getY()+npa.getHeight()/2,Align.center );
			
			corner.setRotation(180);
			
			corner.setPosition( x+30,
					npa.getTop()+corner.getHeight());
		}
		
		if(type==4){
			Vector2 tutpos=getTutorialBombPos();
			// For the bomb the bubble sits 200 above the bomb position, and the pointer follows
			// the bomb's x.
			npa.setY(tutpos.y+200);
			label.setY(npa.getY()+npa.getHeight()/2,Align.center );
			
			corner.setPosition( tutpos.x+35,
					npa.getY()-corner.getHeight()+2);
		}
		
		npa.setName("fontbg");
		label.setName("label");
		corner.setName("corner");
		stage.addActor(npa);
		stage.addActor(label);
		stage.addActor(corner);
		
		// All three start fully transparent and fade in together over 0.3s.
		npa.getColor().a=0;
		label.getColor().a=0;
		corner.getColor().a=0;
		npa.addAction(Actions.fadeIn(0.3f));
		label.addAction(Actions.fadeIn(0.3f));
		corner.addAction(Actions.fadeIn(0.3f));
	}
	
	public void removetip(){
		Actor cover=stage.getRoot().findActor("cover");
		Actor npa=stage.getRoot().findActor("fontbg");
		Actor label=stage.getRoot().findActor("label");
		Actor corner=stage.getRoot().findActor("corner");
		// Each piece is checked for null, so calling this when no overlay is shown does nothing.
		if(cover!=null)
		cover.addAction(Actions.sequence(Actions.fadeOut(0.3f),Actions.removeActor()));
		if(npa!=null)
		npa.addAction(Actions.sequence(Actions.fadeOut(0.3f),Actions.removeActor()));
		if(label!=null)
		label.addAction(Actions.sequence(Actions.fadeOut(0.3f),Actions.removeActor()));
		if(corner!=null)
		corner.addAction(Actions.sequence(Actions.fadeOut(0.3f),Actions.removeActor()));
		
	}


	/**
	 * Returns null here; startTutorialBomb and createLabel type 4 read its x and y, so screens
	 * that use them must override it.
	 */
	public Vector2 getTutorialBombPos(){
		return null;
	}
}
