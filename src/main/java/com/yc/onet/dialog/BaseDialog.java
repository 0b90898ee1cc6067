/*
 * Base scene2d group for dialogs: each constructor stores the listener, screen and height, then
 * calls init and show, so subclasses build their actors in those hooks before their own
 * constructor bodies run. close reports to the listener before removing the group from its parent.
 */
package com.yc.onet.dialog;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.yc.onet.listener.SoundButtonListener;
import com.yc.onet.screen.BaseScreen;

public class BaseDialog extends Group {
    BaseDialogListener listener;
    protected float h;

    BaseScreen screen;
    public BaseDialog(BaseDialogListener listener){
        this.listener=listener;
        init();
        show();
    }
    public BaseDialog(BaseDialogListener listener,BaseScreen screen){
        this.listener=listener;
        this.screen=screen;
        init();
        show();
    }

    public BaseDialog(BaseDialogListener listener,BaseScreen screen,float h){
        this.listener=listener;
        this.screen=screen;
        this.h=h;
        init();
        show();
    }

    public void close(){
        if(listener!=null)
            listener.closed(this);
        remove();

    }
    /** Back does what the dialog's ✕ (the actor named "cancel") does. */
    public void back(){
        // Requires a child named "cancel" whose listeners are all SoundButtonListener; each one's
        // clickEffect is run directly.
        for(EventListener l:findActor("cancel").getListeners())
            ((SoundButtonListener)l).clickEffect();
    }
    protected void init(){}
    protected void show(){}


    public interface  BaseDialogListener{
        void closed(BaseDialog dialog);
    }


}
