/*
 * Builds a 660x700 leaderboard panel with a title and a scroll pane of 40 generated RankItem rows
 * around the player's rank and score. The constructor opens at the end of the list. startMoving
 * then sets the target offset and the callback and starts the scroll, which act runs one frame at
 * a time. When the scroll reaches the target, moveItem slides three rows down, relabels them and
 * runs the callback.
 */
package com.yc.onet.group;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;

import java.util.ArrayList;
import java.util.List;

public class Leaderboard extends Group {

	List<RankItem> list;
	private Group group;
	int targetrank;
	private ScrollPane scrollPane;
	private float movelenght;
	private boolean startscroll;
	Runnable runnable;

	public Leaderboard(int rank, int score, int lastscore) {
		super();
		targetrank = rank;
		NinePatch ninePatch = new NinePatch(Assets.gameAtlas.findRegion("2_2_1_leaderboard_bg"), 35, 35, 35, 35);
		Image image = new Image(ninePatch);
		image.setSize(660, 700);
		setSize(image.getWidth(), image.getHeight());
		addActor(image);
		Image title = new Image(Assets.gameAtlas.findRegion("2_2_1_leaderbosrd_title"));
		title.setPosition(this.getWidth() / 2, this.getHeight() + 40, Align.top);
		addActor(title);
		Label leaderLabel = new Label("Leaderboard", Assets.labelstyle700_48);
		leaderLabel.setAlignment(Align.center);
		leaderLabel.setPosition(title.getX() + title.getWidth() / 2, title.getY() + title.getHeight() / 2 + 8,
				Align.center);
		addActor(leaderLabel);
		list = new ArrayList<RankItem>();
		group = new Group();
		// Row i's top edge is placed (i + 1) row heights below the top of this 4100-tall group.
		group.setSize(600, 4100);
		int drop1 = MathUtils.random(0, 4);
		int drop2 = MathUtils.random(0, 4);
		int drop3 = MathUtils.random(0, 4);
		int drop4 = MathUtils.random(0, 4);
		// rowScore starts above score by drop1..drop4 plus one more roll. The first four rows subtract drop1..drop4
		// in turn, so scores fall down the list. Example: score 100, rolls 1, 2, 3, 4 and 2 give
		// rowScore 112 and rows 111, 109, 106, 102.
		int rowScore = score + drop1 + drop2 + drop3 + drop4 + MathUtils.random(0, 4);
		for (int i = 0; i < 40; i++) {
			if (i < 4) {
				if (i == 0) {
					rowScore = rowScore - drop1;
				}
				if (i == 1) {
					rowScore = rowScore - drop2;
				}
				if (i == 2) {
					rowScore = rowScore - drop3;
				}
				if (i == 3) {
					rowScore = rowScore - drop4;
				}
			} else {
				// From row 4 on, scores restart at the player's score. Rows 4 to 34 each drop by 0
				// to 4 but never below lastscore, and row 35 equals lastscore. Rows 36 to 39 keep
				// that value unless subtracting a roll would go negative; then they become 0, so
				// lastscore 2 with roll 3 gives 0.
				if (i == 4) {
					rowScore = score;
				}
				if (i < 35) {
					rowScore = rowScore - MathUtils.random(0, 4);
					if (rowScore < lastscore) {
						rowScore = lastscore;
					}
				} else if (i == 35) {
					rowScore = lastscore;
				} else {
					if (rowScore - MathUtils.random(0, 4) < 0) {
						rowScore = 0;
					}
				}
			}
			// The rank shown is rank + i - 4, so row 4 shows the given rank; for rank 50 the rows
			// run from 46 to 85.
			RankItem item = new RankItem(rank + i - 4, rowScore, false, false);
			item.setY(group.getHeight() - item.getHeight() * (i + 1), Align.top);
			list.add(item);
			group.addActor(item);
		}
		scrollPane = new ScrollPane(group);
		scrollPane.setSize(600, 636);
		scrollPane.setPosition(getWidth() / 2, 0, Align.bottom);
		// layout() has to run first so that getMaxY is known. updateVisualScroll then jumps to the
		// end of the list without the smooth scroll, and flick scrolling is off so touch drags
		// don't move the list.
		scrollPane.layout();
		scrollPane.setScrollY(scrollPane.getMaxY());
		scrollPane.updateVisualScroll();
		scrollPane.setFlickScroll(false);
		addActor(scrollPane);
		this.setOrigin(Align.center);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (startscroll) {
			// Each frame moves the list by movelenght × 6 × delta. When it reaches movelenght, it
			// stops there and moveItem runs once.
			scrollPane.setScrollY(scrollPane.getScrollY() - movelenght * delta * 6);
			if (scrollPane.getScrollY() <= movelenght) {
				scrollPane.setScrollY(movelenght);
				startscroll = false;
				moveItem();
			}
		}

	}

	public void moveItem() {
		final RankItem item0 = list.get(4);
		final RankItem item1 = list.get(5);
		final RankItem item2 = list.get(6);
		// Rows 4 to 6 wait one second, then move over 0.2 s so their tops sit 600, 700 and 800
		// below the group's top.
		item0.addAction(Actions.delay(1,
				Actions.moveToAligned(group.getWidth() / 2, group.getHeight() - 600, Align.top, 0.2f)));
		item1.addAction(Actions.delay(1,
				Actions.moveToAligned(group.getWidth() / 2, group.getHeight() - 700, Align.top, 0.2f)));
		item2.addAction(Actions.delay(1,
				Actions.moveToAligned(group.getWidth() / 2, group.getHeight() - 800, Align.top, 0.2f)));
		// This delay starts with the row moves, so the relabel and callback run when the moves
		// begin, not when they end. runnable must already be set by startMoving.
		addAction(Actions.delay(1, Actions.run(new Runnable() {

			@Override
			public void run() {
				item0.setRankLabel(targetrank + 1);
				item1.setRankLabel(targetrank + 2);
				item2.setRankLabel(targetrank + 3);
				runnable.run();
			}
		})));
	}

	public void startMoving(int rank, Runnable listener) {
		this.startscroll = true;
		// The target scroll offset is rank × 100 − 35; for example, rank 3 gives 265.
		this.movelenght = rank * 100 - 35;
		this.runnable = listener;
	}

}
