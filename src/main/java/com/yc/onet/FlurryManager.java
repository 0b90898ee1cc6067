/*
 * Builds event id, key and value strings and sends them through ConnectGame.flurryLog to the
 * platform helper's flurry method. Most level events split the level number into a 45-level group
 * index as key and a 1-based position within that group as value. A few bucket their value first:
 * hints left, time used, and the level gain at quit computed in ConnectGame.dispose().
 */
package com.yc.onet;

public class FlurryManager {

	/**
	 * Every event goes through here; with no helper installed in ConnectGame this throws
	 * NullPointerException.
	 */
	public static void flurryLog(String eventId, String key, String value) {
		ConnectGame.flurryLog(eventId, key, value);
	}

	/**
	 * 玩家进入某关卡事件
	 * 
	 * @param level
	 *            关卡
	 */
	public static String LEVEL_START = "level_start";

	public static void flurryLog_level_enter(int level) {
		// Key is (level-1)/45 and value is (level-1)%45+1: level 1 gives "0","1", level 45 gives
		// "0","45", level 46 gives "1","1", level 100 gives "2","10"; level 0 gives "0","0"
		// because Java division truncates toward zero and the remainder keeps the sign of -1.
		flurryLog(LEVEL_START, (level-1)/45 + "", (level-1)%45+1 + "");
	}
	/**
	 * 玩家过关某关卡事件
	 * 
	 * @param level
	 *            关卡
	 */
	public static String LEVEL_PASS = "level_win";

	public static void flurryLog_level_pass(int level) {
		// Same 45-level split as flurryLog_level_enter.
		flurryLog(LEVEL_PASS,(level-1)/45 + "", (level-1)%45+1 + "");
	}

	/**
	 * 玩家首次进入某关卡事件
	 */
	public static String LEVEL_FIRSTSTART = "level_FirstStart";

	public static void flurryLog_level_enter_first(int level) {
		flurryLog(LEVEL_FIRSTSTART,(level-1)/45 + "", (level-1)%45+1 + "");
	}

	/**
	 * 玩家首次过关某关卡事件
	 */
	public static String LEVEL_FIRSTWIN = "level_FirstWin";

	public static void flurryLog_level_pass_first(int level) {
		flurryLog(LEVEL_FIRSTWIN,(level-1)/45 + "", (level-1)%45+1 + "");
	}

	/**
	 * 玩家时间到了失败了
	 */
	public static String LEVEL_TIMELOSE = "level_timelose";

	public static void flurryLog_level_lose_time(int level) {
		flurryLog(LEVEL_TIMELOSE, (level-1)/45 + "", (level-1)%45+1 + "");
	}

	/**
	 * 玩家炸弹到了失败了
	 */
	public static String LEVEL_BOMBLOSE = "level_bomblose";

	public static void flurryLog_level_lose_bomb(int level) {
		flurryLog(LEVEL_BOMBLOSE,(level-1)/45 + "", (level-1)%45+1 + "");
	}

	/**
	 * 关卡Hint使用的关卡和次数
	 * 
	 * @param level
	 *            关卡
	 */
	public static void flurryLog_level_hint(int level) {
		// From here the event id is a literal instead of a field, but key and value use the same
		// 45-level split.
		flurryLog("hint", (level-1)/45 + "", (level-1)%45+1 + "");
	}

	/**
	 * 关卡 Shuffle使用的关卡和次数
	 * 
	 * @param level
	 *            关卡
	 */
	public static void flurryLog_level_shuffle(int level) {
		flurryLog("shuffle", (level-1)/45 + "", (level-1)%45+1 + "");
	}

	/**
	 * 关卡 炸弹移除使用的关卡和次数
	 * 
	 * @param level
	 *            关卡
	 */
	public static void flurryLog_level_bomb_remove(int level) {
		flurryLog("bomb_remove", (level-1)/45 + "", (level-1)%45+1 + "");
	}

