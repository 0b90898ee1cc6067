/*
 * Draws a count badge: a stretchable background sized to the number's digit count, with a black
 * centred label on top. The label shows "+n" when add is true, plain n otherwise, and "AD" for any
 * value of zero or below. The constructor and update both set the text first and then call
 * layoutSize, which resizes the background and the group and re-centres the label.
 */
package com.yc.onet.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;

public class NumGroup extends Group{
	private Image bg;
	private Label text;
	
	
	public NumGroup(int number,boolean add){
		bg=new Image(new NinePatch(Assets.gameAtlas.findRegion("numbg"), 18, 18, 1, 1));
		addActor(bg);
		if(add){
			text=new Label("+"+number, Assets.labelstyle500_36);
		}else{
			text=new Label(""+number, Assets.labelstyle500_36);
		}
		if(number<=0){
			text.setText("AD");
		}
		text.setFontScale(0.7222222f);
		text.setColor(Color.BLACK);
		text.setSize(text.getWidth()*text.getFontScaleX(), text.getHeight()*text.getFontScaleY());
		text.setAlignment(Align.center);
		addActor(text);
		layoutSize(number, add);
	}
	
	public void update(int num,boolean add){
		if(add){
			text.setText("+"+num);
		}else{
			text.setText(""+num);
		}
		if(num<=0){
			text.setText("AD");
		}
		layoutSize(num, add);
	}
	
	/**
	 * Width grows by 12 for each digit band, plus 10 for the sign or for "AD"; for example, 42
	 * with add gives 48+10 = 58 by 36, and 0 gives 36+10 = 46.
	 */
	public void layoutSize(int num,boolean add){
		if(num<=0){
			add=true;
		}
		if(num<10){
			bg.setSize(36, 36);
		}else if(num<100){
			bg.setSize(48, 36);
		}else if(num<1000){
			bg.setSize(60, 36);
		}else{
			bg.setSize(72, 36);
		}
		if(add){
			bg.setWidth(bg.getWidth()+10);
		}
		setSize(bg.getWidth(), bg.getHeight());
		text.setPosition(getWidth()/2-text.getWidth()/2, getHeight()/2-text.getHeight()/2);
	}
}
