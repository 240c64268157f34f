package com.quanevo.bfg.placeholder.support.ZohoDesk

import android.app.Activity
import android.provider.Settings
import com.quanevo.cc5.R
import com.zoho.desk.asap.api.ZohoDeskPortalSDK

/** Signs the player in to the support desk as a guest named by the device, then opens its help centre. */
class ZohoDeskManager private constructor() {
    fun registerOrLogin(activity: Activity) {
        val desk = ZohoDeskPortalSDK.getInstance(activity)
        desk.initDesk(activity.getString(R.string.support_portal_url))
        val userId = Settings.Secure.getString(activity.contentResolver, Settings.Secure.ANDROID_ID) ?: "guest"
        val openHelpCenter = Runnable { desk.showHelpCenter(activity) }
        if (desk.isRegistered(userId)) desk.login(userId, openHelpCenter) else desk.registerGuest(userId, openHelpCenter)
    }

    companion object {
        private val instance = ZohoDeskManager()

        @JvmStatic
        fun getInstance(): ZohoDeskManager = instance
    }
}
