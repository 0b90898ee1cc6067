/*
 * Wraps one libGDX Sound and records the id of every instance its play methods start, so that
 * before each new start the oldest recorded instance can be stopped once more than the set limit
 * are tracked.
 */
package com.yc.onet.audio;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.LongArray;

public class SoundAsset implements Disposable{
    private Sound sound;
    /**
     * With the default 0, each play stops the previous instance first, so at most one plays at a
     * time; a limit of n allows n+1, and only one id is dropped per call.
     */
    private int limit=0;
    private LongArray ids;
    public SoundAsset(Sound sound){
        this.sound=sound;
        ids=new LongArray();
    }
    public long play(){
        checkLimits();
        long id = sound.play();
        ids.add(id);
        return id;
    }
    public long play(float volume){
        checkLimits();
        long id = sound.play(volume);
        ids.add(id);
        return id;
    }
    public long playLoop(float volume){
        checkLimits();
        long id = sound.loop(volume);
        ids.add(id);
        return id;
    }
    public void stop(){
        sound.stop();
    }
    // stops the oldest playing instance once more than `limit` are tracked
    private void checkLimits(){
        if(ids.size>limit){
            sound.stop(ids.get(0));
            ids.removeIndex(0);
        }
    }

    public void setLimit(int limit){
        this.limit=limit;
    }

    @Override
    public void dispose() {
        sound.dispose();
        sound=null;
    }
}
