/*
 * Builds scene2d actors for overlays: full-screen dim layers, two-image buttons, and lines drawn
 * along a path of turn points over a card grid. WrongLineTip and LineTip share the same path
 * geometry. A cell index is row times col plus column. The grid has a one-cell border around the
 * inner cards held in cardImage. Each segment runs from the previous turn point, or from the
 * starting block for the first, to the next. WrongLineTip adds numbered circles or a pulsing x,
 * plus an explanatory banner during the basics tutorial.
 */
package com.yc.onet.until;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;
import com.yc.onet.Constant;
import com.yc.onet.actor.ImageGroup;
import com.yc.onet.actor.RedCircleActor;
import com.yc.onet.file.FileUtil;

import java.util.ArrayList;

public class LayerUtils {
	/**
	 * 创建蒙版层
	 */
	public static Image createLayer(){
		// The default dim is 75% opaque black.
		return createLayer(0.75f);
	}
	/**
	 * 创建蒙版层
	 */
	public static Image createLayer(float alpha){
		// The nine-patch with 2-pixel borders is stretched to the full world size, then tinted
		// black at the given alpha.
		AtlasRegion ninepatchall = Assets.gameAtlas.findRegion("ninepatchall");
		NinePatch ninepath = new NinePatch(ninepatchall, 2, 2, 2, 2);
		NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(ninepath);
		Image tipLayer = new Image(ninePatchDrawable);
		tipLayer.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
		tipLayer.setPosition(0, 0);
		tipLayer.setColor(0, 0, 0, alpha);
		return tipLayer;
	}
	
	public static NinePatch createLayerNinePatch(float alpha){
		
		return new NinePatch(Assets.gameAtlas.findRegion("ninepatchall"), 2, 2, 2, 2);
		
	}
	
	/**
	 * The background is named "b" so resetGroupBg can find it. The group takes the background's
	 * size, and the up image is centred on it and then shifted by the offsets.
	 */
	public static Group createImageButton(TextureRegion bg,TextureRegion up,int upoffsetx,int upoffsety){
		Group imageButton=new Group();
		Image imageButton_bg = new Image(bg);
		imageButton_bg.setName("b");
		imageButton.addActor(imageButton_bg);
		imageButton.setSize(imageButton_bg.getWidth(), imageButton_bg.getHeight());
		imageButton.setOrigin(Align.center);
		
		Image imageButton_up = new Image(up);
		imageButton_up.setPosition(imageButton.getWidth()/2-imageButton_up.getWidth()/2+upoffsetx, imageButton.getHeight()/2-imageButton_up.getHeight()/2+upoffsety);
		imageButton.addActor(imageButton_up);
		return imageButton;
	}
	
	/**
	 * Works only on groups holding a child named "b"; otherwise findActor returns null and
	 * setDrawable throws.
	 */
	public static void resetGroupBg(TextureRegion bg,Group target){
		Image bgImage=((Image)target.findActor("b"));
		bgImage.setDrawable(new TextureRegionDrawable(bg));
	}
	
