/*
 * Builds the main menu stage: an animated background and logo, a level button that starts play, a
 * game-mode button that is shown only past level 30, and a top row of grade, help and sound icons.
 * Each show method lays a full-screen cover image over the stage, adds a dialog and pushes it onto
 * the dialogs array; the dialog's closed callback removes the cover and takes the dialog back out
 * of the array. Full-screen dialogs also call showDialogAction to slide the top icons up and hide
 * the logo and buttons, and undo it with closeDialogAction on close. back closes the newest open
 * dialog first, and only offers to quit when none is open.
 */
package com.yc.onet.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.yc.onet.Assets;
import com.yc.onet.ConnectGame;
import com.yc.onet.Constant;
import com.yc.onet.dialog.AssetDialog;
import com.yc.onet.dialog.BaseDialog;
import com.yc.onet.dialog.EnergyDialog;
import com.yc.onet.dialog.GameModeTipDialog;
import com.yc.onet.dialog.GameModesDialog;
import com.yc.onet.dialog.HelpDialog;
import com.yc.onet.dialog.MenuLevelDialog;
import com.yc.onet.dialog.QuitDialog;
import com.yc.onet.file.FileUtil;
import com.yc.onet.group.LevelButton;
import com.yc.onet.group.SmallGameButton;
import com.yc.onet.group.SoundButton;
import com.yc.onet.listener.ReleaseInputListener;
import com.yc.onet.listener.SoundButtonListener;
import com.yc.onet.spine.MySpineActor;
import com.yc.onet.spine.MySpineStatus;

public class MainScreen extends BaseScreen {

    /**
     * Open dialogs in the order they were opened; back() closes the last entry, and each closed
     * callback removes its own dialog by reference, because removeValue with true compares
     * identity.
     */
    Array<BaseDialog> dialogs = new Array<>();
    private MySpineActor logo;
    private LevelButton levelButton;
    private Group gamemode;
    private Image grade;
    private Image changeAsset;
    private Image explain;
    private SoundButton sound;

