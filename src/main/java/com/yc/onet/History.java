/*
 * Every field has a plain getter and setter with no checks or copies, so any value, a null board
 * included, is kept as given and read back unchanged.
 */
package com.yc.onet;

/**
 * The board saved when the game is left, written and read by HistoryUtil with libGDX Json. A level
 * of -1 means there is nothing to restore.
 */
public class History {
    /**
     * A fresh History holds -1 until setLevel changes it.
     */
    private int level = -1;
    // The padded board, (row + 2) x (col + 2).
    private int[][] data;
    private int bombNum;
    private int midTimes;
    private int startNum;
    private int imagetype;
    private boolean startTimer;
    private int move_num;
    // The bomb's elapsed time and its cell.
    private float elapse;
    private int bx;
    private int by;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Returns the stored array itself, so changes made through it alter this History.
     */
    public int[][] getData() {
        return data;
    }

    /**
     * The array is kept by reference, not copied, so a caller that goes on changing its board
     * after this call changes the saved one too.
     */
    public void setData(int[][] data) {
        this.data = data;
    }

    public int getBombNum() {
        return bombNum;
    }

    public void setBombNum(int bombNum) {
        this.bombNum = bombNum;
    }

    public int getMidTimes() {
        return midTimes;
    }

    public void setMidTimes(int midTimes) {
        this.midTimes = midTimes;
    }

    public int getStartNum() {
        return startNum;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    public int getImagetype() {
        return imagetype;
    }

    public void setImagetype(int imagetype) {
        this.imagetype = imagetype;
    }

    public boolean isStartTimer() {
        return startTimer;
    }

    public void setStartTimer(boolean startTimer) {
        this.startTimer = startTimer;
    }

    public int getMove_num() {
        return move_num;
    }

    public void setMove_num(int move_num) {
        this.move_num = move_num;
    }

    public float getElapse() {
        return elapse;
    }

    public void setElapse(float elapse) {
        this.elapse = elapse;
    }

    public int getBx() {
        return bx;
    }

    public void setBx(int bx) {
        this.bx = bx;
    }

    public int getBy() {
        return by;
    }

    public void setBy(int by) {
        this.by = by;
    }
}