	/**
	 * When xblocked is true, an x marks the first segment and no circles are added. Otherwise each
	 * segment gets a circle numbered from turnCoord.size() down to 1.
	 */
	public static Group WrongLineTip(ArrayList<Integer> turnCoord, int blockRow,int blockColum, int row, int col, float cardWidth,ImageGroup[][] cardImage,boolean xblocked){
		
		Group line=new Group();
		
		 final int  lineWidth= 10;
		RedCircleActor turnCircle[]=new RedCircleActor[turnCoord.size()];
		
		for (int i = 0; i < turnCoord.size(); i++) {
			int lastTurnRow;//root 
			int lastTurnColum;
			if(i==0){//root 
				
				lastTurnRow=blockRow;
				lastTurnColum=blockColum;
			}else{
				
				// Decodes the previous index, e.g. with col 10, index 23 is row 2, column 3.
				lastTurnRow=turnCoord.get(i-1)/col;
				lastTurnColum=turnCoord.get(i-1)%col;
			}
			int nowRow=turnCoord.get(i)/col;
			int nowColum=turnCoord.get(i)%col;
			Image line_i;
			if(nowRow==lastTurnRow){//horizontal
				float width;
				 // Length is the cell span plus the line thickness, less a quarter card for each
				 // end on a border column. E.g. cardWidth 80 from column 0 to 3 with col 10:
				 // 3*80+10-20 = 230.
				 width=Math.abs(nowColum-lastTurnColum)*cardWidth+lineWidth;
				if(nowColum==0||nowColum==col-1){
					width-=cardWidth/4;
				}
				if(lastTurnColum==0||lastTurnColum==col-1){
					width-=cardWidth/4;
				}
				line_i = getLineImage(width, 6,row-2);
				
				// The horizontal segment is positioned from its left end, so the smaller column is
				// used.
				nowColum=Math.min(nowColum, lastTurnColum);
				
			}else {//veritical 
				float heigth;
				heigth=Math.abs(nowRow-lastTurnRow)*cardWidth+lineWidth;
				if(nowRow==0||nowRow==row-1){
					heigth-=cardWidth/4;
				}
				if(lastTurnRow==0||lastTurnRow==row-1){
					heigth-=cardWidth/4;
				}
				
				line_i = getLineImage( 6, heigth,row-2);
				// The vertical segment is positioned at the card of the larger row.
				nowRow=Math.max(nowRow, lastTurnRow);
				
				
			}
			// anchor to the nearest inner card; border positions are shifted below
			int clampRow=MathUtils.clamp(nowRow, 1, row-2);
			int clampColum=MathUtils.clamp(nowColum, 1, col-2);
			// Subtracting half the 10-pixel thickness centres the line on the card's centre.
			line_i.setPosition(cardImage[clampRow-1][clampColum-1].getX(Align.center)-lineWidth/2f, cardImage[clampRow-1][clampColum-1].getY(Align.center)-lineWidth/2f);
			// Border cells have no card, so the line moves three quarters of a card outward from
			// the nearest inner card: up for row 0, down for the last row, left for column 0,
			// right for the last column.
			if(nowRow<1){
				line_i.setY(line_i.getY()+3f*cardWidth/4);
			}
			if(nowRow>row-2){
				line_i.setY(line_i.getY()-3f*cardWidth/4);
			}
			if(nowColum<1){
				line_i.setX(line_i.getX()-3f*cardWidth/4);
			}
			if(nowColum>col-2){
				line_i.setX(line_i.getX()+3f*cardWidth/4);
			}
			line.addActor(line_i);
			// Each circle is centred on its segment, and the count runs down so the last segment
			// shows 1.
			turnCircle[i]=new RedCircleActor(turnCoord.size()-i);
			turnCircle[i].setOrigin(Align.center);
			turnCircle[i].setPosition(line_i.getX()+line_i.getWidth()/2-turnCircle[i].getWidth()/2, line_i.getY()+line_i.getHeight()/2-turnCircle[i].getHeight()/2);
			// Boards with more than 8, 10 and 12 inner rows draw the circles at 0.8, 0.7 and 0.6
			// scale.
			if(row-2>12){
				turnCircle[i].setScale(0.6f);
			}else if(row-2>10){
				turnCircle[i].setScale(0.7f);
			}else if(row-2>8){
				turnCircle[i].setScale(0.8f);
			}
			if(i==0&&xblocked){
				Image x=new Image(Assets.gameAtlas.findRegion("x"));
				x.setPosition(line_i.getX()+line_i.getWidth()/2-x.getWidth()/2,line_i.getY()+line_i.getHeight()/2-x.getHeight()/2);
				line.addActor(x);
				x.setOrigin(Align.center);
				// Pulses forever, growing by 0.3 over 0.4 s and shrinking back.
				x.addAction(forever(sequence(scaleBy(0.3f, 0.3f,0.4f),scaleBy(-0.3f, -0.3f,0.4f))));
			}
		}
		
		// Circles are added after every segment so they draw on top of the lines.
		for (int i = 0; i < turnCircle.length; i++) {
			if(!xblocked){
				line.addActor(turnCircle[i]);
				
			}
		}
		
		Group wrongLineText=new Group();
		NinePatch ninePatch = new NinePatch(Assets.gameAtlas.findRegion("textbg_corner"), 25, 25, 1, 1);
		Image textBg=new Image(ninePatch);
		Label wrongText;
		Label not_wrong = null;
		
		if(xblocked){
			
			textBg.setSize(Constant.WORLDWIDTH, 142);
			wrongText=new Label("The line path is blocked\nby other tiles.", Assets.labelstyle500_36);
			wrongText.setColor(Color.BLACK);
			wrongText.setAlignment(Align.center);
		}else{
			textBg.setSize(Constant.WORLDWIDTH, 142);
			// The blank run in the text leaves room for the red NOT label, which is placed 330
			// pixels to the right of the text position.
			wrongText=new Label("4 lines or above are           allowed.", Assets.labelstyle500_36);
			wrongText.setColor(Color.BLACK);
			wrongText.setAlignment(Align.center);
			not_wrong = new Label("NOT", Assets.labelstyle500_36);
			not_wrong.setColor(Color.RED);
			not_wrong.setAlignment(Align.center);
			not_wrong.setName("not");
		}
		

		wrongText.setPosition(textBg.getWidth()/2, textBg.getHeight()/2+4, Align.center);
		// The banner is added only when FileUtil.isTutorial("basics") returns true.
		if(FileUtil.isTutorial("basics")){
			wrongLineText.addActor(textBg);
			wrongLineText.setSize(textBg.getWidth(), textBg.getHeight());
			// Align.top puts the banner's top edge at the top of the world.
			wrongLineText.setPosition(Constant.WORLDWIDTH/2, Constant.WORLDHEIGHT, Align.top);
			wrongLineText.setOrigin(Align.center);
			wrongLineText.addActor(wrongText);
			if(not_wrong!=null){
				wrongLineText.addActor(not_wrong);
				not_wrong.setPosition(wrongText.getX()+330, wrongText.getY());
			}
			line.addActor(wrongLineText);
			// The instant move lifts the banner one height, just above the top edge, and it then
			// slides back down over 0.3 s.
			wrongLineText.addAction(sequence(moveBy(0,wrongLineText.getHeight()),moveBy(0, -wrongLineText.getHeight(),0.3f)));
		}
		
		
		return line;
	}
	public static Image getLineImage(float width,float heigth,int size){
		Image line;
		// Orientation follows the larger dimension, and thickness is fixed at 10 pixels to match
		// lineWidth in WrongLineTip.
		if(width>heigth){
			line= new Image(Assets.gameAtlas.findRegion("redline"));
			line.setSize(width, 10);
		}else{
			line= new Image(Assets.gameAtlas.findRegion("redline"));
			line.setSize(10, heigth);
		}
		line.setOrigin(Align.center);
		return line;
	}
	
