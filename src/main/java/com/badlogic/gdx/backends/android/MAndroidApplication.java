/*
 * Builds the libGDX Android backend inside the activity. It creates graphics, input, audio, files,
 * net and clipboard, publishes them through the static Gdx fields, then sets up a full-screen
 * window that shows the graphics view. The order of steps matters: input is built from
 * graphics.view, so graphics must come first, and the Gdx fields are set before the view is
 * attached. Wake lock, status bar, immersive mode and keyboard settings follow once the view is
 * shown, all taken from the config.
 */
package com.badlogic.gdx.backends.android;

import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.backends.android.surfaceview.FillResolutionStrategy;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * AndroidApplication that runs the game on MAndroidGraphics, so its pause handling is the one in
 * use. initialize() sets the application up as AndroidApplication's does, with only the graphics
 * class changed.
 */
public class MAndroidApplication extends AndroidApplication {

	@Override
	public void initialize (ApplicationListener listener, AndroidApplicationConfiguration config) {
		// Below API 14, setup stops with a GdxRuntimeException before any field is assigned.
		if (this.getVersion() < 14) {
			throw new GdxRuntimeException("LibGDX requires Android API Level 14 or later.");
		}
		setApplicationLogger(new AndroidApplicationLogger());
		// When the config gives no resolution strategy, FillResolutionStrategy is used.
		graphics = new MAndroidGraphics(this, config,
			config.resolutionStrategy == null ? new FillResolutionStrategy() : config.resolutionStrategy);
		input = createInput(this, this, graphics.view, config);
		audio = createAudio(this, config);
		files = new AndroidFiles(this.getAssets(), this);
		net = new AndroidNet(this, config);
		this.listener = listener;
		this.handler = new Handler();
		this.useImmersiveMode = config.useImmersiveMode;
		this.hideStatusBar = config.hideStatusBar;
		this.clipboard = new AndroidClipboard(this);

		// Through this listener, audio is paused on pause and disposed on dispose; resume does
		// nothing.
		addLifecycleListener(new LifecycleListener() {
			@Override
			public void resume () {
			}

			@Override
			public void pause () {
				audio.pause();
			}

			@Override
			public void dispose () {
				audio.dispose();
			}
		});

		Gdx.app = this;
		Gdx.input = this.getInput();
		Gdx.audio = this.getAudio();
		Gdx.files = this.getFiles();
		Gdx.graphics = this.getGraphics();
		Gdx.net = this.getNet();

		// requestWindowFeature throws once content is displayed; the exception is only logged and
		// setup goes on.
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception ex) {
			log("AndroidApplication", "Content already displayed, cannot request FEATURE_NO_TITLE", ex);
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(graphics.getView(), createLayoutParams());

		createWakeLock(config.useWakelock);
		hideStatusBar(this.hideStatusBar);
		useImmersiveMode(this.useImmersiveMode);
		// The visibility listener that keeps immersive mode is added only from API 19 up.
		if (this.useImmersiveMode && getVersion() >= 19) {
			new AndroidVisibilityListener().createListener(this);
		}
		// Any keyboard type other than KEYBOARD_NOKEYS marks a keyboard as available; otherwise
		// input keeps what it had.
		if (getResources().getConfiguration().keyboard != android.content.res.Configuration.KEYBOARD_NOKEYS) {
			input.setKeyboardAvailable(true);
		}
	}
}
