/*
 * Checks which board each level deals. level() sets the level on the GameStatus singleton, builds
 * a DateModel after it, and reports rows, columns and theme as one string. The test launches the
 * app first and only then calls level(), which works on the GameStatus the launch set up.
 */
package com.yc.onet;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.badlogic.gdx.utils.StreamUtils;
import com.yc.onet.testing.GdxHarness;
import com.yc.onet.until.FileDecodeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The level table (data/data_01.var) read through GameStatus.setLevel: levels 1..500 are its
 * entries, later levels cycle through entries 50..499 (501 and 951 are entry 50, as level 51).
 * The board comes from DateModel: rows from the table, columns from the slevel layout.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelTableTest {

    /** rows x columns of the board dealt for the level, then its theme. */
    private static String level(int level) {
        // Order matters: DateModel is built after setLevel, so it deals the board for the level
        // just set.
        GameStatus status = GameStatus.getInstance();
        status.setLevel(level);
        DateModel board = new DateModel(null);
        // getRow and getCol include a one-cell empty border on each side, hence minus 2; level 1
        // reports 6x5.
        return (board.getRow() - 2) + "x" + (board.getCol() - 2) + " theme " + status.getImageAssetType();
    }

    @Test
    public void levelsReadTheTableAndWrapPast500() throws Exception {
        // Flags that skip the tutorial, so the launch reaches MainScreen.
        RuntimeEnvironment.getApplication().getSharedPreferences("preference", Context.MODE_PRIVATE).edit()
                .putBoolean("isLogin", true).putBoolean("Tutorialbasics", true).commit();
        GdxHarness phone = GdxHarness.launch();

        assertEquals("6x5 theme 1", level(1));
        assertEquals("13x8 theme 10", level(500));
        assertEquals("12x7 theme 13", level(51));
        // 501 wraps to entry 50, the same as level 51; 951 is 501 plus one full cycle of the 450
        // entries 50..499, so it lands there too.
        assertEquals("12x7 theme 13", level(501));
        assertEquals("12x7 theme 13", level(951));
        // Read as a stream, the table is whole to its last block.
        assertEquals(FileDecodeUtil.getString("data/data_01.var", true).getBytes().length,
                StreamUtils.copyStreamToByteArray(FileDecodeUtil.read("data/data_01.var")).length);
        phone.close();
    }
}