	/**
	 * 关卡 替换图片使用的关卡和次数
	 * 
	 * @param level
	 *            关卡
	 */
	public static void flurryLog_level_changepic(int level) {
		flurryLog("changepic", (level-1)/45 + "", (level-1)%45+1 + "");
	}

	/**
	 * 关卡 使用视频获取Hint的数量
	 * 
	 * @param level
	 *            关卡
	 */
	public static void flurryLog_level_hint_video(int level) {
		flurryLog("hint_video", (level-1)/45 + "", (level-1)%45+1 + "");
	}

	/**
	 * 关卡 使用视频获取Shuffle的数量
	 * 
	 * @param level
	 *            关卡
	 */
	public static void flurryLog_level_shuffle_video(int level) {
		flurryLog("shuffle_video", (level-1)/45 + "", (level-1)%45+1 + "");
	}

	/**
	 * 关卡 使用视频获取changepic的数量
	 * 
	 * @param level
	 *            关卡
	 */
	public static void flurryLog_level_changepic_video(int level) {
		flurryLog("changepic_video", (level-1)/45 + "", (level-1)%45+1 + "");
	}

	/**
	 * 关卡 使用视频获取remove的数量
	 * 
	 * @param level
	 *            关卡
	 */
	public static void flurryLog_level_remove_video(int level) {
		flurryLog("remove_video", (level-1)/45 + "", (level-1)%45+1 + "");
	}

	/**
	 * 关卡 使用视频获取bomb的数量
	 * 
	 * @param level
	 *            关卡
	 */
	public static void flurryLog_level_bomb_video(int level) {
		flurryLog("bomb_video", (level-1)/45 + "", (level-1)%45+1 + "");
	}

	/**
	 * 关卡 使用视频获取time的数量
	 * 
	 * @param level
	 *            关卡
	 */
	public static void flurryLog_level_time_video(int level) {
		String key = "time_video";
		flurryLog(key, (level-1)/45 + "", (level-1)%45+1 + "");
	}

	/**
	 * 过关后三星评价
	 * 
	 * @param level
	 *            关卡
	 */
	public static void flurryLog_level_time_star3(int level) {
		String key = "star3";
		flurryLog(key, (level-1)/45 + "", (level-1)%45+1 + "");
	}

	/**
	 * 关卡的Retry行为
	 */
	public static String LEVEL_RETRY = "level_retry";

	public static void flurryLog_level_retry(int level) {
		flurryLog(LEVEL_RETRY, (level-1)/45 + "", (level-1)%45+1 + "");
	}

	/**
	 * continue某关卡事件
	 * */
	public static String LEVEL_CONTINUE = "level_continue";

	public static void flurryLog_level_continue(int level) {
		flurryLog(LEVEL_CONTINUE,(level-1)/45 + "", (level-1)%45+1 + "");
	}

	/**
	 * 玩家领取双倍奖励和单倍奖励的事件
	 */
	public static void flurryLog_level_rewards(boolean doub) {
		String key = "rewards";
		// The event id doubles as the key; the value is "double" or "claim".
		flurryLog(key, key, doub ? "double" : "claim");
	}

	/***
	 * 玩家查看广告事件
	 */
	public static String VIEW = "view";
	public static String ADS_SHOW = "Ads_show";

	public static void flurryLog_level_showInterstitial() {
		flurryLog(VIEW, ADS_SHOW, ADS_SHOW);
	}

	/**
	 * 玩家查看视频广告事件
	 */
	public static String VIDEOADS_SHOW = "Videoads_show";

	public static void flurryLog_level_showVideo() {
		// Both ad-view events share event id VIEW and repeat one string as key and value.
		flurryLog(VIEW, VIDEOADS_SHOW, VIDEOADS_SHOW);
	}

