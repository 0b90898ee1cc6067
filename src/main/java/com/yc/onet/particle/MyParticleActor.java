/*
 * Wraps a particle effect as a scene2d actor: while visible, act centres the effect on the actor's
 * bounds and advances it, and draw renders it and restores the batch blend function. The first
 * constructor copies the template so each actor runs its own instance; the second uses the given
 * effect directly and sizes the actor from one emitter's scale values. start makes the actor
 * visible and restarts the effect.
 */
package com.yc.onet.particle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

public class MyParticleActor extends Actor implements Disposable {

	public ParticleEffect particleEffect;

	public MyParticleActor(ParticleEffect templateEffect) {
		particleEffect = new ParticleEffect(templateEffect);

	}
	public MyParticleActor(ParticleEffect templateEffect,String emitterName){
		particleEffect=templateEffect;
		ParticleEmitter emitter=particleEffect.findEmitter(emitterName);
		// Takes the larger of the emitter's high min and high max scale; for example 40 and 60
		// give a width of 60.
		float width=emitter.getXScale().getHighMax()>emitter.getXScale().getHighMin()?emitter.getXScale().getHighMax():emitter.getXScale().getHighMin();
		float height=emitter.getYScale().getHighMax()>emitter.getYScale().getHighMin()?emitter.getYScale().getHighMax():emitter.getYScale().getHighMin();
		// A zero height falls back to the width, giving a square actor.
		setSize(width, height==0?width:height);
	}

	public void reset() {
		particleEffect.reset();
	}

	public void setParticleEffect(ParticleEffect particleEffect) {
		this.particleEffect = particleEffect;
	}
	
	public ParticleEffect getParticleEffect(){
		return particleEffect;
	}

	public void start() {
		setVisible(true);
		if(particleEffect!=null){
			particleEffect.start();
		}
	}
	
	
	@Override
	public void act(float delta) {
		super.act(delta);

		if (isVisible()) {
			// Position is the actor's centre, so moving or resizing the actor moves the effect
			// with it.
			particleEffect.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
			particleEffect.update(delta);
		}

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		// The effect may change the blend function, so restore it afterwards
		int dst = batch.getBlendDstFunc();
		int src = batch.getBlendSrcFunc();
		particleEffect.draw(batch);
		batch.setBlendFunction(src, dst);

	}

	@Override
	public void dispose() {
		// With the second constructor the effect is the caller's own object, so disposing this
		// actor disposes that effect too.
		particleEffect.dispose();
	}
}
