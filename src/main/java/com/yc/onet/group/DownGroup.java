/*
 * Builds a bottom bar of four power-up buttons (change picture set, shuffle, remove bomb, hint),
 * spaces them evenly across the world width and attaches a touch-up handler to each. Each handler
 * reads the current level from the GameStatus singleton and may take a one-time or free tutorial
 * path on a set level. Otherwise it spends or re-reads a stored count from FileUtil, logs the use
 * and hands the board effect to the OperateListener. With no count left it calls one of the
 * listener's show methods instead. Other methods refresh counts and locks and report button
 * positions in stage coordinates.
 */
package com.yc.onet.group;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.yc.onet.ConnectGame;
import com.yc.onet.Constant;
import com.yc.onet.FlurryManager;
import com.yc.onet.GameStatus;
import com.yc.onet.file.FileUtil;
import com.yc.onet.listener.OperateListener;
import com.yc.onet.listener.ReleaseInputListener;
import com.yc.onet.screen.BaseScreen;
import com.yc.onet.screen.GameScreen;
import com.yc.onet.until.Recent5AssetTypeQueue;

public class DownGroup extends Group {
	private OperateListener listener;
	private ChangeAssetButton changeAssetButton;
	private ChangePosButton changePosButton;
	private RomoveBombButton romoveBombButton;
	private TipButton tipButton;
	private BaseScreen screen;

	public DownGroup(OperateListener listener,BaseScreen screen) {
		super();
		this.listener = listener;
		this.screen = screen;
		init();
	}

