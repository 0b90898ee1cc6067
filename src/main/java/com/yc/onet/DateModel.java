/*
 * Holds the tile grid for a match-pair board game and the rules that act on it: generating a
 * random board, testing whether two clicked tiles can be joined, giving hints and reshuffling. The
 * grid has an empty border one cell wide on every side, so a joining line can run around the outer
 * tiles. Each cell is also named by one int, row * col + column, and selections, corners and hint
 * cells pass between methods in that form. Generation fills the grid and then calls searchTips,
 * generating again until at least one pair is joinable; changePos reshuffles under the same rule.
 * click drives play: it keeps the first selection in clickNum, asks turnTwo for a path of at most
 * two turns, and on success clears both cells and returns the path. Below level 4, turnThree,
 * turnFour and turnError find longer or blocked lines only so the screen can show them as wrong.
 */
package com.yc.onet;

import com.badlogic.gdx.math.MathUtils;
import com.yc.onet.audio.AudioData;
import com.yc.onet.audio.SoundPlayer;
import com.yc.onet.file.FileUtil;
import com.yc.onet.screen.BaseScreen;
import com.yc.onet.screen.GameScreen;
import com.yc.onet.screen.TutorialScreen;
import com.yc.onet.until.ArrayClass;
import com.yc.onet.until.CardNumList;
import com.yc.onet.until.MyRandom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class DateModel {
    /**
     * row and col include the border: they are the interior counts plus 2. col is also the stride
     * of the cell index, so cell (r, c) is stored as r * col + c.
     */
    private int row;//行数
    private int col;//列数
    private int cardNum;//卡牌数量
    /**
     * Holds the encoded index of the first selected cell, or 0 when nothing is selected. 0 can
     * serve as "none" because it names cell (0, 0), which lies in the border.
     */
    private int clickNum;//点击计数器
    /**
     * Number of card cells on a generated board: the cells marked 1 in the special layout, or
     * every interior cell when no special id is set. RandomGenerate sets it.
     */
    private int totalCardNum;
    // 记录初始布局中所有非0图片
    private ArrayList<Integer> list = new ArrayList<Integer>();
    /**
     * 0 marks an empty cell; a positive value is an image id from 1 up to the pool size. Interior
     * cells run from index 1 to length - 2 in each direction.
     */
    private int[][] data;
    private BaseScreen screen;

    /**
     * Builds a random board from GameStatus. The layout picked by board height and special id
     * decides which cells get cards, and the difficulty number decides the group sizes. Afterwards
     * it writes the card count and the time limit back into GameStatus, plus a starting score when
     * the stored score is negative.
     */
    public DateModel(BaseScreen screen) {
        this.screen = screen;
        clickNum = 0;

        GameStatus game = GameStatus.getInstance();
        row = game.getRow();
        row += 2;
        col = game.getCol();
        col += 2;
        // The layout list is looked up by the interior height, row - 2, and indexed by the special
        // id. The length of the layout's first row sets the board width.
        ArrayClass arrayClass = game.getSpecialdata(row - 2).get(game.getSpecialId());
        int[][] specialData = arrayClass.getData();
        // The width comes from the layout rather than from GameStatus. col is overwritten to
        // match, and GameStatus's column count is then set to the layout width.
        data = new int[row][specialData[0].length + 2]; // 数据的时候一定要加2
        col = specialData[0].length + 2;
        GameStatus.getInstance().setCol(specialData[0].length);

        //这里十难度分流,难度系数变超
        int diff_num = game.getDiff_num();
        // Must run after data and col are set, because it sizes its card count from them and fills
        // data's interior.
        RandomGenerate(specialData, diff_num);
        GameStatus.getInstance().setCardNum(totalCardNum);
        //设置游戏时间
        int level = GameStatus.getInstance().getLevel();
        // Below level 31 the time per card shrinks with the level, and the product is cut to an
        // int: level 10 with 40 cards gives (6 - 0.6) * 40 = 216. Levels 6 and 9, and every level
        // from 31 on, use 4 per card minus 30, so 40 cards give 130.
        if (level < 31) {
            GameStatus.getInstance().setMidTime((int) ((6 - (level * 0.06)) * totalCardNum));
            if (level == 6 || level == 9) {
                GameStatus.getInstance().setMidTime(totalCardNum * 4 - 30);
            }
        } else {
            //随机关卡中第31关后的计算时间
            GameStatus.getInstance().setMidTime(totalCardNum * 4 - 30);
        }
        //限制时间
        GameStatus.getInstance().setOriginMidTime(GameStatus.getInstance().getMidTime());
        // A negative total score is replaced by 4 points per card, which is 160 for 40 cards.
        if (GameStatus.getInstance().getTotalscore() < 0) {
            GameStatus.getInstance().setTotalscore(totalCardNum * 4);
        }
    }

    /**
     * Builds the fixed tutorial board, a 7 by 6 grid counting the border, where each image id 1 to
     * 10 appears exactly twice in the interior. The boolean is not read. Because no generation
     * runs, totalCardNum stays 0 and list stays empty.
     */
    public DateModel(BaseScreen screen, boolean isNewBoo) {
        this.screen = screen;
        data = new int[][]{
                {0, 0, 15, 0, 0, 0},
                {0, 5, 6, 10, 9, 0},
                {0, 8, 7, 3, 10, 0},
                {0, 2, 1, 1, 9, 0},
                {0, 3, 6, 2, 8, 0},
                {0, 4, 7, 4, 5, 0},
                {0, 0, 0, 0, 0, 0}
        };
        clickNum = 0;
        row = 7;
        col = 6;
    }

    //按配对数、四张数和六张数生成卡牌
    public void RandomGenerate(int[][] specialData, int diff_showpairnum, int diff_4sheetnum) {
        int num;
        // Sets the pool size: 15 images below level 5, 20 at level 5, and 50 above.
        // rand.nextInt(num) + 1 then yields ids from 1 to num.
        if (GameStatus.getInstance().getLevel() < 5) {
            num = 1 + 14;
        } else {
            num = 1 + 14 + 35;

        }

        if (GameStatus.getInstance().getLevel() == 5) {
            num = 1 + 19;
        }
        Random rand = MyRandom.getInstance();
        int specialId = GameStatus.getInstance().getSpecialId();
        int x = 0;
        // Sets the card count x. With a special layout it counts the cells marked 1; otherwise it
        // takes the full interior, so a 6 by 8 interior gives 48.
        if (specialId > 0) {
            for (int j = 0; j < specialData.length; j++) {
                for (int m = 0; m < specialData[j].length; m++) {
                    if (specialData[j][m] == 1) x++;
                }
            }
        } else {
            x = (row - 2) * (col - 2);
        }
        totalCardNum = x;
        // 配对图片
        int pairnum = diff_showpairnum;
        //四个方块图
        int fournum = 0;
        //6个方块图,但这种图,六个方块要以同一个简单图为基调，锁住位置；
        int sixnum = 0;
        if (GameStatus.getInstance().getLevel() < 51) {
            // Below level 51 the count of fours is capped twice: by the cards left after the pairs
            // and by the images left after the pairs. With x = 40, 4 pairs and an image total of
            // 12, l = 8, and 4f + 8 + 6(8 - f) = 40 holds only for f = 8. Draws therefore repeat
            // until fournum is 8 and sixnum is 0.
            int compairx = (x - pairnum * 2) / 4;
            //这边给出的范围怎么随机出来的就要怎么按回去
            compairx = Math.min(compairx, num - diff_showpairnum);
            fournum = MathUtils.random(0, compairx);
            int l = diff_4sheetnum - diff_showpairnum;
            sixnum = l - fournum;
            while (fournum * 4 + pairnum * 2 + sixnum * 6 != x) {
                fournum = MathUtils.random(0, compairx);
                sixnum = l - fournum;
            }
        } else {
            // From level 51 on, the four and six counts are each 0 or 1 and the remaining cards
            // become pairs. For 40 cards with one of each, that is (40 - 4 - 6) / 2 = 15 pairs.
            // Neither count argument is read on this branch.
            fournum = MathUtils.random(0, 1);
            sixnum = MathUtils.random(0, 1);//最高只能随即到两个，出现多个的话要考虑特殊关卡产生的数据会产生错误
            pairnum = (x - fournum * 4 - sixnum * 6) / 2;
        }

        // 配对的图片集合
        for (int i = 0; i < pairnum; i++) {
            // Each group gets an id not yet in list, so no two groups share an image. A retry
            // draws again from the whole pool.
            int rx = rand.nextInt(num);
            rx += 1;
            //图片重复的话，重新找图片
            while (list.contains(rx)) {
                rx = rand.nextInt(num);
                rx += 1;
            }
            list.add(rx);
            list.add(rx);
        }

        //四个图片集合
        for (int i = 0; i < fournum; i++) {
            int rx = rand.nextInt(num);
            rx += 1;
            //图片重复的话，重新找图片
            while (list.contains(rx)) {
                rx = rand.nextInt(num);
                rx += 1;
            }
            list.add(rx);
            list.add(rx);
            list.add(rx);
            list.add(rx);
        }
        //6个图片集合
        for (int i = 0; i < sixnum; i++) {
            int rx = rand.nextInt(num);
            rx += 1;
            //图片重复的话，重新找图片

            while (list.contains(rx)) {
                rx = rand.nextInt(num);
                rx += 1;

            }
            list.add(rx);
            list.add(rx);
            list.add(rx);
            list.add(rx);
            list.add(rx);
            list.add(rx);
        }
        // Cards are laid out row-major over the interior after the shuffle. With a special layout
        // only cells marked 1 receive a card. specialData[i - 1][j - 1] maps grid cell (i, j) back
        // to the layout, which has no border.
        Collections.shuffle(list);
        int specialId1 = GameStatus.getInstance().getSpecialId();
        int k = 0;
        for (int i = 1; i < data.length - 1; i++) {
            for (int j = 1; j < data[i].length - 1; j++) {
                // The k bound stops placement once list runs out.
                if (k < list.size()) {
                    if (specialId1 > 0) {
                        if (specialData[i - 1][j - 1] == 1) {
                            data[i][j] = list.get(k++);
                        }
                    } else {
                        data[i][j] = list.get(k++);
                    }
                }
            }
        }

        //这里再加一个判断，万一出现不可连通的情况则重新生成
        // A board with no pair joinable by two turns or fewer is discarded. The list is cleared
        // and generation restarts through a nested call, so each retry adds a stack frame.
        if (searchTips() == null) {
            list.clear();
            RandomGenerate(specialData, diff_showpairnum, diff_4sheetnum);
        }


    }


    //按难度系数生成卡牌
    public void RandomGenerate(int[][] specialData, int diff_num) {
        int num;
        int levelnum = GameStatus.getInstance().getLevel();
        // Pool size by level: 15 for levels 1, 3, 4, 5 and 10; 20 for levels 2, 6, 7, 9, 14 and
        // 20; 27 for level 8; 25 for level 11; 50 otherwise.
        if (levelnum == 1 || levelnum == 3 || levelnum == 4 || levelnum == 5 || levelnum == 10) {
            num = 1 + 14;
        } else {
            num = 1 + 14 + 35;
        }
        if (levelnum == 2 || levelnum == 6 || levelnum == 7 || levelnum == 9 || levelnum == 14 || levelnum == 20) {
            num = 1 + 19;
        }

        if (levelnum == 8) {
            num = 1 + 26;
        }
        if (levelnum == 11) {
            num = 1 + 24;
        }


        Random rand = MyRandom.getInstance();
        int specialId = GameStatus.getInstance().getSpecialId();
        int x = 0;
        if (specialId > 0) {
            for (int j = 0; j < specialData.length; j++) {
                for (int m = 0; m < specialData[j].length; m++) {
                    if (specialData[j][m] == 1) x++;
                }
            }
        } else {
            x = (row - 2) * (col - 2);
        }

        totalCardNum = x;
        //计算备份
        x = x - Math.abs(diff_num) * 4;
        int pairx = x - diff_num * 2;
        int pairnum = pairx / 4 + Math.abs(diff_num);
        // When the difficulty would leave a negative remainder, the image count falls back to half
        // the card count.
        if (x - diff_num * 2 < 0) {
            pairnum = totalCardNum / 2;
        }
        // 配对的图片集合
        for (int i = 0; i < pairnum; i++) {
            int rx = rand.nextInt(num);
            rx += 1;
            //图片重复的话，重新找图片
            while (list.contains(rx)) {
                rx = rand.nextInt(num);
                rx += 1;
            }
            // Group size depends only on the image's place in the draw order; the shuffle
            // afterwards scatters the cards.
            if (i < Math.abs(diff_num)) {
                if (diff_num > 0) {
                    list.add(rx);
                    list.add(rx);
                    list.add(rx);
                    list.add(rx);
                    list.add(rx);
                    list.add(rx);
                } else {
                    list.add(rx);
                    list.add(rx);
                }
            } else {
                list.add(rx);
                list.add(rx);
                list.add(rx);
                list.add(rx);
            }
        }
        Collections.shuffle(list);
        int specialId1 = GameStatus.getInstance().getSpecialId();
        int k = 0;
        for (int i = 1; i < data.length - 1; i++) {
            for (int j = 1; j < data[i].length - 1; j++) {
                if (k < list.size()) {
                    if (specialId1 > 0) {
                        if (specialData[i - 1][j - 1] == 1) {
                            data[i][j] = list.get(k++);
                        }
                    } else {
                        data[i][j] = list.get(k++);
                    }
                }
            }
        }


        //这里再加一个判断，万一出现不可连通的情况则重新生成
        if (searchTips() == null) {
            list.clear();
            RandomGenerate(specialData, diff_num);
        }
    }


    //点击判断
    public ArrayList<Integer> click(int mrow, int mcol) {
        ArrayList<Integer> judege = null;
        if (clickNum == 0) {
            // 记录第一个点
            clickNum = mrow * col + mcol;
        } else {
            // 第一个判断，上一次点击和此次点击是否在同一个位置，重复点击的话取消选择
            if (mrow == clickNum / col && mcol == clickNum % col) {
                clickNum = 0;
            } else {
                // tutorialstep runs on every second click that is not a repeat of the first,
                // whether or not the pair matches.
                tutorialstep(clickNum / col, clickNum % col, mrow, mcol);
                // The path is searched from the second click toward the first, on the live board.
                judege = turnTwo(mrow, mcol, clickNum / col, clickNum % col, data);//第一次点击的选择，位置判断
                //第一次点击选择的方块
                int firstImage = data[clickNum / col][clickNum % col];
                //点击位置=点击的相同块
                if (firstImage == data[mrow][mcol] && judege != null) {
                    // Both cells are emptied before level3eliminate runs. clickNum is reset so the
                    // next click starts a new selection.
                    data[clickNum / col][clickNum % col] = data[mrow][mcol] = 0;
                    judege.add(clickNum);
                    clickNum = 0;

                    SoundPlayer.instance.playsound(AudioData.match);
                    level3eliminate();
                    return judege;
                } else {
                    //多于二段线判断
                    //1.出现错误点
                    boolean isLinking = false;
                    // The wrong-line feedback below is skipped while a GameScreen reports it is
                    // moving; any other screen always gets it.
                    if ((screen instanceof GameScreen) && ((GameScreen) screen).isMoving() == false || !(screen instanceof GameScreen)) {
                        // This point is reached with equal images only when no path of two turns
                        // or fewer exists, because equal images with such a path already returned
                        // above.
                        if (data[clickNum / col][clickNum % col] == data[mrow][mcol]) {
                            //先走三折和四折
                            isLinking = true;
                            // Below level 4 the search tries three turns, then four, and finally a
                            // path on a board holding only these two cards, which shows that other
                            // tiles are in the way. showWrongLine gets false as its third argument
                            // for the three- and four-turn lines and true for the blocked line.
                            if (GameStatus.getInstance().getLevel() < 4) {
                                judege = turnThree(mrow, mcol, clickNum / col, clickNum % col);
                                if (judege != null) {
                                    judege.add(clickNum);
                                    screen.showWrongLine(judege, mrow, mcol, false);
                                    // While FileUtil.isTutorial("basics") is true, each wrong line
                                    // shown lowers a stored counter. MoreThan2Turn drops for the
                                    // longer paths and NoPath for the blocked one.
                                    if (FileUtil.isTutorial("basics")) {
                                        FileUtil.setMoreThan2Turn(FileUtil.getMoreThan2Turn() - 1);
                                    }
                                } else {
                                    judege = turnFour(mrow, mcol, clickNum / col, clickNum % col);
                                    if (judege != null) {
                                        judege.add(clickNum);
                                        screen.showWrongLine(judege, mrow, mcol, false);
                                        if (FileUtil.isTutorial("basics")) {
                                            FileUtil.setMoreThan2Turn(FileUtil.getMoreThan2Turn() - 1);
                                        }
                                    } else {


                                        judege = turnError(mrow, mcol, clickNum / col, clickNum % col);
                                        if (judege != null && turnThree(mrow, mcol, clickNum / col, clickNum % col) == null && turnFour(mrow, mcol, clickNum / col, clickNum % col) == null) {
                                            judege.add(clickNum);
                                            screen.showWrongLine(judege, mrow, mcol, true);
                                            if (FileUtil.isTutorial("basics")) {
                                                FileUtil.setNoPath(FileUtil.getNoPath() - 1);
                                            }
                                        } else {
                                            //抖动后取消选择，非游戏界面则保留本次点击
                                            if (screen instanceof GameScreen) {
                                                ((GameScreen) screen).shakeTwoImage(mrow - 1, mcol - 1, clickNum / col - 1, clickNum % col - 1);
                                            } else {
                                                // When even the blocked-board search finds nothing
                                                // on a non-game screen, isLinking is dropped so the
                                                // second click stays selected.
                                                isLinking = false;
                                            }
                                        }
                                    }
                                }
                            } else {
                                //抖动后取消选择，非游戏界面则保留本次点击
                                if (screen instanceof GameScreen) {
                                    ((GameScreen) screen).shakeTwoImage(mrow - 1, mcol - 1, clickNum / col - 1, clickNum % col - 1);
                                } else {
                                    // From level 4 on, equal tiles with no short path are only
                                    // shaken on a GameScreen; the indexes minus 1 remove the
                                    // border. On other screens the second click becomes the new
                                    // selection.
                                    isLinking = false;
                                }
                            }
                        }
                    }
                    // After a failed pair the second click becomes the selection, so clicking a
                    // different image just moves the selection. Example: with col 10, a first
                    // click on (2, 3) stored as 23, followed by (4, 5) holding another image,
                    // leaves clickNum 45. After any wrong-line or shake feedback, isLinking is
                    // true and the selection is cleared instead.
                    clickNum = mrow * col + mcol;
                    if (isLinking) {
                        clickNum = 0;
                    }
                }
            }
        }
        // First clicks, repeat clicks and failed pairs all return null.
        return null;
    }

    /**
     * 新手引导步骤判断
     */
    public void tutorialstep(int row, int col, int mrow, int mcol) {
        boolean isTutorial = FileUtil.isTutorial("basics");
        if (isTutorial) {
            return;
        }
        if (row == 3 && col == 2 && mrow == 3 && mcol == 3 || row == 3 && col == 3 && mrow == 3 && mcol == 2) {
            ((TutorialScreen) screen).executeTutorial(2, 2, 0, 3, 2);
        } else if (row == 3 && col == 1 && mrow == 4 && mcol == 3 || row == 4 && col == 3 && mrow == 3 && mcol == 1) {
            ((TutorialScreen) screen).executeTutorial(3, 3, 0, 1, 2);
        } else if (row == 4 && col == 1 && mrow == 2 && mcol == 3 || row == 2 && col == 3 && mrow == 4 && mcol == 1) {
            ((TutorialScreen) screen).executeTutorial(4, 4, 0, 4, 2);
        } else if (row == 5 && col == 1 && mrow == 5 && mcol == 3 || row == 5 && col == 3 && mrow == 5 && mcol == 1) {
            ((TutorialScreen) screen).executeTutorial(5, 0, 0, 4, 3);
        } else if ((row == 1 && col == 1 && mrow == 5 && mcol == 4 || row == 5 && col == 4 && mrow == 1 && mcol == 1)) {
            // data[2][2] and data[5][2] are the two 7 tiles on the tutorial board, so a different
            // step is chosen once that pair has been removed.
            if (data[2][2] == 0 && data[5][2] == 0) {
                ((TutorialScreen) screen).executeTutorial(9, 0, 1, 3, 1);
            } else {
                ((TutorialScreen) screen).executeTutorial(6, 0, 1, 3, 1);
            }
        } else if (row == 1 && col == 2 && mrow == 4 && mcol == 2 || row == 4 && col == 2 && mrow == 1 && mcol == 2) {
            if (data[2][2] == 0 && data[5][2] == 0) {
                ((TutorialScreen) screen).executeTutorial(10, 1, 0, 3, 3);
            } else {
                ((TutorialScreen) screen).executeTutorial(7, 1, 1, 4, 1);
            }
        } else if (row == 2 && col == 2 && mrow == 5 && mcol == 2 || row == 5 && col == 2 && mrow == 2 && mcol == 2) {
            ((TutorialScreen) screen).executeTutorial(8, 0, 0, 4, 3);
        } else if (row == 2 && col == 1 && mrow == 4 && mcol == 4 || row == 4 && col == 4 && mrow == 2 && mcol == 1) {
            ((TutorialScreen) screen).executeTutorial(11, 0, 2, 1, 3);
        } else if (row == 1 && col == 3 && mrow == 2 && mcol == 4 || row == 2 && col == 4 && mrow == 1 && mcol == 3) {
            ((TutorialScreen) screen).executeTutorial(12, 0, 3, 2, 3);
        } else if (row == 1 && col == 4 && mrow == 3 && mcol == 4 || row == 3 && col == 4 && mrow == 1 && mcol == 4) {
            ((TutorialScreen) screen).executeTutorial(13, 0, 3, 2, 3);
        }
    }


    //中间数据线是否无阻碍
    private boolean turnZore(int row, int col, int row3, int col3, int[][] arr) {
        //无法走的方块
        if (judgeOutSide(row, col) == false && judgeOutSide(row3, col3) == false) {
            return false;
        }
        //排除对角线的不同
        if (row != row3 && col != col3) {
            return false;
        }
        //一条线中，横向排查
        if (row == row3) {
            int minCol = col > col3 ? col3 : col;
            int maxCol = col > col3 ? col : col3;
            for (int i = minCol + 1; i < maxCol; i++) {
                if (arr[row][i] != 0) {
                    return false;
                }
            }
        } else {
            //一条线中，竖向排查
            int minRow = row > row3 ? row3 : row;
            int maxRow = row > row3 ? row : row3;
            for (int i = minRow + 1; i < maxRow; i++) {
                if (arr[i][col] != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    //一个折点判断
    private int turnOne(int row, int col, int row2, int col2, int[][] arr) {
        //无法走的方块
        if (judgeOutSide(row, col) == false && judgeOutSide(row2, col2) == false) {
            return -1;
        }
        //不一直线，
        if (row != row2 && col != col2) {//不属于同一行，也不属于同一列，对角线的情况之类的

            if (arr[row][col2] == 0) {//如果拐点中间没有图片
                boolean one = false, two = false;
                one = turnZore(row, col, row, col2, arr);
                if (one == true) {
                    two = turnZore(row2, col2, row, col2, arr);
                }
                if (one == true && two == true) {
                    return row * this.col + col2;
                }
            }
            if (arr[row2][col] == 0) {//如果拐点中间没有图片
                boolean one = false, two = false;
                one = turnZore(row, col, row2, col, arr);
                if (one == true) {
                    two = turnZore(row2, col2, row2, col, arr);
                }
                if (one == true && two == true) {
                    return row2 * this.col + col;
                }
            }
            return -1;
        }
        return -1;
    }

    //判断两点可否连接,连通返回折点集合，不连通返回null
    public ArrayList<Integer> turnTwo(int row, int col, int row2, int col2, int[][] arr) {
        ArrayList<Integer> judge = null;
        //无法走的方块
        if (judgeOutSide(row, col) == false && judgeOutSide(row2, col2) == false) {
            return judge;
        }
        //如果没中间范围者没有数字，
        if (turnZore(row, col, row2, col2, arr)) {
            judge = new ArrayList<Integer>();
            return judge;
        }

        //如果相同行或者相同列
        judge = new ArrayList<Integer>();
        int num = turnOne(row, col, row2, col2, arr);
        // Example with col 10: from (3, 4) the walk reaches empty (4, 4), and turnOne reaches
        // target (7, 8) through corner (4, 8), giving [44, 48].
        if (num >= 0) {
            judge.add(num);
            return judge;
        }

        //只执行直接排查的方式，不执行迷宫的方式
        //排除不同行不同列之外，属于对角线的情况之内.尝试寻找父结点的兄弟的可能性

        //该方块所在列，纵向一列向下查，
        for (int i = row + 1; i < this.row; i++) {
            if (arr[i][col] == 0) {//列方块无问题
                int aInt = turnOne(i, col, row2, col2, arr);
                if (aInt >= 0) {
                    judge.add(i * this.col + col);//记录当前的一个折点
                    judge.add(aInt);
                    return judge;//找到返回，没找到继续
                }
            } else {
                break;
            }
        }
        //向上查看
        for (int i = row - 1; i >= 0; i--) {
            if (arr[i][col] == 0) {
                int aInt = turnOne(i, col, row2, col2, arr);
                if (aInt >= 0) {
                    judge.add(i * this.col + col);//记录当前的一个折点
                    judge.add(aInt);
                    return judge;//找到返回，没找到继续
                }
            } else {
                break;
            }
        }


        //该方块所在行，横向向右查，
        for (int i = col + 1; i < this.col; i++) {
            if (arr[row][i] == 0) {//行方块无问题
                int aInt = turnOne(row, i, row2, col2, arr);
                if (aInt >= 0) {
                    judge.add(row * this.col + i);//记录当前的一个折点
                    judge.add(aInt);
                    return judge;//找到返回，没找到继续
                }
            } else {
                break;
            }
        }
        //向左查看
        for (int i = col - 1; i >= 0; i--) {
            if (arr[row][i] == 0) {
                int aInt = turnOne(row, i, row2, col2, arr);
                if (aInt >= 0) {
                    judge.add(row * this.col + i);//记录当前的一个折点
                    judge.add(aInt);
                    return judge;//找到返回，没找到继续
                }
            } else {
                break;
            }
        }

        return null;
    }

    //判断三个拐点的连接，可连返回点集合，不可连返回null
    public ArrayList<Integer> turnThree(int row, int col, int row2, int col2) {
        ArrayList<Integer> judge = null;
        //无法走的方块
        if (judgeOutSide(row, col) == false && judgeOutSide(row2, col2) == false) {
            return judge;
        }

        //在为三角判定
        judge = new ArrayList<Integer>();
        //剪枝算法试一试
        if (row > this.row / 2) {
            //向下为空扫描
            for (int i = row + 1; i < this.row; i++) {
                if (data[i][col] == 0) {
                    ArrayList<Integer> temp = turnTwo(i, col, row2, col2, data);
                    if (temp != null && temp.size() == 2) {
                        judge.add(i * this.col + col);
                        judge.add(temp.get(0));
                        judge.add(temp.get(1));
                        return judge;
                    }
                } else {
                    break;
                }
            }
            //向上为空扫描
            for (int i = row - 1; i > -1; i--) {
                if (data[i][col] == 0) {
                    ArrayList<Integer> temp = turnTwo(i, col, row2, col2, data);
                    if (temp != null && temp.size() == 2) {
                        judge.add(i * this.col + col);
                        judge.add(temp.get(0));
                        judge.add(temp.get(1));
                        return judge;
                    }
                } else {
                    break;
                }
            }
        } else {
            //向上为空扫描
            for (int i = row - 1; i > -1; i--) {
                if (data[i][col] == 0) {
                    ArrayList<Integer> temp = turnTwo(i, col, row2, col2, data);
                    if (temp != null && temp.size() == 2) {
                        judge.add(i * this.col + col);
                        judge.add(temp.get(0));
                        judge.add(temp.get(1));
                        return judge;
                    }
                } else {
                    break;
                }
            }
            //向下为空扫描
            for (int i = row + 1; i < this.row; i++) {
                if (data[i][col] == 0) {
                    ArrayList<Integer> temp = turnTwo(i, col, row2, col2, data);
                    if (temp != null && temp.size() == 2) {
                        judge.add(i * this.col + col);
                        judge.add(temp.get(0));
                        judge.add(temp.get(1));
                        return judge;
                    }
                } else {
                    break;
                }
            }
        }

        // Columns use the same order rule: the walk goes right first when col is past the middle.
        if (col > this.col / 2) {
            //剪枝算法试一试
            //向右为空扫描
            for (int i = col + 1; i < this.col; i++) {
                if (data[row][i] == 0) {
                    ArrayList<Integer> temp = turnTwo(row, i, row2, col2, data);
                    if (temp != null && temp.size() == 2) {
                        judge.add(this.col * row + i);
                        judge.add(temp.get(0));
                        judge.add(temp.get(1));
                        return judge;
                    }
                } else {
                    break;
                }
            }
            //向左为空扫描
            for (int i = col - 1; i > -1; i--) {
                if (data[row][i] == 0) {
                    ArrayList<Integer> temp = turnTwo(row, i, row2, col2, data);
                    if (temp != null && temp.size() == 2) {
                        judge.add(this.col * row + i);
                        judge.add(temp.get(0));
                        judge.add(temp.get(1));
                        return judge;
                    }
                } else {
                    break;
                }
            }
        } else {
            //向左为空扫描
            for (int i = col - 1; i > -1; i--) {
                if (data[row][i] == 0) {
                    ArrayList<Integer> temp = turnTwo(row, i, row2, col2, data);
                    if (temp != null && temp.size() == 2) {
                        judge.add(this.col * row + i);
                        judge.add(temp.get(0));
                        judge.add(temp.get(1));
                        return judge;
                    }
                } else {
                    break;
                }
            }
            //向右为空扫描
            for (int i = col + 1; i < this.col; i++) {
                if (data[row][i] == 0) {
                    ArrayList<Integer> temp = turnTwo(row, i, row2, col2, data);
                    if (temp != null && temp.size() == 2) {
                        judge.add(this.col * row + i);
                        judge.add(temp.get(0));
                        judge.add(temp.get(1));
                        return judge;
                    }
                } else {
                    break;
                }
            }
        }
        return null;
    }

    //判断四个拐点的连接，可连返回点集合，不可连返回null
    public ArrayList<Integer> turnFour(int row, int col, int row2, int col2) {
        ArrayList<Integer> judge = null;
        //无法走的方块
        if (judgeOutSide(row, col) == false && judgeOutSide(row2, col2) == false) {
            return judge;
        }

        //在为四角判定
        judge = new ArrayList<Integer>();
        //剪枝算法试一试
        if (row > this.row / 2) {
            //向下为空扫描
            for (int i = row + 1; i < this.row; i++) {
                if (data[i][col] == 0) {
                    ArrayList<Integer> temp = turnThree(i, col, row2, col2);
                    if (temp != null && temp.size() == 3) {
                        judge.add(i * this.col + col);
                        judge.add(temp.get(0));
                        judge.add(temp.get(1));
                        judge.add(temp.get(2));
                        return judge;
                    }
                } else {
                    break;
                }
            }
            //向上为空扫描
            for (int i = row - 1; i > -1; i--) {
                if (data[i][col] == 0) {
                    ArrayList<Integer> temp = turnThree(i, col, row2, col2);
                    if (temp != null && temp.size() == 3) {
                        judge.add(i * this.col + col);
                        judge.add(temp.get(0));
                        judge.add(temp.get(1));
                        judge.add(temp.get(2));
                        return judge;
                    }
                } else {
                    break;
                }
            }
        } else {
            //向上为空扫描
            for (int i = row - 1; i > -1; i--) {
                if (data[i][col] == 0) {
                    ArrayList<Integer> temp = turnThree(i, col, row2, col2);
                    if (temp != null && temp.size() == 3) {
                        judge.add(i * this.col + col);
                        judge.add(temp.get(0));
                        judge.add(temp.get(1));
                        judge.add(temp.get(2));
                        return judge;
                    }
                } else {
                    break;
                }
            }
            //向下为空扫描
            for (int i = row + 1; i < this.row; i++) {
                if (data[i][col] == 0) {
                    ArrayList<Integer> temp = turnThree(i, col, row2, col2);
                    if (temp != null && temp.size() == 3) {
                        judge.add(i * this.col + col);
                        judge.add(temp.get(0));
                        judge.add(temp.get(1));
                        judge.add(temp.get(2));
                        return judge;
                    }
                } else {
                    break;
                }
            }
        }

        if (col > this.col / 2) {
            //剪枝算法试一试
            //向右为空扫描
            for (int i = col + 1; i < this.col; i++) {
                if (data[row][i] == 0) {
                    ArrayList<Integer> temp = turnThree(row, i, row2, col2);
                    if (temp != null && temp.size() == 3) {
                        judge.add(this.col * row + i);
                        judge.add(temp.get(0));
                        judge.add(temp.get(1));
                        judge.add(temp.get(2));
                        return judge;
                    }
                } else {
                    break;
                }
            }
            //向左为空扫描
            for (int i = col - 1; i > -1; i--) {
                if (data[row][i] == 0) {
                    ArrayList<Integer> temp = turnThree(row, i, row2, col2);
                    if (temp != null && temp.size() == 3) {
                        judge.add(this.col * row + i);
                        judge.add(temp.get(0));
                        judge.add(temp.get(1));
                        judge.add(temp.get(2));
                        return judge;
                    }
                } else {
                    break;
                }
            }
        } else {
            //向左为空扫描
            for (int i = col - 1; i > -1; i--) {
                if (data[row][i] == 0) {
                    ArrayList<Integer> temp = turnThree(row, i, row2, col2);
                    if (temp != null && temp.size() == 3) {
                        judge.add(this.col * row + i);
                        judge.add(temp.get(0));
                        judge.add(temp.get(1));
                        judge.add(temp.get(2));
                        return judge;
                    }
                } else {
                    break;
                }
            }
            //向右为空扫描
            for (int i = col + 1; i < this.col; i++) {
                if (data[row][i] == 0) {
                    ArrayList<Integer> temp = turnThree(row, i, row2, col2);
                    if (temp != null && temp.size() == 3) {
                        judge.add(this.col * row + i);
                        judge.add(temp.get(0));
                        judge.add(temp.get(1));
                        judge.add(temp.get(2));
                        return judge;
                    }
                } else {
                    break;
                }
            }
        }
        return null;
    }

    /********************************************坐标问题************************************************************************************/
    public ArrayList<Integer> turnError(int row, int col, int row2, int col2) {
        int rows = data.length;
        int cols = data[0].length;
        int[][] userData = new int[rows][cols];//用来模拟测试死局，只保留这两张图片，其余位置都为0
        userData[row][col] = data[row][col];
        userData[row2][col2] = data[row2][col2];
        //用模拟数组进行判断
        return turnTwo(row, col, row2, col2, userData);//第一次点击选择，位置判断
    }

    /***控制游戏结束的方法***/
    public boolean isOver() {
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                if (data[i][j] != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /***提示方法***/
    public int[] searchTips() {
        // The lists are shared, so they are emptied before each fill; otherwise positions from an
        // earlier board would be paired again.
        CardNumList.clear();
        ArrayList<Integer>[] cardNumTypeList = CardNumList.cardNumTypeList;
        for (int i = 1; i < row - 1; i++) {
            for (int j = 1; j < col - 1; j++) {
                if (data[i][j] != 0) {
                    cardNumTypeList[data[i][j] - 1].add(i * col + j);
                }
            }
        }

        for (int i = 0; i < cardNumTypeList.length; i++) {
            ArrayList<Integer> numlist = cardNumTypeList[i];
            if (numlist.size() > 1) {//该第一种类方块有两个或两个以上
                // j is advanced inside the loop body, so each card is paired only with later
                // cards: for three cards a, b and c the pairs tried are ab, ac and bc.
                for (int j = 0; j < numlist.size(); ) {//行
                    int one = numlist.get(j++);
                    for (int m = j; m < numlist.size(); m++) {//列
                        int two = numlist.get(m);
                        ArrayList<Integer> deltwo = turnTwo(one / col, one % col, two / col, two % col, data);
                        if (deltwo != null) {
                            return new int[]{one / col, one % col, two / col, two % col};
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 特殊关卡，求出有序连对数量
     */
    public int returnpairCount() {
        int paircardNum = 0;
        //从左上角向右下按顺序查找，查找的同时剔除已经找了的点。
        for (int i = 1; i < row - 1; i++) {
            for (int j = 1; j < col - 1; j++) {
                //行
                for (int m = 0; m < row - 1; m++) {
                    //列
                    for (int n = 0; n < col - 1; n++) {
                        // Keeps only cells after (i, j): the same row with a larger column, or any
                        // lower row.
                        if (m == i && n > j || m > i) {
                            //如果该点和其他点为连接，且不为0方块,则计数+1
                            if (data[i][j] == data[m][n] && data[i][j] > 0 && turnTwo(i, j, m, n, data) != null) {
                                paircardNum++;
                            }
                        }
                    }
                }
            }
        }
        return paircardNum;
    }


    /**
     * 用于特殊关卡判断的总图片
     */
    public int returnCradNum() {
        // Counts non-zero interior cells; border cells are not included.
        int cardNum = 0;
        for (int i = 1; i < row - 1; i++) {
            for (int j = 1; j < col - 1; j++) {
                if (data[i][j] != 0) {
                    cardNum++;
                }
            }
        }
        return cardNum;

    }

    /**
     * 查找最近的相同卡牌，返回一对相同数组
     */
    public int[] searchSame() {
        int[] samedata = new int[4];
        int num = 0;
        for (int i = 1; i < row - 1; i++) {
            for (int j = 1; j < col - 1; j++) {
                //这边防止点不同的相同卡，
                if (num != 0 && data[i][j] == num && (i != samedata[0] || j != samedata[1])) {
                    samedata[2] = i;
                    samedata[3] = j;
                    return samedata;
                }

                if (data[i][j] != 0 && num == 0) {
                    samedata[0] = i;
                    samedata[1] = j;
                    num = data[i][j];
                }
            }
        }
        return samedata;
    }

    //去牌
    public void clearOnePair(int pos1X, int pos1Y) {
        data[pos1X][pos1Y] = 0;
    }


    /**
     * 洗牌方法
     */
    public void changePos() {
        if (isOver()) {
            return;
        }
        //洗牌的时候，先把每个非0卡牌和上一个非0卡牌交换位置
        int upDownPos1X = 0, upDownPos1Y = 0;
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                int num = data[i][j];
                if (num != 0) {
                    if (upDownPos1X != 0 || upDownPos1Y != 0) {
                        data[i][j] = data[upDownPos1X][upDownPos1Y];
                        data[upDownPos1X][upDownPos1Y] = num;
                    }
                    upDownPos1X = i;
                    upDownPos1Y = j;
                }
            }
        }
        //第一个非0卡牌出现后，暂存它的坐标，遇到下一个非0卡牌替换并换位，随机跳过
        int nums = MyRandom.getInstance().nextInt(4);
        upDownPos1X = 0;
        upDownPos1Y = 0;
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                int num = data[i][j];
                if (num != 0) {
                    if (upDownPos1X == 0 && upDownPos1Y == 0) {
                        upDownPos1X = i;
                        upDownPos1Y = j;
                        continue;
                    } else {
                        if (nums == 0) {
                            data[i][j] = data[upDownPos1X][upDownPos1Y];
                            data[upDownPos1X][upDownPos1Y] = num;
                            nums = MyRandom.getInstance().nextInt(4);
                            upDownPos1X = 0;
                            upDownPos1Y = 0;
                        } else {
                            nums--;
                        }
                    }
                }
            }
        }

        // A board with no joinable pair after both passes runs the whole shuffle again through a
        // nested call.
        if (searchTips() == null) {
            changePos();
        }
    }

    /**
     * 重置数组
     */
    public void resetData() {
        // Empties every cell including the border; the grid keeps its size.
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                data[i][j] = 0;
            }
        }
    }

    /***
     * 判断地图，是否为迷宫或者切图地图，出现超出二维矩阵边界点
     * @param i,j 要寻找的点的下标
     * */
    public boolean judgeOutSide(int i, int j) {
        // Returns true when (i, j) lies inside the row by col grid and false when it is outside.
        if (i < 0 || i >= row || j < 0 || j >= col) {
            return false;
        } else {
            return true;
        }
    }

    public int getTotalCardNum() {
        return totalCardNum;
    }

    public void setTotalCardNum(int totalCardNum) {
        this.totalCardNum = totalCardNum;
    }

    public int[][] getData() {
        // Returns the live grid, so writes made by the caller change the board directly.
        return data;
    }

    public void setData(int[][] data) {
        // Replaces the grid without changing row or col, which the scans use as bounds, so the new
        // array must have a matching size.
        this.data = data;
    }

    public int getClickNum() {
        return clickNum;
    }

    public void setClickNum(int clickNum) {
        // A value of 0 clears the selection; any other value is read by the next click as an
        // encoded cell.
        this.clickNum = clickNum;
    }

    public int getCol() {
        return col;
    }

    public void setCol(int col) {
        // col is also the index stride, so changing it changes how stored indexes such as clickNum
        // decode.
        this.col = col;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    //输出数组进行观察
    public void soutData(int[][] arr) {
        // Prints a grid row by row to standard output, followed by a separator line.
        for (int i = 0; i < arr.length; i++) {
            for (int j = 0; j < arr[i].length; j++) {
                System.out.print(arr[i][j] + " ");
            }
            System.out.println();
        }
        System.out.println("-------------------");
    }

    //三难度消除,
    public void level3eliminate() {
    }

}
