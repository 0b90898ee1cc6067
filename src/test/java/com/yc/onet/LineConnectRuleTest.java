/*
 * Plays the line-connect mode on a board the test writes. After opening level 24, the test
 * overwrites the screen's data array and redraws it, then drags through cells and reads moves,
 * goals and score from LineConnectTop. Cells are row, column pairs in data coordinates, where the
 * visible 6x6 board is rows 6..11 and columns 0..5. Goals map a tile value (2, 4, 5) to how many
 * are still wanted, and key 10 to tiles of any value.
 */
package com.yc.onet;

import static com.yc.onet.GameModesTest.drag;
import static com.yc.onet.GameModesTest.field;
import static com.yc.onet.GameModesTest.openMode;
import static com.yc.onet.GameModesTest.player;
import static org.junit.Assert.assertEquals;

import com.yc.onet.group.LineConnectTop;
import com.yc.onet.screen.SmallGame3Screen;
import com.yc.onet.testing.GdxHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The line-connect rules: which lines clear, what they count. */
@RunWith(RobolectricTestRunner.class)
public class LineConnectRuleTest {

    @Test
    public void aLineClearsFromThreeEightAdjacentEqualTilesAndGoalTenCountsAnyTile() {
        // The tutorial is marked as seen and the mode's level is set to 24 before opening it.
        player().putBoolean("TutorialLineLink", true).putInt("LineLinkLevel", 24).commit();
        GdxHarness phone = openMode("Lv 24", 0, "SmallGame3Screen");
        LineConnectTop top = field(phone.screen(), "lineConnectTop");
        // Strings run top to bottom: the one at index 0 becomes data row 6.
        int[][] data = board(phone,
                "122453",
                "312435",
                "231453",
                "332232",
                "223352",
                "322233");

        // Two lines that do not clear: the 1s are only two tiles, and the 5s at rows 6, 8 and 10
        // skip rows 7 and 9, so they are not adjacent. Neither changes a tile; the move count
        // reads 22 and drops only once a line clears.
        drag(phone, cells(6, 0, 7, 1));
        drag(phone, cells(6, 4, 8, 4, 10, 4));
        assertEquals(22, top.getNowMove());
        assertEquals(goals(11, 11, 11, 36), top.getMap());
        assertEquals(1, data[6][0]);
        assertEquals(5, data[8][4]);

        // Three 1s running diagonally from (6,0) to (8,2) clear. One move is used and the any-tile
        // goal falls by 3, from 36 to 33; value 1 has no goal of its own.
        drag(phone, cells(6, 0, 7, 1, 8, 2));
        assertEquals(21, top.getNowMove());
        assertEquals(goals(11, 11, 11, 33), top.getMap());

        // Three 4s down column 3 clear: goal 4 falls from 11 to 8, the any-tile goal from 33 to
        // 30, and the score is 3 + 3 = 6 for the two lines.
        drag(phone, cells(6, 3, 7, 3, 8, 3));
        assertEquals(20, top.getNowMove());
        assertEquals(goals(11, 8, 11, 30), top.getMap());
        assertEquals(6, top.getNowScore());
        phone.close();
    }

    @Test
    public void aLineOfNineFiresARocketThroughTheRowAndColumnOfItsLastTile() {
        player().putBoolean("TutorialLineLink", true).putInt("LineLinkLevel", 24).commit();
        GdxHarness phone = openMode("Lv 24", 0, "SmallGame3Screen");
        LineConnectTop top = field(phone.screen(), "lineConnectTop");
        int[][] data = board(phone,
                "111111",
                "232321",
                "323231",
                "232321",
                "323232",
                "232323");

        // Nine 1s: all of row 6, then down column 5 to row 9, so the last tile is (9,5).
        drag(phone, cells(6, 0, 6, 1, 6, 2, 6, 3, 6, 4, 6, 5, 7, 5, 8, 5, 9, 5));
        // The rocket empties row 9 and column 5 of the visible board.
        for (int k = 0; k < 6; k++) {
            assertEquals(0, data[9][k]);
            assertEquals(0, data[6 + k][5]);
        }
        assertEquals(21, top.getNowMove());
        // The score is the 9 line tiles plus 11 for the rocket's cross, 6 + 6 - 1 cells with the
        // shared corner counted once. The any-tile goal drops by the same 20, from 36 to 16.
        assertEquals(9 + 11, top.getNowScore());
        assertEquals(36 - 9 - 11, (int) top.getMap().get(10));
        phone.close();
    }

    /** Lays the given rows over the visible board (rows 6..11) as the cards show it. */
    private static int[][] board(GdxHarness phone, String... rows) {
        // data is the screen's own array, so writing it changes the game's board; updateImage then
        // redraws the cards from it.
        int[][] data = field(phone.screen(), "data");
        for (int i = 0; i < 6; i++)
            for (int j = 0; j < 6; j++) data[6 + i][j] = rows[i].charAt(j) - '0';
        ((SmallGame3Screen) phone.screen()).updateImage();
        return data;
    }

    /**
     * Turns a flat row, column list into cell pairs; the drag follows the order given.
     */
    private static List<int[]> cells(int... rowColumn) {
        List<int[]> cells = new java.util.ArrayList<>();
        for (int k = 0; k < rowColumn.length; k += 2) cells.add(new int[]{rowColumn[k], rowColumn[k + 1]});
        return cells;
    }

    /**
     * Expected goal map with the four keys this level counts.
     */
    private static Map<Integer, Integer> goals(int two, int four, int five, int any) {
        Map<Integer, Integer> m = new HashMap<>();
        m.put(2, two);
        m.put(4, four);
        m.put(5, five);
        m.put(10, any);
        return m;
    }
}