	public void init() {
		float tipY = 130;
		// The 440 is taken as the four buttons' combined width, and the rest is split into five
		// equal gaps; for example, a world width of 720 gives gaps of 56.
		float Tipspace = ((Constant.WORLDWIDTH - 440) / 5);
		addActor(changeAssetButton = new ChangeAssetButton());
		addActor(changePosButton = new ChangePosButton());
		addActor(romoveBombButton = new RomoveBombButton());
		addActor(tipButton = new TipButton());
		changeAssetButton.setPosition(Tipspace, tipY);
		// Each button starts one gap past the previous button's right edge, so the row also
		// depends on the buttons' real widths.
		changePosButton.setPosition(changeAssetButton.getRight() + Tipspace, tipY);
		romoveBombButton.setPosition(changePosButton.getRight() + Tipspace, tipY);
		tipButton.setPosition(romoveBombButton.getRight() + Tipspace, tipY);

		// Only the hint and shuffle handlers pass gameMode to itemUsed (1 on a GameScreen, -1
		// elsewhere); change picture and remove bomb always pass 1.
		final int gameMode = screen instanceof GameScreen ? 1 : -1;
		changeAssetButton.addListener(new ReleaseInputListener() {
			public void touchUpEffect() {
				super.touchUpEffect();
				GameStatus status = GameStatus.getInstance();
				int level = status.getLevel();
				// On level 13 a picture change never checks or spends the stored count, and it
				// returns before the paid path, whether or not the tutorial flag was already set.
				if (level == 13) {
					listener.removetiptutorial();
					if (!FileUtil.isTutorial("changeAsset")) {
						FileUtil.setTutorial("changeAsset", true);
					}

					FlurryManager.flurryLog_level_changepic(status.getLevel());
					// MathUtils.random(1, 26) includes both ends. The loop ends only once a theme
					// is both outside the recent queue and enabled in FileUtil.
					int assetType = MathUtils.random(1, 26);
					while (Recent5AssetTypeQueue.contain(assetType) || !FileUtil.getImageAssetSelect(assetType)) {
						assetType = MathUtils.random(1, 26);
					}
					status.setImageAssetType(assetType);
					status.addThemes(assetType);
					// The new theme goes into the recent queue, so the next draws skip it.
					Recent5AssetTypeQueue.add(assetType);
					listener.updateImage();
					listener.updateBg();
					listener.addChangeThemesTimes();
					return;
				}
				int changeAssetNum = FileUtil.getChangeAssetNum();
				if (changeAssetNum > 0) {
					GameStatus gameStatus = GameStatus.getInstance();
					ConnectGame.ddnaHelper.itemUsed("changePic", 1, gameStatus.getLevel(), gameStatus.getImageAssetType(),
							listener.getPiarAvailableCount(), gameStatus.isFirstEnter(), false, gameStatus.getOriginbomb());

					FlurryManager.flurryLog_level_changepic(gameStatus.getLevel());
					int index = MathUtils.random(1, 26);
					while (Recent5AssetTypeQueue.contain(index) || !FileUtil.getImageAssetSelect(index)) {
						index = MathUtils.random(1, 26);
					}
					gameStatus.setImageAssetType(index);
					gameStatus.addThemes(index);
					Recent5AssetTypeQueue.add(index);
					listener.updateImage();
					listener.updateBg();
					listener.addChangeThemesTimes();
					// The lowered count is saved before the button label is redrawn with it.
					changeAssetNum = changeAssetNum - 1;
					FileUtil.setChangeAssetNum(changeAssetNum);
					gameStatus.setChangePicnum(gameStatus.getChangePicnum() + 1);
					changeAssetButton.update(changeAssetNum, false);
				} else {
					listener.showImageSet();
				}
			}
		});
		romoveBombButton.addListener(new ReleaseInputListener() {
			public void touchUpEffect() {
				super.touchUpEffect();
				GameStatus status = GameStatus.getInstance();
				int level = status.getLevel();
				// From level 10 on, with no bombs left on the board, the "no bomb" view is shown.
				// The next check then returns, so below level 10 the button does nothing.
				if (level > 9 && status.getBoomNum() < 1) {
					listener.showNoBomb();
				}
				if (level < 10 || status.getBoomNum() < 1) {
					return;
				}
				int removeBombNum = FileUtil.getRemoveBombNum();
				if (level == 11) {
					listener.removetiptutorial();
					if (!FileUtil.isTutorial("removebomb")) {
						FileUtil.setTutorial("removebomb", true);
						listener.removeABomb();
						// The button ignores touches for one second, and a delayed action turns it
						// back on.
						romoveBombButton.setTouchable(Touchable.disabled);
						romoveBombButton.addAction(Actions.delay(1, Actions.touchable(Touchable.enabled)));
						return;
					}
				}

				if (removeBombNum > 0) {
					ConnectGame.ddnaHelper.itemUsed("bombRemove", 1, status.getLevel(), status.getImageAssetType(),
							listener.getPiarAvailableCount(), status.isFirstEnter(), false, status.getOriginbomb());
					FlurryManager.flurryLog_level_bomb_remove(level);
					listener.removeABomb();
					romoveBombButton.setTouchable(Touchable.disabled);
					romoveBombButton.addAction(Actions.delay(1, Actions.touchable(Touchable.enabled)));
					removeBombNum = removeBombNum - 1;
					FileUtil.setRemoveBombNum(removeBombNum);
					status.setRemovemum(status.getRemovemum() + 1);
					romoveBombButton.update(removeBombNum, false);
				} else {
					listener.showRemoveBomb();
				}
			}
		});
		tipButton.addListener(new ReleaseInputListener() {
			public void touchUpEffect() {
				super.touchUpEffect();
				GameStatus status = GameStatus.getInstance();
				int level = status.getLevel();
				// On level 4 the first press gives a free tip through getTip(true) and sets the
				// "tip" flag. Later presses use the stored count.
				if (level == 4) {
					listener.removetiptutorial();
					if (!FileUtil.isTutorial("tip")) {
						FileUtil.setTutorial("tip", true);
						listener.getTip(true);
						return;
					}
				}
				if (FileUtil.getTipNum() > 0) {
					ConnectGame.ddnaHelper.itemUsed("hint", gameMode, status.getLevel(), status.getImageAssetType(),
							listener.getPiarAvailableCount(), status.isFirstEnter(), false, status.getOriginbomb());

					listener.getTip(false);
					status.setHintnum(status.getHintnum() + 1);
					// The count is not lowered here; the label is refreshed from FileUtil after
					// getTip(false) runs.
					tipButton.update(FileUtil.getTipNum(), false);
					FlurryManager.flurryLog_level_hint(level);
				} else {
					listener.showFreeHint();
				}
			}
		});
		changePosButton.addListener(new ReleaseInputListener() {
			public void touchUpEffect() {
				super.touchUpEffect();
				GameStatus status = GameStatus.getInstance();
				int level = status.getLevel();
				// Shuffle does nothing below level 7, matching the lock that updateButtonStatus
				// shows.
				if (level < 7) {
					return;
				}

				if (level == 7) {
					listener.removetiptutorial();
					if (!FileUtil.isTutorial("change")) {
						FileUtil.setTutorial("change", true);
						listener.change();
						return;
					}
				}

				if (FileUtil.getChangePosNum() > 0) {
					ConnectGame.ddnaHelper.itemUsed("shuffle", gameMode, status.getLevel(), status.getImageAssetType(),
							listener.getPiarAvailableCount(), status.isFirstEnter(), false, status.getOriginbomb());
					// As with hints, the count is re-read from FileUtil after changeAndReduce
					// instead of being lowered here.
					listener.changeAndReduce();
					status.setShufflenum(status.getShufflenum() + 1);
					changePosButton.update(FileUtil.getChangePosNum(), false);
					FlurryManager.flurryLog_level_shuffle(level);
				} else {
					listener.showShuffle();
				}
			}
		});
		showButtonAnimation();
	}

