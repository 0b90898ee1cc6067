/*
 * Shows a logo on a blue background for at least one second while an app-loading callback runs,
 * then tells its owner to move on. The load callback is wrapped in a stage action, so it runs
 * inside a stage act() rather than in the constructor. A flag set right after the callback returns
 * lets render() know loading is done.
 */
package com.yc.onet.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.ConnectGame;
import com.yc.onet.Constant;

public class LoadingScreen implements Screen {

  private final static int SHOW_DURATION_MILLIS = 1000;
  private Stage stage;
  private long startShowingTime;
  private LogoEndCallback logoTimeOutCallback;
  private boolean appLoaded = false;
  private boolean loadingApp = false;
  private SequenceAction loadingAction;

  public LoadingScreen(final LogoEndCallback logoTimeOutCallback, final Runnable appLoadedCallback) {
    this.logoTimeOutCallback = logoTimeOutCallback;
    stage = new Stage(ConnectGame.getViewport(), ConnectGame.getBatch());
    Image logo = new Image(new Texture(Gdx.files.internal("loading/logo.png")));
    logo.setPosition(Constant.WORLDWIDTH / 2, 640, Align.center);
    stage.addActor(logo);
    // The second step runs only after appLoadedCallback returns, so appLoaded means loading has
    // finished.
    loadingAction = Actions.sequence(
            Actions.run(appLoadedCallback),
            Actions.run(new Runnable() {
              @Override
              public void run() {
                appLoaded = true;
              }
            })
    );
  }

  @Override
  public void show() {
    startShowingTime = System.currentTimeMillis();
  }

  @Override
  public void render(float delta) {
    Gdx.gl.glClearColor(0, 0, 1, 1);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    stage.act(delta);
    stage.draw();
    // Fires once SHOW_DURATION_MILLIS have passed since show() and appLoaded is set; the check
    // repeats on every frame while both hold.
    if (startShowingTime + SHOW_DURATION_MILLIS <= System.currentTimeMillis() && appLoaded) {
      logoTimeOutCallback.showAfterLogoScreen();
    }
    // Added after this frame's act(), so the loading callback first runs during the next frame's
    // act(); the flag keeps it from being queued twice.
    if (!loadingApp) {
      stage.addAction(loadingAction);
      loadingApp = true;
    }
  }

  @Override
  public void resize(int width, int height) {}

  @Override
  public void pause() {}

  @Override
  public void resume() {}

  @Override
  public void hide() {}

  @Override
  public void dispose() {
    if (stage != null) {
      stage.dispose();
    }
  }

  public interface LogoEndCallback {
    void showAfterLogoScreen();
  }

}
