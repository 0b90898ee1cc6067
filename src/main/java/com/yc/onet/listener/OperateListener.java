/*
 * A game screen implements these callbacks so other objects can trigger shuffles, tips, bomb and
 * timer dialogs, and theme and background updates without knowing the screen's type.
 * getPiarAvailableCount is the only method that returns a value.
 */
package com.yc.onet.listener;

/**
 * What the boards' buttons and dialogs ask of a game screen.
 */
public interface OperateListener {
    void change();

    void getTip(boolean free);

    void changeAndReduce();

    void showImageSet();

    void showBombExplode();

    void showTimeUp();

    void showFinish();

    void showFreeHint();

    void showRemoveBomb();

    void showShuffle();

    void removetiptutorial();

    void showNoBomb();

    void updateImage();

    void updateBg();

    void removeABomb();

    void addChangeThemesTimes();

    int getPiarAvailableCount();
}
