package com.badlogic.gdx.backends.android;

import android.opengl.GLSurfaceView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.surfaceview.ResolutionStrategy;

/**
 * Graphics variant whose pause blocks the caller until the GL thread acknowledges it, and kills
 * the process if that takes longer than 4 seconds.
 */
public class MAndroidGraphics extends AndroidGraphics {

	public MAndroidGraphics(AndroidApplicationBase application, AndroidApplicationConfiguration config,
			ResolutionStrategy resolutionStrategy) {
		super(application, config, resolutionStrategy);
	}

	public MAndroidGraphics(AndroidApplicationBase application, AndroidApplicationConfiguration config,
			ResolutionStrategy resolutionStrategy, boolean focusableView) {
		super(application, config, resolutionStrategy, focusableView);
	}
	@Override
	void pause () {
		synchronized(synch) {
			// Already paused: return without queuing another frame or waiting again.
			if (!running) return;
			running = false;
			pause = true;

			((GLSurfaceView)view).queueEvent(new Runnable() {
				@Override
				public void run () {
					// Draw one more frame on the GL thread so the pause is processed there
					if (pause && created)
						onDrawFrame(null);
				}
			});

			// pause the drawloop
			while (pause) {
				try {
					// Releases synch so the GL thread can clear pause and notify; each wait lasts
					// at most 4000 ms.
					synch.wait(4000);
					if (pause) {
						// still not paused after the timeout: assume a deadlock and kill the process
						Gdx.app.error("AndroidGraphics", "waiting for pause synchronization took too long; assuming deadlock and killing");
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				} catch (InterruptedException ignored) {
					Gdx.app.log("AndroidGraphics", "waiting for pause synchronization failed!");
				}
			}
		}
	}

}
