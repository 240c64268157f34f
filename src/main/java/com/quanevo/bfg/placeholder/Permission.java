/*
 * Turns a runtime permission result into one callback: GameActivity.permissionIsGranted runs only
 * when the result is non-empty and every requested permission was granted, and any denial returns
 * silently.
 */
package com.quanevo.bfg.placeholder;

import android.content.pm.PackageManager;

public class Permission {
    private final GameActivity m_Activity;

    public Permission(GameActivity activity) {
        m_Activity = activity;
    }

    /** An empty result means the request was cancelled. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length == 0) return;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return;
        }
        m_Activity.permissionIsGranted();
    }
}