	/**
	 * 玩家Quit的事件
	 * 参数：quit      level
	 * 通关，失败，RETRY  差值
	 */
	public static void flurryLog_Quit_Q_Level(String level) {
		// Receives the gain string from ConnectGame.dispose(): a number up to 30, "other" above
		// it, or "0" if reading the level failed.
		flurryLog("Q_level", "Quit", level);
	}
	/**
	 * 记录每关剩余的Hint数量
	 * 参数：level_xx      剩余数量
	 * 当剩余>20时，有value为more than 20
	 */
	public static void flurryLog_hintleft_Level(int level, int left) {
		String levelLeft = "";
		// Values up to 20 are sent as numbers and 21 or more as "more than 20"; negative counts
		// pass through unchanged.
		if(left < 21) {
			levelLeft = left + "";
		}
		else {
			levelLeft = "more than 20";
		}
		flurryLog("hint_left", "level"+level, levelLeft);
	}
	/**
	 * 记录玩家在当前关卡消耗时间
	 * 参数：level_xx      消耗时间
	 * 当在一关总消耗时间>120s时，value为120+
	 */
	public static void flurryLog_Level_usetimes(int level, int usetimes) {
		String timeuse = "";
		if(usetimes > 120) {
			timeuse = "120+";
		}
		else {
			// Rounds up to the next multiple of 10 above: 37 gives 40, 40 gives 50, 0 gives 10 and
			// 120 gives 130; only values over 120 become "120+".
			timeuse = ""+(usetimes - usetimes%10 + 10);
		}
		// The key here is the bare level number, not the 45-level split.
		flurryLog("TimeUse", level+"", timeuse);
	}
	/**
	 * 记录玩家使用主题
	 * key：themeUse  	 value:使用的第几个主题
	 */
	public static void flurryLog_Theme_themeUse(int theme) {
		// The key is fixed and the theme number goes out as the value.
		flurryLog("Theme", "themeUse", theme+"");
	}
	
	
	
	/**
	 * 玩家第一次玩该游戏
	 */
	public static void flurryLog_Game_firstStart() {
		flurryLog("Game", "firstStart", "1");
	}
	/**
	 * Up to flurryLog_LinkMode, each helper fixes event id and key and sends its argument as the
	 * value, or the literal "1" when it takes none.
	 */
	public static void flurryLog_Mode_addModeSize(int size) {
		flurryLog("Mode", "addModeSize", size+"");
	}
	public static void flurryLog_Mode_addMode(String modename) {
		flurryLog("Mode", "addMode", modename);
	}
	public static void flurryLog_Mode_firstSpecialMode() {
		flurryLog("Mode", "firstSpecialMode", "1");
	}
	public static void flurryLog_Mode_addEnergy() {
		flurryLog("Mode", "addEnergy", "1");
	}
	public static void flurryLog_Mode_flipMode(String modename) {
		flurryLog("Mode", "flipMode", modename);
	}
	public static void flurryLog_LeaderBoard_rank(int rank) {
		flurryLog("LeaderBoard", "rank", rank+"");
	}
	public static void flurryLog_LeaderBoard_star(int star) {
		flurryLog("LeaderBoard", "star", star+"");
	}
	public static void flurryLog_LeaderBoard_wantToExpand() {
		flurryLog("LeaderBoard", "wantToExpand", "1");
	}
	public static void flurryLog_LeaderBoard_wantToSkip() {
		flurryLog("LeaderBoard", "wantToSkip", "1");
	}
	public static void flurryLog_Game_difficultyWindow(String difficult) {
		flurryLog("Game", "difficultyWindow", difficult);
	}
	public static void flurryLog_Game_secialModeWindow(String modename) {
		flurryLog("Game", "secialModeWindow", modename);
	}
	public static void flurryLog_Game_skipTutorial(String skipTo) {
		flurryLog("Game", "skipTutorial", skipTo);
	}
	public static void flurryLog_LinkMode(String linkmode, String gameresult){
		// Here the caller supplies the key too, so linkmode becomes the key and gameresult the
		// value.
		flurryLog("LinkMode", linkmode, gameresult);
	}
}
