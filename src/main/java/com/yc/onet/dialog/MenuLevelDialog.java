/*
 * Builds a full-screen paged level selector with one OnePageMenuLevelGroup per 100 levels. Each
 * page has its own vertical ScrollPane, and the pages are laid side by side in a group inside one
 * horizontal ScrollPane. The dialog's input listener turns a horizontal swipe into a one-page step
 * by setting the scroll position directly. setPages then highlights the matching indicator dot.
 * menuid is the page index shared by the swipe listener and setPages.
 */
package com.yc.onet.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;
import com.yc.onet.Constant;
import com.yc.onet.file.FileUtil;
import com.yc.onet.group.OnePageMenuLevelGroup;
import com.yc.onet.listener.SoundButtonListener;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class MenuLevelDialog extends BaseDialog{

    /**
     * Page indicator dots, one per page, indexed like the pages.
     */
    private Image[] point;
    /**
     * Current page index; it starts at 0 and the swipe listener clamps it to the page range.
     */
    private int menuid;
    public MenuLevelDialog(BaseDialogListener listener) {
        super(listener);
    }

    @Override
    protected void init() {
        super.init();

        this.setSize(Constant.WORLDWIDTH,Constant.WORLDHEIGHT);
        Label title = new Label("Levels", Assets.labelstyle700_48);
        title.setAlignment(Align.center);
        title.setPosition(getWidth()/2,getHeight()-30,Align.top);
        addActor(title);
        Label detail = new Label("Here you can play the levels\nyou have already passed", Assets.labelstyle500_36);
        detail.setFontScale(0.7777777777777778f);
        detail.getColor().a = 0.4f;
        detail.setAlignment(Align.center);
        detail.setPosition(getWidth()/2,getHeight()-125,Align.center);
        addActor(detail);
        final Image cancel = new Image(Assets.gameAtlas.findRegion("cancel"));
        cancel.setOrigin(Align.center);
        cancel.setPosition(getWidth()-10,getHeight()-30,Align.right|Align.top);
        cancel.setName("cancel");
        addActor(cancel);

        Group levelscolls = new Group();
        final OnePageMenuLevelGroup[] onePageMenuLevelGroups;
        ScrollPane[] scrollPanes;
        int level =  FileUtil.getNowLevel();
        // There are always at least 5 pages; above level 500 there are enough pages to reach the
        // level, so level 750 gives 8.
        if(level<=500){
            onePageMenuLevelGroups = new OnePageMenuLevelGroup[5];
            scrollPanes = new ScrollPane[5];
            point = new Image[5];
        }else{
            // (level + 99) / 100 rounds up, so level 501 gives 6 pages and level 600 also gives 6.
            onePageMenuLevelGroups = new OnePageMenuLevelGroup[(level+99)/100];
            scrollPanes = new ScrollPane[(level+99)/100];
            point = new Image[(level+99)/100];
        }
        // Centres the row of dots, 30 apart; with width 720 and 5 pages the first dot is at (720 -
        // 150) / 2 = 285.
        float startx = (getWidth()-point.length*30)/2;
        for (int i = 0; i < onePageMenuLevelGroups.length; i++) {
            // Page i covers the levels that start at index i * 100.
            onePageMenuLevelGroups[i] = new OnePageMenuLevelGroup(i*100);
            scrollPanes[i] = new ScrollPane(onePageMenuLevelGroups[i]);
            point[i] = new Image(Assets.gameAtlas.findRegion("1_4_pages"));
            point[i].setSize(14,14);
            point[i].setOrigin(Align.center);
            point[i].setColor(104f/255f,120f/255f,125f/255f, 1);
            scrollPanes[i].setSize(getWidth(),getHeight()-275);
            // Stops a vertical drag inside a page from cancelling other actors' touch focus, so
            // the dialog's swipe listener still receives touchUp.
            scrollPanes[i].setCancelTouchFocus(false);
            levelscolls.addActor(scrollPanes[i]);
            // Page i sits at x = width * i, so setting the outer scroll X to i * width shows it.
            scrollPanes[i].setPosition(getWidth()*i, 100);
            point[i].setPosition(startx + i*30, 50);
            addActor(point[i]);
        }
        // menuid is still 0 here, so the first dot starts highlighted.
        setPages(menuid);

        levelscolls.setSize(getWidth()*onePageMenuLevelGroups.length,getHeight()-175);
        final ScrollPane scrollPane = new ScrollPane(levelscolls);
        scrollPane.setSize(getWidth(),getHeight()-275);
        // Horizontal scrolling is forced and flicking is off, so only the swipe listener moves
        // between pages.
        scrollPane.setForceScroll(true,false);
        scrollPane.setY(100);
        addActor(scrollPane);
        scrollPane.setCancelTouchFocus(false);
        scrollPane.setFlickScroll(false);


        // a mostly horizontal swipe turns one page
        addListener(new InputListener(){
            float px,py;
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                scrollPane.setFlickScroll(false);
                px = x;
                py = y;
                // Claiming the touch is what makes touchUp reach this listener.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // A swipe counts only if it moves more than 40 horizontally and under 40
                // vertically; moving left goes to the next page. From page 0, a swipe from x 500
                // to x 300 sets menuid to 1 and scroll X to one width.
                if(Math.abs(px - x)>40&&Math.abs(py-y)<40){
                    scrollPane.setFlickScroll(true);
                    menuid = px>x?(menuid+1):(menuid-1);
                    menuid = MathUtils.clamp(menuid,0, onePageMenuLevelGroups.length - 1);
                    scrollPane.setScrollX(menuid * getWidth());
                    setPages(menuid);
                }
                // Flicking is switched back off after every touch, so the pane never drifts
                // between pages by itself.
                scrollPane.setFlickScroll(false);
            }
        });

        scrollPane.layout();


        setOrigin(Align.center);
        setPosition(Constant.WORLDWIDTH/2,640,Align.center);
        cancel.addListener(new SoundButtonListener(){
            @Override
            public void clickEffect() {
                super.clickEffect();
                // Fades out over 0.3 s before closing.
                addAction(sequence(fadeOut(0.3f),run(new Runnable() {
                    @Override
                    public void run() {
                        close();
                    }
                })));
            }
        });
    }

    @Override
    protected void show() {
        super.show();
    }
    /**
     * The selected dot turns white and grows to 1.2 over 0.3 s; every other dot snaps back to
     * scale 1 and grey. A page outside the range leaves every dot grey.
     */
    public void setPages(int page){
        for (int i = 0; i < point.length; i++) {
            if(i==page){
                point[i].setColor(Color.WHITE);
                point[i].addAction(scaleTo(1.2f,1.2f,0.3f));
            }else{
                point[i].setScale(1);
                point[i].setColor(104f/255f,120f/255f,125f/255f, 1);
            }
        }
    }
}
