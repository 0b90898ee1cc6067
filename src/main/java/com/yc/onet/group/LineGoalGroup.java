/*
 * Builds a level intro panel showing the level number, the move limit and up to four goal cards
 * with their required counts. The constructor lays out a full-width, 330-tall background split by
 * a divider at four sevenths of the width, goals on the left and moves on the right. initPosition
 * then fills the texts and goal slots from a LineConnect for one level and can be called again for
 * the next.
 */
package com.yc.onet.group;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;
import com.yc.onet.Constant;
import com.yc.onet.until.LineConnect;

public class LineGoalGroup extends Group{
    private Label goal,moves;
    private Label movesnum;
    private Image levelbg;
    private Label level;
    private Image line;
    private Image targetBase;
    private Image moveBase;
    private Label target[];
    private GoalCard targetImage[];
    public LineGoalGroup() {
        Image bg = new Image(Assets.gameAtlas.findRegion("ninepatchall"));
        bg.setSize(Constant.WORLDWIDTH,330);
        setSize(bg.getWidth(),bg.getHeight());
        addActor(bg);
        goal=new Label("Goal", Assets.labelstyle500_36);
        moves=new Label("Moves", Assets.labelstyle500_36);
        movesnum=new Label("15", Assets.labelstyle700_48);
        goal.setAlignment(Align.center);
        moves.setAlignment(Align.center);
        levelbg=new Image(Assets.gameAtlas.findRegion("5_5_popups_title_bg"));
        levelbg.setPosition(getWidth()/2,getHeight()-35,Align.top);
        level=new Label("Level 1",Assets.labelstyle700_48);
        level.setPosition(levelbg.getX(Align.center), levelbg.getY(Align.center), Align.center);
        level.setColor(Color.BLACK);
        addActor(levelbg);
        addActor(level);
        line=new Image(Assets.gameAtlas.findRegion("linegoalline"));
        // The divider sits at 4/7 of the world width, 40 up; both boxes are placed from it, e.g. a
        // 720-wide world puts it near x = 411.
        line.setPosition(Constant.WORLDWIDTH*4/7f, 40);
        addActor(line);
        //目标作为其中部分
        targetBase = new Image(new NinePatch(Assets.gameAtlas.findRegion("1_1_frame"), 30, 30, 30, 30));
        // The goal box spans the area left of the divider less 30 units per side and is centred at
        // half the divider's x.
        targetBase.setSize(line.getX()-60,102);
        targetBase.setPosition(line.getX()/2, 40, Align.bottom);
        addActor(targetBase);
        goal.setPosition(targetBase.getX(Align.center),targetBase.getTop()+10,Align.bottom);
        goal.setColor(Color.BLACK);
        addActor(goal);

        moveBase = new Image(new NinePatch(Assets.gameAtlas.findRegion("1_1_frame"), 30, 30, 30, 30));
        moveBase.setSize(132,102);
        // The moves box is centred in the space right of the divider.
        moveBase.setPosition(line.getX()+(Constant.WORLDWIDTH-line.getX())/2,40,Align.bottom);
        moves.setPosition(moveBase.getX(Align.center),moveBase.getTop()+10,Align.bottom);
        moves.setColor(Color.BLACK);
        movesnum.setPosition(moveBase.getX(Align.center), moveBase.getY(Align.center),Align.center);
        addActor(moveBase);
        addActor(moves);
        addActor(movesnum);
        //目标
        target = new Label[4];
        targetImage = new GoalCard[4];
        for (int i = 0; i < target.length; i++) {
            targetImage[i] = new GoalCard(1);
            targetImage[i].setPosition(targetBase.getX() + targetBase.getWidth() / 5, targetBase.getY(Align.center) + 15, Align.center);
            target[i] = new Label("28", Assets.labelstyle56shadow);
            target[i].setAlignment(Align.center);
            target[i].setFontScale(0.535714286f);
            target[i].setPosition(targetBase.getX() + targetBase.getWidth() / 5, targetBase.getY(Align.center) - 35, Align.center);
            addActor(targetImage[i]);
            addActor(target[i]);
        }

    }
    /**
     * All slots are hidden first so goals from an earlier level don't linger; visible slots use
     * the same (i+1)/(n+1) spacing across the goal box as the top bar, and goal type 10 passes
     * true to setCardTexture.
     */
    public void initPosition(int theme,LineConnect lineConnect,int levelNum){
        int goalTypes[] = null, goalCounts[] = null;
        movesnum.setText(""+lineConnect.getLimitCount());
        level.setText("Level "+levelNum);
        goalTypes =lineConnect.getGoalType();
        goalCounts = lineConnect.getGoalCount();
        for (int i = 0; i < target.length; i++) {
            target[i].setVisible(false);
            targetImage[i].setVisible(false);
        }
        for (int i = 0; i < goalTypes.length; i++) {

            target[i].setVisible(true);
            targetImage[i].setVisible(true);
            targetImage[i].setCardTexture(theme,goalTypes[i],goalTypes[i]==10);
            target[i].setText(""+goalCounts[i]);
            target[i].setPosition(targetBase.getX()+targetBase.getWidth()*(i+1)/(goalTypes.length+1), targetBase.getY(Align.center)-30, Align.center);
            targetImage[i].setPosition(targetBase.getX()+targetBase.getWidth()*(i+1)/(goalTypes.length+1), targetBase.getY(Align.center)+15, Align.center);

        }
    }
}
