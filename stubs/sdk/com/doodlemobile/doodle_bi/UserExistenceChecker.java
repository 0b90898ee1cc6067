package com.doodlemobile.doodle_bi;

/**
 * Stand-in for the DoodleAds SDK's user check (com.doodlemobile.doodle_bi.UserExistenceChecker):
 * nothing is recorded.
 */
public class UserExistenceChecker {
    private static final UserExistenceChecker instance = new UserExistenceChecker();

    public static UserExistenceChecker getInstance() {
        return instance;
    }

    public boolean shouldRecord() {
        return false;
    }

    public long getFirstOpenTime() {
        return 0;
    }
}
