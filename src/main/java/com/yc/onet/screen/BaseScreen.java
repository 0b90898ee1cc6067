/*
 * Base screen for the game's scene2d screens, running a timed state machine that drives
 * transitions between them. show() resets the timer and cuts input; render() advances stateTime
 * and, once inTime plus a small margin has passed, calls start(), which wires the stage and a
 * back-key adapter into the game's input. end() records a target screen class and cuts input
 * again. Once outTime plus the margin has passed and the asset manager reports all queued loads
 * done, render() calls out(), which builds that screen, hands it to the game and disposes this
 * one. Subclasses supply the black fade layer and override the empty hooks.
 */
package com.yc.onet.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.yc.onet.Assets;
import com.yc.onet.Configuration;
import com.yc.onet.ConnectGame;
import com.yc.onet.Constant;

import java.util.ArrayList;

public class BaseScreen implements Screen {
    /**
     * show waits out the intro delay, start is interactive, end waits for the outro delay and
     * pending asset loads, and out means the switch to the next screen has been made.
     */
    public enum ScreenState {
        show,
        start,
        end,
        dark,
        out;
    }

    protected ConnectGame game;
    protected ScreenState state;
    protected Stage stage;
    /**
     * Seconds since the last show() or end(); render() compares it with inTime and outTime.
     */
    float stateTime = 0;
    protected float outTime = 0.1f, inTime = 0.1f;
    /**
     * Calls back() when the Android back key is released, then returns InputAdapter's default
     * result, so the event is not marked handled.
     */
    InputAdapter inputAdapter = new InputAdapter() {
        @Override
        public boolean keyUp(int keycode) {
            if (keycode == Input.Keys.BACK) {
                back();
            }
            return super.keyUp(keycode);
        }
    };

    public BaseScreen(ConnectGame game) {
        this.game = game;
        // Each screen gets its own stage built on the game's shared viewport and batch.
        stage = new Stage(ConnectGame.getViewport(), ConnectGame.getBatch());
        // Video ads are refreshed when none are ready, for every screen except LoadScreen.
        if (!(this instanceof LoadScreen) && !ConnectGame.doodleHelper.isVideoAdsReady()) {
            ConnectGame.doodleHelper.reloadAllVideoAds();
        }
        // The viewport is sized to the window minus Configuration.safeAreaTop pixels of height.
        ConnectGame.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight() - Configuration.safeAreaTop);

    }

    @Override
    public void show() {
        Constant.showgamemode = false;
        // Set game input processor(s)
        ConnectGame.clearInputProcessor();
        state = ScreenState.show;
        stateTime = 0;
    }

    @Override
    public void render(float delta) {
        stateTime += delta;
        if (stage != null) {
            stage.act();
        }
        if (stage != null)
            stage.draw();
        // With the default outTime of 0.1 the switch waits at least 0.12 s, and further until
        // AssetManager.update() returns true, meaning every queued asset has finished loading.
        if (state == ScreenState.end && stateTime > outTime + 0.02f) {
            if (Assets.assetManager.update()) {
                // The state leaves end before out() is called, so this branch cannot fire again on
                // a later frame.
                state = ScreenState.out;
                out();
            }
        }
        // With the default inTime this fires after 0.12 s; start() moves the state away from show,
        // so it runs once per show().
        if (state == ScreenState.show && stateTime > inTime + 0.02f) {
            this.start();
        }

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        if (stage != null)
            stage.dispose();
    }

    public void change() {

    }

    public void back() {

    }


    public void end(Class pendingScreen) {
        // A second end() during a transition is ignored, as is a null target, so the first
        // requested screen wins.
        if (state == ScreenState.end)
            return;
        if (pendingScreen == null)
            return;
        stateTime = 0;
        this.pendingScreen = pendingScreen;
        state = ScreenState.end;
        // Set game input processor(s)
        ConnectGame.clearInputProcessor();
    }

    /**
     * Fades the black layer in over the screen.
     */
    protected void endAni() {
        // Removing and re-adding puts the layer above all other actors; it goes from transparent
        // to opaque over outTime, the same delay render() waits before out().
        layer.remove();
        layer.setColor(0, 0, 0, 0);
        stage.addActor(layer);
        layer.getActions().clear();
        layer.addAction(Actions.sequence(Actions.fadeIn(outTime)));
    }

    /**
     * Fades the black layer out of the screen.
     */
    protected void inAni() {
        // Starts opaque and fades to transparent, also over outTime.
        layer.remove();
        layer.setColor(0, 0, 0, 1);
        stage.addActor(layer);
        layer.getActions().clear();
        layer.addAction(Actions.sequence(Actions.fadeOut(outTime)));
    }


    /**
     * Black overlay used by endAni() and inAni(); a subclass must assign it before calling either,
     * and start() removes it if set.
     */
    protected Actor layer;

    /**
     * Can override
     */
    protected void start() {
        // The guard makes repeated calls harmless; the stage is added before the back-key adapter,
        // so stage actors receive events first.
        if (state == ScreenState.start)
            return;
        state = ScreenState.start;
        ConnectGame.addInputProcessor(stage);
        ConnectGame.addInputProcessor(inputAdapter);
        ConnectGame.resumeInputProcessor();
        if (layer != null)
            layer.remove();
    }

    /**
     * Target class stored by end(); out() compares it by identity against six screen classes.
     */
    protected Class pendingScreen;

    protected void out() {
        // If the class matches none of them, no new screen is set but this one is still disposed.
        if (pendingScreen == MainScreen.class)
            game.setScreen(new MainScreen(game));
        else if (pendingScreen == GameScreen.class)
            game.setScreen(new GameScreen(game));
        else if (pendingScreen == SmallGameScreen.class)
            game.setScreen(new SmallGameScreen(game));
        else if (pendingScreen == SmallGame2Screen.class)
            game.setScreen(new SmallGame2Screen(game));
        else if (pendingScreen == SmallGame3Screen.class)
            game.setScreen(new SmallGame3Screen(game));
        else if (pendingScreen == TutorialLineScreen.class)
            game.setScreen(new TutorialLineScreen(game));
        // Disposal happens after setScreen, so the game has already switched away before this
        // stage is released.
        dispose();
    }

    /**
     * The hooks from here on are empty in this class; subclasses override the ones they need.
     */
    public void updateTipAndShuffle() {

    }

    public void getTip(boolean dontShowFailDialog) {

    }

    public void saveHistory() {

    }

    public void freeImages() {

    }

    public void fadeOutImage() {
    }

    public void showPause() {
    }

    public void setMidTimeTimer() {
    }

    public void reset(int clickNum) {

    }

    public void showWrongLine(ArrayList<Integer> path,
                              int row, int col,
                              boolean blocked) {
    }
}
