package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the phone's EGL context: replaces android-all's class, which builds a native GLImpl,
 * on the test class path. EGL10's static init makes EGL_NO_CONTEXT from it.
 */
public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long ctx) {
    }

    @Override
    public GL getGL() {
        return null;
    }
}
