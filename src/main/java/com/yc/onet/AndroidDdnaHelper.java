/*
 * Every override turns one DdnaHelper event into a single debug log entry under the tag
 * AndroidDdnaHelper. The entry is the event name, a space, then Arrays.toString of the arguments:
 * itemCollected(3, 2, 1) logs "itemCollected [3, 2, 1]". No state is kept between calls, so events
 * may come in any order.
 */
package com.yc.onet;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

/**
 * No analytics SDK is in the app, so each event is written to the log with its values, in the
 * order the caller passed them.
 */
public class AndroidDdnaHelper extends DdnaHelper {
    private static final String TAG = "AndroidDdnaHelper";

    public AndroidDdnaHelper(Activity activity) {
        // Nothing here needs the activity; the constructor mirrors DoodleHelperAndroid's.
    }

    /**
     * The primitive arguments are boxed into the varargs array, and the whole string is built on
     * every call whatever the log level. A null String argument prints as "null".
     */
    private void log(String event, Object... values) {
        Log.d(TAG, event + " " + Arrays.toString(values));
    }

    @Override
    public void levelStart(int level, boolean isContinue, int tipAmount, int shuffleAmount, int bombAmount, int clockAmount, int changeAmount, int backAmount) {
        // The logged values follow the parameter order exactly, so a reader of the log maps them
        // back by position; here the fourth value is shuffleAmount.
        log("levelStart", level, isContinue, tipAmount, shuffleAmount, bombAmount, clockAmount, changeAmount, backAmount);
    }

    @Override
    public void levelExit(int level, String pre, boolean isWin, boolean doTipShuffle, boolean doBomb, int useTime, int useStep, String context,
            int tipUseAmount, int shuffleUseAmount, int bombUseAmount, int changeUseAmount, int backUseAmount, int clockUseAmount, int tipVideoUseAmount,
            int shuffleVideoUseAmount, int changeVideoUseAmount, int backVideoUseAmount, int bombVideoUseAmount, int clockVideoUseAmount) {
        // Twenty values in parameter order: the two Strings pre and context sit second and eighth,
        // and the six video counts come last.
        log("levelExit", level, pre, isWin, doTipShuffle, doBomb, useTime, useStep, context,
                tipUseAmount, shuffleUseAmount, bombUseAmount, changeUseAmount, backUseAmount, clockUseAmount, tipVideoUseAmount,
                shuffleVideoUseAmount, changeVideoUseAmount, backVideoUseAmount, bombVideoUseAmount, clockVideoUseAmount);
    }

    @Override
    public void specialModeStart(int mode, boolean isContinue, int tipAmount, int shuffleAmount, int bombAmount, int clockAmount, int changeAmount) {
        log("specialModeStart", mode, isContinue, tipAmount, shuffleAmount, bombAmount, clockAmount, changeAmount);
    }

    @Override
    public void specialModeExit(int mode, boolean isWin, int useTime, boolean doTipOrShuffle, int tipUseAmount,
            int shuffleUseAmount, int bombUseAmount, String context, boolean isVideo, int bombVideoAmount, int clockVideoAmount,
            int backVideoAmount, int changeVideoAmount) {
        // Thirteen values: isVideo follows context in ninth place, and the four video amounts
        // close the list.
        log("specialModeExit", mode, isWin, useTime, doTipOrShuffle, tipUseAmount, shuffleUseAmount, bombUseAmount, context, isVideo,
                bombVideoAmount, clockVideoAmount, backVideoAmount, changeVideoAmount);
    }

    @Override
    public void adClosed(String adPlace, int type, String completed_status, String placement) {
        // The Strings are logged exactly as passed, completed_status included, with no check of
        // their content.
        log("adClosed", adPlace, type, completed_status, placement);
    }

    @Override
    public void adShow(int level, String isBackground, String placement) {
        log("adShow", level, isBackground, placement);
    }

    @Override
    public void quit(int level, int useTime, int step, int remainClock, int remainBackChance) {
        log("quit", level, useTime, step, remainClock, remainBackChance);
    }

    @Override
    public void itemCollected(int level, int type, int amount) {
        log("itemCollected", level, type, amount);
    }

    @Override
    public void itemUsed(String itemUseType, int level, int type, int amount, int remainAmount, boolean isRemainAmount, boolean isUseVideo, int costLinkTime) {
        log("itemUsed", itemUseType, level, type, amount, remainAmount, isRemainAmount, isUseVideo, costLinkTime);
    }
}
