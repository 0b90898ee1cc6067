/*
 * Plays background music and sound effects through one shared instance made by init. loopMuisc
 * picks the current track by name, from Assets.bgm or the asset manager, and only starts it while
 * the music flag is on; changemusic, pause, resume and stop act on that remembered track. Sound
 * effects are looked up as SoundAsset and played on a four-thread executor, gated by the sound
 * flag.
 */
package com.yc.onet.audio;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.badlogic.gdx.utils.async.AsyncTask;
import com.yc.onet.Assets;
import com.yc.onet.file.FileUtil;

public class SoundPlayer {
    public static SoundPlayer instance;
    boolean music;
    boolean sound;
    String musicplayingname;
    Music musicplaying;
    private final AsyncExecutor asyncExecutor;

    public SoundPlayer(boolean music,boolean sound){
        this.music=music;
        this.sound=sound;
        asyncExecutor=new AsyncExecutor(4);
    }
    public void loopMuisc(String musicName){
        loopMuisc(musicName, Assets.getManager());
    }

    public void loopMuisc(String musicName,AssetManager assetManager){
        // Asking again for the track already selected does nothing, even if it is not playing; a
        // null name always passes through to the clearing step below.
        if(musicName!=null&&musicName.equals(musicplayingname))
            return;
        if(musicplaying!=null)
            musicplaying.stop();
        musicplayingname=musicName;
        if(musicplayingname==null||musicplayingname.equals("")){
            musicplaying=null;
            return;
        }

        // If Assets.bgm is still null, the name stays recorded with no track, so repeating the
        // same call returns early above.
        if(AudioData.bgm.equals(musicplayingname)){
            musicplaying=Assets.bgm;
            if(musicplaying==null)
                return;
        }else
             musicplaying=assetManager.get(musicplayingname);

        // The track is remembered but not started while music is off; changemusic(true) or resume
        // starts it later.
        if(music==false){

            return;
        }
        musicplaying.setVolume(1);
        musicplaying.setLooping(true);
        musicplaying.play();
    }
    public void playsound(String sdstr){
        if(sound==false)
            return;
        // Sounds not loaded yet are skipped silently; the lookup and play run on an executor
        // thread.
        if(Assets.getManager().isLoaded(sdstr))
        asyncExecutor.submit(new AsyncTask<Void>() {
            @Override
            public Void call() throws Exception {
            ((SoundAsset) (Assets.getManager().get(sdstr))).play(1);
                return null;
            }
        });
    }

    public void loopSound(String sdstr){
        if(sound==false)
            return;
        if(Assets.getManager().isLoaded(sdstr))
            asyncExecutor.submit(new AsyncTask<Void>() {
                @Override
                public Void call() throws Exception {
                    ((SoundAsset) (Assets.getManager().get(sdstr))).playLoop(1);
                    return null;
                }
            });
    }
    public void stopSound(String soundName){

        // The loop started here is halted at once by stop, which ends every instance of the
        // underlying Sound.
        SoundAsset soundAsset=(SoundAsset)Assets.getManager().get(soundName);
        soundAsset.playLoop(1);
        soundAsset.stop();
    }
    public void playsound(final String sdstr,final float volume){
        if(sound==false)
            return;
        if(Assets.getManager().isLoaded(sdstr))
            asyncExecutor.submit(new AsyncTask<Void>() {
            @Override
            public Void call() throws Exception {
                ((SoundAsset) (Assets.getManager().get(sdstr))).play(volume);
                return null;
            }
        });

    }
    public void changemusic(boolean b){
        music=b;
        if(b){
            if(musicplaying!=null){
                musicplaying.setLooping(true);
                musicplaying.play();
            }
        }else {
            if(musicplaying!=null)
                musicplaying.stop();
        }
        // The music choice is persisted; the sound flag set by changesound is not.
        FileUtil.setMusic(music);
    }
    public void changesound(boolean b){
        sound=b;
    }
    public static void init(boolean music,boolean sound){
        instance=new SoundPlayer(music,sound);
    }
    public void pause(){
        if(musicplaying!=null&&musicplaying.isPlaying())
            musicplaying.pause();
    }
    public void resume(){
        if(music==false)
            return;
        if(musicplaying!=null){
            musicplaying.setLooping(true);
            musicplaying.play();
        }
    }
    public void stop(){
        if(musicplaying!=null&&musicplaying.isPlaying())
            musicplaying.stop();
    }
}