	public void updateDownButtonBg() {

	}

	public void showButtonAnimation() {
		tipButton.showAni();
		changePosButton.showAni();
		changeAssetButton.showAni();
		romoveBombButton.showAni();
	}

	/**
	 * Redraws all four labels from the stored counts, for example after counts change outside this
	 * bar.
	 */
	public void updataTipChange() {
		tipButton.update(FileUtil.getTipNum(), false);
		changePosButton.update(FileUtil.getChangePosNum(), false);
		changeAssetButton.update(FileUtil.getChangeAssetNum(), false);
		romoveBombButton.update(FileUtil.getRemoveBombNum(), false);
	}

	public void setChangeAssetStatus(boolean is) {
		changeAssetButton.setEndless(is);
	}

	public Vector2 getTipPso() {
		// Returns a new vector each call, holding the button's local origin (bottom-left) in stage
		// coordinates; the other three getters work the same way.
		return tipButton.localToStageCoordinates(new Vector2(0, 0));
	}

	public Vector2 getChangePso() {
		return changePosButton.localToStageCoordinates(new Vector2(0, 0));
	}

	public Vector2 getRemoveBombPos() {
		return romoveBombButton.localToStageCoordinates(new Vector2(0, 0));
	}

	public Vector2 getChangeAssetPos() {
		return changeAssetButton.localToStageCoordinates(new Vector2(0, 0));
	}

	public void releaseTouchDown() {
		// 忽略异常
		try {
			// This relies on the ReleaseInputListener added in init being the first listener. The
			// casts and get(0) run before any release, so a failure on one button stops all four
			// releases.
			ReleaseInputListener tipReleaseInputListener = (ReleaseInputListener) tipButton.getListeners().get(0);
			ReleaseInputListener changeAssetReleaseInputListener = (ReleaseInputListener) changeAssetButton
					.getListeners().get(0);
			ReleaseInputListener changePosReleaseInputListener = (ReleaseInputListener) changePosButton.getListeners()
					.get(0);
			ReleaseInputListener romoveBombReleaseInputListener = (ReleaseInputListener) romoveBombButton.getListeners()
					.get(0);
			tipReleaseInputListener.release();
			changeAssetReleaseInputListener.release();
			changePosReleaseInputListener.release();
			romoveBombReleaseInputListener.release();
		} catch (Exception e) {
		}

	}

	public void updateButtonStatus() {
		// Shuffle shows its lock below level 7, the same threshold its handler uses.
		if (GameStatus.getInstance().getLevel() < 7) {
			changePosButton.showlock(true);
		} else {
			changePosButton.showlock(false);
		}
		updateRemoveBombStatus();

	}

	public void updateRemoveBombStatus() {
		GameStatus status = GameStatus.getInstance();
		// The two flags are "level below 10" and "no bombs left on the board", the same conditions
		// the remove-bomb handler checks.
		romoveBombButton.showlock(status.getLevel() < 10, status.getBoomNum() < 1);
	}

	public void addTipAction() {
		tipButton.setJumpAnimation();

	}

}
