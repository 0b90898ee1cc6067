/*
 * A 40x40 goal tile that stacks a background, a card picture and a 40x16 "any" strip along its
 * bottom edge. setCardTexture either shows a specific card or hides it and shows the strip,
 * picking the background from the theme. num keeps the card number for callers.
 */
package com.yc.onet.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;

public class GoalCard extends Group {
	/**
	 * Created with the field, so the tile starts on bg_1 until setCardTexture changes it.
	 */
	private Image bg = new Image(Assets.imgAtlas.findRegion("bg_1"));
	private Image card;
	private Image anyImage;
	private int num;

	public GoalCard(int index) {
		super();
		// The first picture comes from region index_1; setCardTexture replaces it with a link_
		// region.
		card = new Image(Assets.imgAtlas.findRegion(index + "_" + 1));
		anyImage = new Image(Assets.gameAtlas.findRegion("5_5_any"));
		bg.setSize(40, 40);
		card.setSize(40, 40);
		anyImage.setSize(40, 16);
		// The tile takes the background's 40x40 size, and its centred origin makes scale and
		// rotation act around the middle.
		setSize(bg.getWidth(), bg.getHeight());
		setOrigin(Align.center);

		card.setPosition(this.getWidth() / 2, this.getHeight() / 2, Align.center);
		// The strip's bottom sits at y = -5, just below the tile, and is centred horizontally.
		anyImage.setPosition(this.getWidth() / 2, -5, Align.bottom);

		addActor(bg);
		addActor(card);
		addActor(anyImage);
	}

	/**
	 * theme picks the background group and the card region "link_theme_cardNum"; cardNum is also
	 * kept as num. isAny hides the card and shows the strip. Both branches use the same background
	 * rules: 9, 13, 15 → bg_2; 8, 10, 11 → bg_3; 1, 3, 4, 14 → bg_4; anything else → bg_1.
	 */
	public void setCardTexture(int theme, int cardNum, boolean isAny) {
		num = cardNum;
		if (isAny) {
			card.setVisible(false);
			anyImage.setVisible(true);
			if (theme == 9 || theme == 13 || theme == 15) {
				bg.setDrawable(new TextureRegionDrawable(Assets.imgAtlas.findRegion("bg_2")));
			} else if (theme == 8 || theme == 10 || theme == 11) {
				bg.setDrawable(new TextureRegionDrawable(Assets.imgAtlas.findRegion("bg_3")));

			} else if (theme == 1 || theme == 3 || theme == 4 || theme == 14) {
				bg.setDrawable(new TextureRegionDrawable(Assets.imgAtlas.findRegion("bg_4")));
			} else {
				bg.setDrawable(new TextureRegionDrawable(Assets.imgAtlas.findRegion("bg_1")));
			}
		} else {
			anyImage.setVisible(false);
			card.setVisible(true);
			// For example, theme 3 with cardNum 7 looks up region "link_3_7".
			card.setDrawable(new TextureRegionDrawable(Assets.imgAtlas.findRegion("link_" + theme + "_" + cardNum)));
			if (theme == 9 || theme == 13 || theme == 15) {
				bg.setDrawable(new TextureRegionDrawable(Assets.imgAtlas.findRegion("bg_2")));
			} else if (theme == 8 || theme == 10 || theme == 11) {
				bg.setDrawable(new TextureRegionDrawable(Assets.imgAtlas.findRegion("bg_3")));
			} else if (theme == 1 || theme == 3 || theme == 4 || theme == 14) {
				bg.setDrawable(new TextureRegionDrawable(Assets.imgAtlas.findRegion("bg_4")));
			} else {
				bg.setDrawable(new TextureRegionDrawable(Assets.imgAtlas.findRegion("bg_1")));
			}
		}
	}

	public int getNum() {
		return num;
	}

	/**
	 * Changes only the stored number; the shown picture stays the same.
	 */
	public void setNum(int num) {
		this.num = num;
	}
}
