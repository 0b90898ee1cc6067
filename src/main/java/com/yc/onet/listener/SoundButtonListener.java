/*
 * Adds a press scale and a click sound to ClickListener. touchDown scales either the fixed target
 * or the actor the listener sits on, and remembers its old scale. touchUp restores that scale
 * before ClickListener decides whether to call clicked. releaseClick lets outside code drop a
 * press so that no click follows.
 */
package com.yc.onet.listener;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.yc.onet.audio.AudioData;
import com.yc.onet.audio.SoundPlayer;

/**
 * Click listener of the buttons: the pressed actor shrinks to pressedScale of its scale while held,
 * and a completed click plays the click sound, then calls clickEffect and clickEffect2, the hooks
 * callers override.
 */
public class SoundButtonListener extends ClickListener {
    private Actor target;
    /**
     * The default press factor: a scale of 1 becomes 0.9 while held.
     */
    private float pressedScale = 0.9f;
    // The actor scaled down by the current press and its scale before it, null when none is held.
    private Actor scaled;
    private float scaleX, scaleY;

    public SoundButtonListener() {
    }

    /** target is the actor scaled while pressed instead of the actor the listener is on. */
    public SoundButtonListener(Actor target, float pressedScale) {
        this.target = target;
        this.pressedScale = pressedScale;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // When ClickListener refuses the touch down, nothing is scaled and the event is not taken.
        if (!super.touchDown(event, x, y, pointer, button)) return false;
        scaled = target != null ? target : event.getListenerActor();
        scaleX = scaled.getScaleX();
        scaleY = scaled.getScaleY();
        scaled.setScale(scaleX * pressedScale, scaleY * pressedScale);
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // The scale comes back before super.touchUp, where ClickListener calls clicked, so the
        // sound and hooks run with the actor at its normal scale.
        restoreScale();
        super.touchUp(event, x, y, pointer, button);
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SoundPlayer.instance.playsound(AudioData.click);
        // clickEffect always runs before clickEffect2, and both run after the sound is started.
        clickEffect();
        clickEffect2(event, x, y);
    }

    public void clickEffect() {
    }

    public void clickEffect2(InputEvent event, float x, float y) {
    }

    /** Drops the held press, if any, so its touch up makes no click. */
    public void releaseClick() {
        restoreScale();
        // cancel clears ClickListener's pressed state, so the pending touch up produces no clicked
        // call.
        cancel();
    }

    private void restoreScale() {
        // Returns at once when nothing is scaled, so repeated restores or releaseClick calls do
        // nothing.
        if (scaled == null) return;
        scaled.setScale(scaleX, scaleY);
        scaled = null;
    }
}