	/**
	 * Same path geometry as WrongLineTip, but with 4 pixels of padding, hint nine-patch images and
	 * no circles, marker or banner.
	 */
	public static Group LineTip(ArrayList<Integer> turnCoord, int blockRow,int blockColum, int row, int col, float cardWidth,ImageGroup[][] cardImage){
		Group line=new Group();
		
		
		for (int i = 0; i < turnCoord.size(); i++) {
			int lastTurnRow;//root 
			int lastTurnColum;
			if(i==0){//root 
				
				lastTurnRow=blockRow;
				lastTurnColum=blockColum;
			}else{
				
				lastTurnRow=turnCoord.get(i-1)/col;
				lastTurnColum=turnCoord.get(i-1)%col;
			}
			int nowRow=turnCoord.get(i)/col;
			int nowColum=turnCoord.get(i)%col;
			Image line_i;
			if(nowRow==lastTurnRow){//horizontal
				float width;
				 width=Math.abs(nowColum-lastTurnColum)*cardWidth+4;
				if(nowColum==0||nowColum==col-1){
					width-=cardWidth/4;
				}
				if(lastTurnColum==0||lastTurnColum==col-1){
					width-=cardWidth/4;
				}
				line_i = getTipLineImage(width, 6);
				
				nowColum=Math.min(nowColum, lastTurnColum);
				
			}else {//veritical 
				float heigth;
				heigth=Math.abs(nowRow-lastTurnRow)*cardWidth+4;
				if(nowRow==0||nowRow==row-1){
					heigth-=cardWidth/4;
				}
				if(lastTurnRow==0||lastTurnRow==row-1){
					heigth-=cardWidth/4;
				}
				
				line_i = getTipLineImage(6, heigth);
				nowRow=Math.max(nowRow, lastTurnRow);
				
				
			}
			// anchor to the nearest inner card; border positions are shifted below
			int clampRow=MathUtils.clamp(nowRow, 1, row-2);
			int clampColum=MathUtils.clamp(nowColum, 1, col-2);
			// The 11-pixel shift centres the 22-pixel-thick hint image on the card's centre.
			line_i.setPosition(cardImage[clampRow-1][clampColum-1].getX(Align.center)-11, cardImage[clampRow-1][clampColum-1].getY(Align.center)-11);
			if(nowRow<1){
				line_i.setY(line_i.getY()+3f*cardWidth/4);
			}
			if(nowRow>row-2){
				line_i.setY(line_i.getY()-3f*cardWidth/4);
			}
			if(nowColum<1){
				line_i.setX(line_i.getX()-3f*cardWidth/4);
			}
			if(nowColum>col-2){
				line_i.setX(line_i.getX()+3f*cardWidth/4);
			}
			line.addActor(line_i);
		}
		return line;
	}
	public static Image getTipLineImage(float width,float heigth){
		Image line;
		if(width>heigth){
			// The 12-pixel caps on the long axis stay unstretched, and 18 extra pixels of length
			// let the caps reach past the segment ends. E.g. width 230 becomes a 248 by 22 image.
			NinePatch ninePatch = new NinePatch(Assets.gameAtlas.findRegion("line_hint_heng"), 12, 12, 1, 1);
			line=new Image(ninePatch);
			line.setSize(width+18, 22);
		}else{
			NinePatch ninePatch = new NinePatch(Assets.gameAtlas.findRegion("line_hint_shu"), 1, 1, 12, 12);
			line=new Image(ninePatch);
			line.setSize(22, heigth+18);
		}
		line.setOrigin(Align.center);
		return line;
		
	}
}
