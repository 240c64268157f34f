/*
 * Forwards each key press and release to the engine by key code only, ignoring the KeyEvent, and
 * returns the engine's answer unchanged.
 */
package com.quanevo.bfg.placeholder;

import android.view.KeyEvent;

public class GameInputProcessor {
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return nativeOnKeyDown(keyCode);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return nativeOnKeyUp(keyCode);
    }

    private static native boolean nativeOnKeyDown(int keyCode);
    private static native boolean nativeOnKeyUp(int keyCode);
}
