/*
 * A GLES 2 surface whose renderer drives the engine: surface creation initialises it, size changes
 * resize it, and each frame first drains the queued messages and then renders. The other public
 * methods pass app events straight to native code on the calling thread rather than through the
 * message queue. The message processor is optional; until SetGameNativeMsgProcessor is called,
 * frames render without delivering any messages.
 */
package com.quanevo.bfg.placeholder;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameView extends GLSurfaceView {
    public GameInputProcessor m_GameInputProcessor = new GameInputProcessor();
    private GameNativeMsgProcessor m_GameNativeMsgProcessor;

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come before setRenderer, because GLSurfaceView refuses a context version change
        // once a renderer is set.
        setEGLContextClientVersion(2);
        setRenderer(new Renderer());
    }

    public void SetGameNativeMsgProcessor(GameNativeMsgProcessor processor) {
        m_GameNativeMsgProcessor = processor;
    }

    public void setMoreGamesShownFlag() {
        nativeOnMoreGamesShown();
    }

    public void onAnalyticsReady() {
        nativeOnAnalyticsReady();
    }

    public void onFocusChanged(boolean hasFocus) {
        nativeOnFocusChanged(hasFocus);
    }

    public void onViewPermissionReady() {
        nativeOnPermissionReady();
    }

    public void onObbResourceReady() {
        nativeOnObbResourceReady();
    }

    private class Renderer implements GLSurfaceView.Renderer {
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            nativeInit();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            nativeResize(width, height);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // Messages are delivered before rendering, so a frame already reflects the events
            // queued since the previous one.
            if (m_GameNativeMsgProcessor != null) {
                m_GameNativeMsgProcessor.processMessages();
            }
            nativeRender();
        }
    }

    private static native void nativeOnMoreGamesShown();
    private static native void nativeOnAnalyticsReady();
    private static native void nativeOnFocusChanged(boolean hasFocus);
    private static native void nativeOnPermissionReady();
    private static native void nativeOnObbResourceReady();
    private static native void nativeInit();
    private static native void nativeResize(int width, int height);
    private static native void nativeRender();
}
