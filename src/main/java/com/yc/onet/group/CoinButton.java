/*
 * Shows a coin image with a "+num" label centered below it; setCNumGroupVis hides or shows only
 * the label.
 */
package com.yc.onet.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;

public class CoinButton extends Group{
	
	private Image coin = new Image(Assets.gameAtlas.findRegion("coin"));
	private Label coinNum;
	public CoinButton(int num){
		// The group takes the coin image's size, so the label hangs below its bounds.
		setSize(coin.getWidth(), coin.getHeight());
		setOrigin(Align.center);
		addActor(coin);

		coinNum = new Label("+"+num, Assets.labelstyle60);
		coinNum.setAlignment(Align.center);
		coinNum.setFontScale(23f/30f);
		// Placed under the coin with a 5-pixel overlap; the font is scaled by 23/30, about 0.77.
		coinNum.setPosition(getWidth()/2-coinNum.getWidth()/2, -coinNum.getHeight()+5);
		addActor(coinNum);
	}

	public void setCNumGroupVis(boolean vis){
		coinNum.setVisible(vis);
	}


}
