/*
 * Builds a toggle button that stacks two same-position images, speaker on and speaker off, and
 * shows one at a time. The starting image and the isplay flag come from the stored music setting.
 * Each release flips isplay, swaps the visible image, and switches both music and sound in
 * SoundPlayer together.
 */
package com.yc.onet.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.yc.onet.Assets;
import com.yc.onet.audio.AudioData;
import com.yc.onet.audio.SoundPlayer;
import com.yc.onet.file.FileUtil;
import com.yc.onet.listener.ReleaseInputListener;

public class SoundButton extends Group {

    private Image soundbg;
    /**
     * Created with the field initializers, so their sizes are already known when the constructor
     * sizes the group.
     */
    private Image open = new Image(Assets.gameAtlas.findRegion("sound"));
    private Image close = new Image(Assets.gameAtlas.findRegion("soundclose"));
    private boolean isplay;


    public SoundButton() {

        // Button bounds match the "on" image; both images are centered one pixel above the middle.
        setSize(open.getWidth(), open.getHeight());

        open.setPosition(getWidth() / 2, getHeight() / 2 + 1, Align.center);
        close.setPosition(getWidth() / 2, getHeight() / 2 + 1, Align.center);

        setOrigin(Align.center);

        addActor(open);
        addActor(close);

        if (FileUtil.isMusic()) {
            close.setVisible(false);
            open.setVisible(true);
            isplay = true;
        } else {
            open.setVisible(false);
            close.setVisible(true);
            isplay = false;
        }

        // Fires on touch release. The parent effect runs first, then the toggle.
        addListener(new ReleaseInputListener() {
            @Override
            public void touchUpEffect() {
                super.touchUpEffect();

                // Turning off disables both the music and sound flags and stops playback.
                if (isplay) {
                    isplay = false;
                    open.setVisible(false);
                    close.setVisible(true);
                    SoundPlayer.instance.changemusic(false);
                    SoundPlayer.instance.changesound(false);
                    SoundPlayer.instance.stop();
                } else {
                    // Turning on restarts the looping background music, then re-enables both
                    // flags.
                    isplay = true;
                    close.setVisible(false);
                    open.setVisible(true);
                    SoundPlayer.instance.loopMuisc(AudioData.bgm);
                    SoundPlayer.instance.changemusic(true);
                    SoundPlayer.instance.changesound(true);
                }
            }
        });
    }
}
