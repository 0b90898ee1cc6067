/*
 * Stores the game's progress, item counts and settings in one libGDX Preferences store named
 * "preference", which is held in the static pref field. Each accessor reads or writes a single
 * key. Every setter flushes straight after its put, so each change reaches storage at once, and
 * most getters return a default when the key is absent. init must run before any other method,
 * because every accessor uses pref. Some keys join a fixed prefix with a level number or a string,
 * which gives one entry per level, tutorial or day.
 */
package com.yc.onet.file;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class FileUtil {

    /**
     * Shared store. It is null until init runs, so calling any accessor before that throws a
     * NullPointerException.
     */
    public static Preferences pref;

    public static void init() {
        // Gdx.app must already exist, so call this only after the libGDX application has started.
        pref = Gdx.app.getPreferences("preference");
    }

    public static int getNowLevel() {
        // Defaults to 1, so a fresh install starts at the first level.
        return pref.getInteger("level", 1);
    }

    public static void setNowLevel(int lel) {
        pref.putInteger("level", lel);
        // flush writes the value to persistent storage; a put alone only changes the in-memory
        // copy.
        pref.flush();
    }

    public static void setChangePosNum(int num) {
        pref.putInteger("changeposnum", num);
        pref.flush();
    }

    public static int getChangePosNum() {
        return pref.getInteger("changeposnum", 0);
    }

    public static void setTipNum(int num) {
        pref.putInteger("tips", num);
        pref.flush();
    }

    //获取提示的值
    public static int getTipNum() {
        return pref.getInteger("tips", 0);
    }

    //设置替换的值
    public static void setChangeAssetNum(int num) {
        pref.putInteger("changeassetnum", num);
        pref.flush();
    }

    //获取替换的值
    public static int getChangeAssetNum() {
        return pref.getInteger("changeassetnum", 0);
    }

    //设置移除炸弹的值
    public static void setRemoveBombNum(int num) {
        pref.putInteger("removebombnum", num);
        pref.flush();
    }

    //获取移除炸弹的值
    public static int getRemoveBombNum() {
        return pref.getInteger("removebombnum", 0);
    }

    public static void setNowCollect(int num) {
        pref.putInteger("nowcollect", num);
        pref.flush();
    }

    public static int getNowCollect() {
        return pref.getInteger("nowcollect", 0);
    }

    public static void setImageAssetSelect(int num, boolean isSelect) {
        // The key is "ImageAsset" followed by the number, so num 3 is stored under "ImageAsset3".
        pref.putBoolean("ImageAsset" + num, isSelect);
        pref.flush();
    }

    //所有资产都视为已选中
    public static boolean getImageAssetSelect(int num) {
        return true;
    }

    //设置已经进入这一关的状态
    public static void setIsEnter(int num, boolean isEnter) {
        pref.putBoolean("enter_level" + num, isEnter);
        pref.flush();
    }

    //是否已经进入过这一关
    public static boolean isEnter(int num) {
        // A level that was never marked reads as false.
        return pref.getBoolean("enter_level" + num, false);
    }

    //设置音效选择
    public static void setMusic(boolean on) {
        pref.putBoolean("music", on);
        pref.flush();
    }

    //获取音效设置值
    public static boolean isMusic() {
        // Sound is on by default when nothing has been stored.
        return pref.getBoolean("music", true);
    }

    public static int obtainGiftTimes() {
        return pref.getInteger("giftTimes", 0);
    }

    public static void setGiftTimes(int times) {
        pref.putInteger("giftTimes", times);
        pref.flush();
    }

    public static boolean isTutorial(String tutoTitle) {
        return pref.getBoolean("Tutorial" + tutoTitle, false);
    }

    public static void setTutorial(String tutoTitle, boolean isShow) {
        pref.putBoolean("Tutorial" + tutoTitle, isShow);
        pref.flush();
    }

    //登录
    public static boolean getIsLogin() {
        // No default is passed here, so a missing key reads as false, the Preferences default for
        // booleans.
        return pref.getBoolean("isLogin");
    }

    public static void setIsLogin(boolean isLogin) {
        pref.putBoolean("isLogin", isLogin);
        pref.flush();
    }

    public static int getNoPath() {
        // NoPath and MoreThan2Turn both start at 3 when unset.
        return pref.getInteger("NoPath", 3);
    }

    public static void setNoPath(int num) {
        pref.putInteger("NoPath", num);
        pref.flush();
    }

    public static int getMoreThan2Turn() {
        return pref.getInteger("MoreThan2Turn", 3);
    }

    public static void setMoreThan2Turn(int num) {
        pref.putInteger("MoreThan2Turn", num);
        pref.flush();
    }

    public static int getCoins() {
        // A new player starts with 300 coins. ContainCoins tells whether a coin value has ever
        // been written.
        return pref.getInteger("Coins", 300);
    }

    public static void setCoins(int coins) {
        pref.putInteger("Coins", coins);
        pref.flush();
    }

    public static int getLevelStar(int level) {
        // One entry per level under "LevelStar" plus the level number; it reads 0 until stars are
        // saved.
        return pref.getInteger("LevelStar" + level, 0);
    }

    public static void setLevelStar(int level, int stars) {
        pref.putInteger("LevelStar" + level, stars);
        pref.flush();
    }

    public static boolean ContainCoins() {
        // Checks only that the key exists, which separates the 300 default from a stored value.
        return pref.contains("Coins");
    }

    public static int smallGameTimes() {
        // The key "SmalGameTimes" is spelled the same in this getter and its setter; both must
        // stay identical or stored counts will not be found. With no default, it reads 0 when
        // unset.
        return pref.getInteger("SmalGameTimes");
    }

    public static void setSmallGameTimes(int time) {
        pref.putInteger("SmalGameTimes", time);
        pref.flush();
    }

    public static boolean enterMiniGame() {
        return pref.getBoolean("enterMiniGame");
    }

    public static void setEnterMiniGame(boolean is) {
        pref.putBoolean("enterMiniGame", is);
        pref.flush();
    }

    public static boolean enterDay(String key) {
        // The key is "EnterDay" followed by the caller's string, and it reads false when unset.
        return pref.getBoolean("EnterDay" + key);
    }

    public static void setEnterDay(String key, boolean is) {
        pref.putBoolean("EnterDay" + key, is);
        pref.flush();
    }

    public static int rankNo() {
        // Defaults to 80000 until a rank has been stored.
        return pref.getInteger("rankNo", 80000);
    }

    public static void setRankNo(int r) {
        pref.putInteger("rankNo", r);
        pref.flush();
    }

    public static int starNum() {
        return pref.getInteger("starNum", 0);
    }

    public static void setStarNum(int num) {
        pref.putInteger("starNum", num);
        pref.flush();
    }

    public static boolean showGameModeTip() {
        return pref.getBoolean("showGameModeTip", false);
    }

    public static void setGameModeTip(boolean r) {
        pref.putBoolean("showGameModeTip", r);
        pref.flush();
    }

    public static boolean enterGameMode(String mode) {
        // The mode string itself is the key, with no prefix, so it shares one key space with every
        // other entry here. It reads false when unset.
        return pref.getBoolean(mode);
    }

    public static void setGameMode(String mode, boolean r) {
        pref.putBoolean(mode, r);
        pref.flush();
    }

    public static boolean containKey(String key) {
        // Generic presence check for any key, including the bare mode keys used above.
        return pref.contains(key);
    }

    public static void setRocketNum(int num) {
        pref.putInteger("rocketsnum", num);
        pref.flush();
    }

    public static int getRocketNum() {
        // A player starts with 3 rockets when nothing is stored.
        return pref.getInteger("rocketsnum", 3);
    }
    
    public static void setLineLinkLevel(int level) {
        pref.putInteger("LineLinkLevel", level);
        pref.flush();
    }
    
    public static int getLineLinkLevel() {
        // The LineLink level starts at 1, like getNowLevel.
        return pref.getInteger("LineLinkLevel", 1);
    }
    
    public static boolean enterLineLinkMode() {
        return pref.getBoolean("LineLinkMode", false);
    }

    public static void setLineLinkMode(boolean r) {
        pref.putBoolean("LineLinkMode", r);
        pref.flush();
    }
    
    public static boolean enterLineLinkModeLevel(int level) {
        // One flag per level under "LineLinkModeLevel" plus the number; it reads false until set.
        return pref.getBoolean("LineLinkModeLevel"+level, false);
    }
    
    public static void setLineLinkModeLevel(int level,boolean is) {
        pref.putBoolean("LineLinkModeLevel"+level, is);
        pref.flush();
    }
    
}
