/*
 * libGDX Json fills data by reflection; it stays null when an entry lacks it.
 */
package com.yc.onet.until;

/**
 * One entry of data/slevel*.txt, read by libGDX Json: a 0/1 shape mask of a board.
 */
public class ArrayClass {
    private int[][] data;

    public int[][] getData() {
        return data;
    }
}