    public MainScreen(ConnectGame game) {
        super(game);
        SkeletonData skeletonData = Assets.assetManager.get("animations/bg_xrhm1.json");
        MySpineStatus bgStatus = new MySpineStatus(skeletonData);
        MySpineActor background = new MySpineActor(ConnectGame.getRenderer(), bgStatus);
        // Scales x by WORLDWIDTH/720 and leaves y at 1, so the background only widens; a world
        // width of 720 gives a scale of exactly 1.
        background.setScale(Constant.WORLDWIDTH / 720f, 1f);
        background.getAnimationState().setAnimation(0, "animation", true);
        stage.addActor(background);

        SkeletonData skeletonData2 = Assets.assetManager.get("animations/logo.json");
        MySpineStatus logoStatus = new MySpineStatus(skeletonData2);
        logo = new MySpineActor(ConnectGame.getRenderer(), logoStatus);
        logo.setPosition(Constant.WORLDWIDTH / 2f - 170, 790);
        // The intro animation plays once, because loop is false, so its complete event fires a
        // single time and triggers the switch below.
        logo.getAnimationState().setAnimation(0, "animation", false);
        // after the intro animation finishes, switch to the looping one
        logo.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
            @Override
            public void complete(AnimationState.TrackEntry entry) {
                super.complete(entry);
                // Listeners are cleared before the looping animation starts; a looping track
                // raises complete at the end of every cycle, and a listener left in place would
                // restart animation2 each time.
                logo.getAnimationState().clearListeners();
                logo.getAnimationState().setAnimation(0, "animation2", true);
            }
        });

        stage.addActor(logo);

        levelButton = new LevelButton(FileUtil.getNowLevel());
        // The centre origin makes the 0.9 scale set below shrink the button around its centre, so
        // it stays centred at x = WORLDWIDTH/2, y = 340.
        levelButton.setOrigin(Align.center);
        levelButton.setPosition(Constant.WORLDWIDTH / 2f, 340, Align.center);
        stage.addActor(levelButton);
        levelButton.setScale(0.9f);

        gamemode = new Group();
        Image bt = new Image(Assets.gameAtlas.findRegion("5_1_1_button_bg"));
        gamemode.setSize(bt.getWidth(), bt.getHeight());
        Label buttonLabel = new Label("Game Mode", Assets.labelstyle56shadow);
        // Draws the 56-size shadowed font at 45/56 of its size, about 0.80, so the label reads
        // like a 45-size font.
        buttonLabel.setFontScale(45 / 56f);
        buttonLabel.setAlignment(Align.center);
        buttonLabel.setPosition(gamemode.getWidth() / 2f, gamemode.getHeight() / 2f + 5, Align.center);

        gamemode.addActor(bt);
        gamemode.addActor(buttonLabel);
        // Align.bottom puts the group's bottom-centre 130 units above levelButton's bottom edge,
        // keeping it centred horizontally.
        gamemode.setPosition(Constant.WORLDWIDTH / 2f, levelButton.getY() + 130, Align.bottom);
        gamemode.setScale(0.9f);
        gamemode.setOrigin(Align.center);
        gamemode.addListener(new SoundButtonListener() {
            @Override
            public void clickEffect() {
                super.clickEffect();
                showGamesMode();
            }
        });

        // The group is built either way, so showDialogAction and closeDialogAction can toggle its
        // visibility without a null check; it only joins the stage once the saved level is above
        // 30.
        if (FileUtil.getNowLevel() > 30) {
            stage.addActor(gamemode);
        }

        grade = new Image(Assets.gameAtlas.findRegion("grade"));
        // Places grade 30 units from the left with its top edge at y = 1255; the other top icons
        // copy grade's Y, so the whole row shares that baseline.
        grade.setPosition(30, 1255 - grade.getHeight());
        grade.setOrigin(Align.center);
        stage.addActor(grade);

        changeAsset = new Image(Assets.gameAtlas.findRegion("change"));
        changeAsset.setPosition(grade.getRight() + 30, grade.getY());
        changeAsset.setOrigin(Align.center);


        explain = new Image(Assets.gameAtlas.findRegion("explain"));
        // explain sits 30 units to the right of grade, in the same slot given to changeAsset.
        explain.setPosition(grade.getRight() + 30, grade.getY());
        explain.setOrigin(Align.center);
        stage.addActor(explain);

        sound = new SoundButton();
        sound.setPosition(Constant.WORLDWIDTH - 30 - sound.getWidth(), grade.getY());
        stage.addActor(sound);

        // Every top icon starts squashed to 0.9 by 1.1, then the sequences below wobble it through
        // 1.08/0.92, 0.95/1.05 and 1.02/0.98 to rest at 1/1, over 0.1 + 0.1 + 0.1 + 0.14 = 0.44
        // seconds.
        grade.setScale(0.9f, 1.1f);
        changeAsset.setScale(0.9f, 1.1f);
        explain.setScale(0.9f, 1.1f);
        sound.setScale(0.9f, 1.1f);
        grade.addAction(Actions.sequence(Actions.scaleTo(1.08f, 0.92f, 0.1f, Interpolation.smooth),
                Actions.scaleTo(0.95f, 1.05f, 0.1f, Interpolation.smooth),
                Actions.scaleTo(1.02f, 0.98f, 0.1f, Interpolation.smooth),
                Actions.scaleTo(1f, 1f, 0.14f, Interpolation.smooth)));
        changeAsset.addAction(Actions.sequence(Actions.scaleTo(1.08f, 0.92f, 0.1f, Interpolation.smooth),
                Actions.scaleTo(0.95f, 1.05f, 0.1f, Interpolation.smooth),
                Actions.scaleTo(1.02f, 0.98f, 0.1f, Interpolation.smooth),
                Actions.scaleTo(1f, 1f, 0.14f, Interpolation.smooth)));
        explain.addAction(Actions.sequence(Actions.scaleTo(1.08f, 0.92f, 0.1f, Interpolation.smooth),
                Actions.scaleTo(0.95f, 1.05f, 0.1f, Interpolation.smooth),
                Actions.scaleTo(1.02f, 0.98f, 0.1f, Interpolation.smooth),
                Actions.scaleTo(1f, 1f, 0.14f, Interpolation.smooth)));
        sound.addAction(Actions.sequence(Actions.scaleTo(1.08f, 0.92f, 0.1f, Interpolation.smooth),
                Actions.scaleTo(0.95f, 1.05f, 0.1f, Interpolation.smooth),
                Actions.scaleTo(1.02f, 0.98f, 0.1f, Interpolation.smooth),
                Actions.scaleTo(1f, 1f, 0.14f, Interpolation.smooth)));

        // The stored count is read once here and passed into the button; it is not re-read while
        // this screen is open.
        final int smallGameTimes = FileUtil.smallGameTimes();
        SmallGameButton smallGameButton = new SmallGameButton(smallGameTimes);

        smallGameButton.setPosition(Constant.WORLDWIDTH - 30, 125, Align.bottomRight);

        smallGameButton.addListener(new SoundButtonListener() {
            @Override
            public void clickEffect2(InputEvent event, float x, float y) {
                super.clickEffect2(event, x, y);
                // Touch is disabled and re-enabled 0.5 seconds later, so a quick double tap cannot
                // open two game mode dialogs.
                smallGameButton.setTouchable(Touchable.disabled);
                smallGameButton.addAction(Actions.delay(0.5f, Actions.touchable(Touchable.enabled)));
                showGamesMode();
            }
        });
        smallGameButton.setVisible(false);

        levelButton.addListener(new SoundButtonListener() {
            @Override
            public void clickEffect2(InputEvent event, float x, float y) {
                super.clickEffect2(event, x, y);
                // Hands control to BaseScreen.end with GameScreen as the target.
                end(GameScreen.class);
            }
        });


        // ReleaseInputListener runs touchUpEffect when the touch is released on the icon, not when
        // it goes down.
        changeAsset.addListener(new ReleaseInputListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                showSelectAsset();
            }
        });

        explain.addListener(new ReleaseInputListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                showHelp();
            }
        });

        grade.addListener(new ReleaseInputListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();
                ConnectGame.rating();
            }
        });

        // The tip appears once: only past level 30, and only while the saved flag is unset;
        // showGameModeTipDialog sets that flag as soon as it opens.
        if (FileUtil.getNowLevel() > 30) {
            if (!FileUtil.showGameModeTip()) {
                showGameModeTipDialog();
            }
        }

    }

    /**
     * The cover is added before the dialog, so it draws above the menu and below the dialog, and
     * touches on the menu land on the cover instead.
     */
    public void showHelp() {
        final Image cover = new Image(Assets.gameAtlas.findRegion("tutorialcover"));
        cover.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        stage.addActor(cover);

        showDialogAction();

        HelpDialog dialog = new HelpDialog(new BaseDialog.BaseDialogListener() {
            @Override
            public void closed(BaseDialog dialog) {
                cover.remove();
                closeDialogAction();
                dialogs.removeValue(dialog, true);
            }
        }, this);

        stage.addActor(dialog);
        dialogs.add(dialog);
    }

    /**
     * Uses the same cover and dialog pattern as showHelp; this screen is passed to the dialog, so
     * the dialog can call back into it, for example to open showEnergy.
     */
    public void showGamesMode() {
        final Image cover = new Image(Assets.gameAtlas.findRegion("tutorialcover"));
        cover.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        stage.addActor(cover);

        showDialogAction();

        GameModesDialog dialog = new GameModesDialog(new BaseDialog.BaseDialogListener() {
            @Override
            public void closed(BaseDialog dialog) {
                cover.remove();
                closeDialogAction();
                dialogs.removeValue(dialog, true);
            }
        }, this);

        stage.addActor(dialog);
        dialogs.add(dialog);
    }

    /**
     * Skips showDialogAction because it opens on top of the GameModesDialog that already hid the
     * menu; closing it likewise leaves the menu hidden and calls updatePro so the game modes
     * dialog can refresh.
     */
    public void showEnergy(final GameModesDialog gameModesDialog) {
        final Image cover = new Image(Assets.gameAtlas.findRegion("tutorialcover"));
        cover.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        stage.addActor(cover);

        EnergyDialog dialog = new EnergyDialog(new BaseDialog.BaseDialogListener() {
            @Override
            public void closed(BaseDialog dialog) {
                gameModesDialog.updatePro();
                cover.remove();
                dialogs.removeValue(dialog, true);

            }
        });

        stage.addActor(dialog);
        dialogs.add(dialog);
    }

    /**
     * Neither moves the icons nor hides the menu, so the menu stays in view behind the cover.
     */
    public void showGameModeTipDialog() {
        final Image cover = new Image(Assets.gameAtlas.findRegion("tutorialcover"));
        cover.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        stage.addActor(cover);
        GameModeTipDialog dialog = new GameModeTipDialog(new BaseDialog.BaseDialogListener() {
            @Override
            public void closed(BaseDialog dialog) {
                cover.remove();
                dialogs.removeValue(dialog, true);
            }
        }, this);
        stage.addActor(dialog);
        dialogs.add(dialog);
        // The flag is saved when the tip opens, not when it closes, so it counts as shown even if
        // the app exits while the tip is still on screen.
        FileUtil.setGameModeTip(true);
    }

    /**
     * Moves are relative, so each call must be matched by exactly one closeDialogAction; two calls
     * without a close would leave the icons 300 units up until both are undone.
     */
    public void showDialogAction() {
        changeAsset.addAction(Actions.moveBy(0, 150, 0.3f, Interpolation.swingIn));
        grade.addAction(Actions.moveBy(0, 150, 0.3f, Interpolation.swingIn));
        sound.addAction(Actions.moveBy(0, 150, 0.3f, Interpolation.swingIn));
        explain.addAction(Actions.moveBy(0, 150, 0.3f, Interpolation.swingIn));

        logo.setVisible(false);
        levelButton.setVisible(false);
        gamemode.setVisible(false);
    }

    /**
     * Reverses showDialogAction with the opposite 150-unit moves; gamemode is made visible even
     * below level 30, where it is not on the stage, so nothing is drawn.
     */
    public void closeDialogAction() {
        changeAsset.addAction(Actions.moveBy(0, -150, 0.3f, Interpolation.swingOut));
        grade.addAction(Actions.moveBy(0, -150, 0.3f, Interpolation.swingOut));
        sound.addAction(Actions.moveBy(0, -150, 0.3f, Interpolation.swingOut));
        explain.addAction(Actions.moveBy(0, -150, 0.3f, Interpolation.swingOut));

        logo.setVisible(true);
        levelButton.setVisible(true);
        gamemode.setVisible(true);
    }


    /**
     * Uses the same cover, icon slide and pop-on-close sequence as showHelp, but with AssetDialog,
     * which is not given this screen.
     */
    public void showSelectAsset() {
        final Image cover = new Image(Assets.gameAtlas.findRegion("tutorialcover"));
        cover.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        stage.addActor(cover);

        showDialogAction();

        AssetDialog dialog = new AssetDialog(new BaseDialog.BaseDialogListener() {
            @Override
            public void closed(BaseDialog dialog) {
                cover.remove();
                closeDialogAction();
                dialogs.removeValue(dialog, true);
            }
        });

        stage.addActor(dialog);
        dialogs.add(dialog);
    }

    /**
     * Uses the same cover and icon slide as showSelectAsset, opening MenuLevelDialog instead.
     */
    public void showMenuLevel() {
        final Image cover = new Image(Assets.gameAtlas.findRegion("tutorialcover"));
        cover.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        stage.addActor(cover);

        showDialogAction();

        MenuLevelDialog dialog = new MenuLevelDialog(new BaseDialog.BaseDialogListener() {
            @Override
            public void closed(BaseDialog dialog) {
                cover.remove();
                closeDialogAction();
                dialogs.removeValue(dialog, true);
            }
        });

        stage.addActor(dialog);
        dialogs.add(dialog);
    }

    /**
     * Like the tip dialog, it leaves the menu in place under the cover; this screen is passed so
     * the dialog can call back into it.
     */
    public void showQuitDialog() {
        final Image cover = new Image(Assets.gameAtlas.findRegion("tutorialcover"));
        cover.setSize(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
        stage.addActor(cover);
        QuitDialog dialog = new QuitDialog(new BaseDialog.BaseDialogListener() {
            @Override
            public void closed(BaseDialog dialog) {
                cover.remove();
                dialogs.removeValue(dialog, true);
            }
        }, this);
        stage.addActor(dialog);
        dialogs.add(dialog);
    }

    @Override
    public void render(float delta) {
        // Only delegates; stage drawing and updates come from BaseScreen.
        super.render(delta);
    }

    @Override
    public void back() {
        // Closes the newest dialog first, so stacked dialogs such as an energy dialog over the
        // game modes dialog close in reverse order; the quit dialog only opens when nothing is
        // open.
        if (dialogs.size > 0) {
            dialogs.get(dialogs.size - 1).close();
        } else {
            showQuitDialog();
        }
    }

}
