/*
 * Created on the first call and returned by every later one, so all draws share one sequence.
 */
package com.yc.onet.until;

import java.util.Random;

/**
 * The one Random the boards draw from.
 */
public class MyRandom {
    private static Random random;

    public static Random getInstance() {
        if (random == null) {
            random = new Random();
        }
        return random;
    }
}
