/*
 * Tracks one press at a time. touchDown records the listener's actor and its scale; touchUp or
 * release restores that scale and clears the press. Outside code can call release to cancel a
 * press, and the matching touch up then finds nothing held and does nothing.
 */
package com.yc.onet.listener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.yc.onet.audio.AudioData;
import com.yc.onet.audio.SoundPlayer;

/**
 * The actor shrinks to 0.9 of its scale while pressed. Lifting the finger over it calls
 * touchUpEffect, the hook callers override; the base hook plays the click sound.
 */
public class ReleaseInputListener extends InputListener {
    // The pressed actor and its scale before the press, null when none is held.
    private Actor pressed;
    private int pointer;
    private float scaleX, scaleY;

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // While one press is held, any other touch down is refused, so a second finger neither
        // rescales the actor nor steals the press.
        if (pressed != null) return false;
        pressed = event.getListenerActor();
        this.pointer = pointer;
        scaleX = pressed.getScaleX();
        scaleY = pressed.getScaleY();
        // The scale from before the press is kept: 1.2 shrinks to 1.08 and returns to exactly 1.2
        // on release.
        pressed.setScale(scaleX * 0.9f, scaleY * 0.9f);
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Touch ups from other pointers are ignored.
        if (pressed == null || pointer != this.pointer) return;
        Actor actor = pressed;
        release();
        // The hook runs only when the lift point hits the actor; dragging off before lifting just
        // restores the scale. The actor is kept in a local because release clears pressed.
        if (actor.hit(x, y, true) != null) touchUpEffect();
    }

    public void touchUpEffect() {
        SoundPlayer.instance.playsound(AudioData.click);
    }

    /** Drops the held press, if any, so its touch up does nothing. */
    public void release() {
        if (pressed == null) return;
        pressed.setScale(scaleX, scaleY);
        pressed = null;
    }
}
