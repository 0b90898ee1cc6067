/*
 * Declares void hooks with no bodies, implemented per platform and passed to ConnectGame's
 * two-argument constructor, which keeps the instance in the static ddnaHelper field.
 */
package com.yc.onet;

public abstract class DdnaHelper {
	public abstract void levelStart(int level, boolean isContinue, int tipAmount, int shuffleAmount, int bombAmount, int clockAmount, int changeAmount, int backAmount);
	/**
	 * Most parameters are int, so a caller that swaps two counts still compiles; arguments must
	 * follow the declared order, and the video counts list change and back before bomb and clock,
	 * unlike the plain use counts.
	 */
	public abstract void levelExit(int level, String pre, boolean isWin, boolean doTipShuffle, boolean doBomb, int useTime, int useStep, String context, 
			int tipUseAmount, int shuffleUseAmount, int bombUseAmount, int changeUseAmount, int backUseAmount, int clockUseAmount, int tipVideoUseAmount,
			int shuffleVideoUseAmount, int changeVideoUseAmount, int backVideoUseAmount, int bombVideoUseAmount, int clockVideoUseAmount);
	/**
	 * Unlike levelStart, this takes no back amount.
	 */
	public abstract void specialModeStart(int mode, boolean isContinue, int tipAmount, int shuffleAmount, int bombAmount, int clockAmount, int changeAmount);
	public abstract void specialModeExit(int mode, boolean isWin, int useTime, boolean doTipOrShuffle, int tipUseAmount, 
			int shuffleUseAmount, int bombUseAmount, String context, boolean isVideo, int bombVideoAmount, int clockVideoAmount, 
			int backVideoAmount, int changeVideoAmount);
	
	public abstract void adClosed(String adPlace, int type, String completed_status, String placement);
	public abstract void adShow(int level, String isBackground, String placement);
	public abstract void quit(int level, int useTime, int step, int remainClock, int remainBackChance);
	public abstract void itemCollected(int level, int type, int amount);
	public abstract void itemUsed(String itemUseType, int level, int type, int amount, int remainAmount, boolean isRemainAmount, boolean isUseVideo, int costLinkTime);
}
