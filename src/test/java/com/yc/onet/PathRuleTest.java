package com.yc.onet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;

/**
 * The path rule of the main game, through DateModel's own search: two tiles join when a path of
 * at most two turns runs between them over empty cells, the empty ring around the board included.
 * turnTwo answers the corner cells (codes row * col + column of the padded board), or null.
 */
public class PathRuleTest {

    /** A board from its inner rows: '.' is empty, 'A' is tile 1, 'X' tile 24 and so on. */
    private static DateModel board(String... inner) {
        DateModel model = new DateModel(null, true);
        int[][] data = new int[inner.length + 2][inner[0].length() + 2];
        for (int i = 0; i < inner.length; i++)
            for (int j = 0; j < inner[i].length(); j++)
                data[i + 1][j + 1] = inner[i].charAt(j) == '.' ? 0 : inner[i].charAt(j) - '@';
        model.setData(data);
        model.setRow(data.length);
        model.setCol(data[0].length);
        return model;
    }

    @Test
    public void straightOneTurnAndTwoTurnPathsJoin() {
        DateModel straight = board(
                "A..A",
                "XXXX");
        assertEquals(0, straight.turnTwo(1, 1, 1, 4, straight.getData()).size());

        DateModel oneTurn = board(
                "A..X",
                "XX.X",
                "XXAX");
        ArrayList<Integer> corner = oneTurn.turnTwo(1, 1, 3, 3, oneTurn.getData());
        assertEquals(1, corner.size());
        assertEquals(1 * oneTurn.getCol() + 3, (int) corner.get(0));

        DateModel twoTurns = board(
                "XXXXX",
                "XA.XX",
                "XX.XX",
                "XX.AX",
                "XXXXX");
        assertEquals(2, twoTurns.turnTwo(2, 2, 4, 4, twoTurns.getData()).size());
    }

    @Test
    public void pathsAroundTheBorderUseTheEmptyRing() {
        DateModel top = board(
                "AXXA",
                "XXXX");
        ArrayList<Integer> corners = top.turnTwo(1, 1, 1, 4, top.getData());
        assertEquals(2, corners.size());
        for (int code : corners) assertEquals(0, code / top.getCol());

        DateModel left = board(
                "AX",
                "XX",
                "AX");
        corners = left.turnTwo(1, 1, 3, 1, left.getData());
        assertEquals(2, corners.size());
        for (int code : corners) assertEquals(0, code % left.getCol());
    }

    @Test
    public void threeTurnsAreRefused() {
        DateModel model = board(
                "XXXXX",
                "XA.XX",
                "XX.XX",
                "XX..X",
                "XXXAX");
        assertNull(model.turnTwo(2, 2, 5, 4, model.getData()));
        assertEquals(3, model.turnThree(2, 2, 5, 4).size());
    }

    @Test
    public void blockedPathsAreRefused() {
        DateModel model = board(
                "XXXXX",
                "XAXAX",
                "XXXXX");
        assertNull(model.turnTwo(2, 2, 2, 4, model.getData()));
        assertNull(model.turnThree(2, 2, 2, 4));
        // Only the other tiles are in the way: alone on the board the pair would join.
        assertNotNull(model.turnError(2, 2, 2, 4));
    }
}
