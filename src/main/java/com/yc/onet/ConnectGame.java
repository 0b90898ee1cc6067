/*
 * Runs the libGDX game: create() loads assets and saved progress, sets a stretch viewport from
 * Constant's world size and opens the loading screen, and render() clears the frame before the
 * current screen draws. Static accessors share one viewport, a lazily built batch, skeleton
 * renderer and shader, and one input multiplexer that screens fill and switch on or off. dispose()
 * frees the shared graphics objects and logs how many levels were gained this session.
 */
package com.yc.onet;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.yc.onet.file.FileUtil;
import com.yc.onet.screen.LoadScreen;
import com.yc.onet.until.HistoryUtil;

public class ConnectGame extends Game {
	private static Viewport viewport;
	private static Batch batch;
	private static SkeletonRenderer renderer;
	private static ShaderProgram shader;

	public static String TAG = "ConnectGame";
	public static DoodleHelper doodleHelper;
	public static DdnaHelper ddnaHelper;
	public static int enterLevel;

	public ConnectGame() {
		super();
	}

	/**
	 * Only this constructor sets the helpers; rating() and flurryLog() dereference doodleHelper,
	 * so after the no-argument constructor they throw NullPointerException.
	 */
	public ConnectGame(DoodleHelper helper, DdnaHelper ddnaHelper) {
		ConnectGame.doodleHelper = helper;
		ConnectGame.ddnaHelper = ddnaHelper;
	}

	@Override
	public void create() {
		// Created before any screen exists, so addInputProcessor() has a target once LoadScreen
		// starts.
		inputMultiplexer = new InputMultiplexer();
		Assets.init();
		FileUtil.init();

		// Level at session start, read after FileUtil.init(); dispose() subtracts it from the
		// level at quit.
		enterLevel = FileUtil.getNowLevel();

		viewport = new StretchViewport(Constant.WORLDWIDTH, Constant.WORLDHEIGHT);
		Gdx.app.log(TAG, "World Size: " + Constant.WORLDWIDTH + " * " + Constant.WORLDHEIGHT);

		// Keeps the Android back key from closing the app, so screens can handle it themselves.
		Gdx.input.setCatchBackKey(true);

		setScreen(new LoadScreen(this));
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0f, 0f, 0f, 1);
		// The coverage bit is added only when the buffer format reports coverage sampling;
		// otherwise 0 leaves the mask as color plus depth.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | (Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0));
		super.render();
	}

	public static Viewport getViewport() {
		return viewport;
	}

	public static Batch getBatch() {
		if (batch == null) {
			ConnectGame.batch = new PolygonSpriteBatch();
		}
		return batch;
	}
	
	public static SkeletonRenderer getRenderer() {
		if (renderer == null) {
			renderer = new SkeletonRenderer();
		}
		return renderer;
	}
	
	public static ShaderProgram getShader() {
		if (shader == null) {
			shader = SpriteBatch.createDefaultShader();
		}
		return shader;
	}

	private static InputMultiplexer inputMultiplexer;

	public static void pauseInputProcessor() {
		Gdx.input.setInputProcessor(null);
	}

	/**
	 * The clear is posted to the render thread and runs later, so processors added before it runs
	 * are removed as well; add new ones only after it has run.
	 */
	public static void clearInputProcessor() {
		Gdx.app.postRunnable(new Runnable() {

			@Override
			public void run() {
				ConnectGame.inputMultiplexer.clear();
			}
		});

	}

	public static void addInputProcessor(InputProcessor inputProcessor) {
		ConnectGame.inputMultiplexer.addProcessor(inputProcessor);
	}

	public static void resumeInputProcessor() {
		Gdx.input.setInputProcessor(ConnectGame.inputMultiplexer);
	}

	public static void rating() {
		doodleHelper.rating();
	}

	public static void flurryLog(String eventId, String key, String value) {
		doodleHelper.flurry(eventId, key, value);
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);

		// The viewport gets only the height below the top safe area, the same height Constant uses
		// to derive WORLDWIDTH.
		viewport.update(width, height - Configuration.safeAreaTop);
	}

	@Override
	public void dispose() {
		super.dispose();
		Assets.dispose();
		if (batch != null) {
			batch.dispose();
			batch = null;
		}
		if (renderer != null) {
			renderer = null;
		}
		if (shader != null) {
			shader.dispose();
			shader = null;
		}
		
		// Example: entering at 10 and quitting at 25 logs "15", a gain above 30 logs "other", a
		// negative gain logs as a negative number, and if reading the level throws, "0" is logged.
		int levelDif = 0;
		String dif = "0";
		try {
			levelDif = FileUtil.getNowLevel() - enterLevel;
			if(levelDif > 30) {
				dif = "other";
			}
			else {
				dif = (""+levelDif);
			}
		} catch (Exception e) {
			
		}
		
		/**玩家Quit时记录关卡差值**/
		FlurryManager.flurryLog_Quit_Q_Level(dif);
	}
	
	@Override
	public void pause() {
		super.pause();
		HistoryUtil.saveHistoryData();
	}
}
