/*
 * One static list shared by the whole app, with no persistence.
 */
package com.yc.onet.until;

import java.util.LinkedList;

/**
 * The last five themes added, oldest first, so a new theme can avoid them. Kept in memory only.
 */
public class Recent5AssetTypeQueue {
    private static final LinkedList<Integer> queue = new LinkedList<Integer>();

    public static boolean contain(int assetType) {
        return queue.contains(assetType);
    }

    public static void add(int assetType) {
        // Duplicates are kept, so one theme added twice fills two of the five places.
        queue.add(assetType);
        // A sixth add drops the oldest: adding 6 after 1..5 leaves 2..6.
        if (queue.size() > 5) {
            queue.removeFirst();
        }
    }
}
