/*
 * Companion-object helpers, exposed to Java as statics, that read the app's package and display
 * name, show toasts on the application context, and open a store listing. openInMarket picks
 * Google Play or Amazon from StorePlatform.googlePlay, then builds links with the matching
 * builder, trying the app scheme before the https form.
 */
package com.quanevo.bfg.placeholder.helpers

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.quanevo.bfg.placeholder.App
import com.quanevo.bfg.placeholder.StorePlatform
import kotlin.jvm.JvmStatic

class helperFuncs {
    companion object staticFields {
        @JvmStatic
        val appPkg:String
            get() = App.getApp().getPackageName()

        @JvmStatic
        fun getApplicationName(context: Context): String {
            val applicationInfo = context.applicationInfo
            // A labelRes of 0 means the label has no string resource, so the literal
            // nonLocalizedLabel is used instead of a localized lookup.
            val stringId = applicationInfo.labelRes
            return if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else context.getString(
                stringId
            )
        }

        // Tries the store app link first, then falls back to the web link
        @JvmStatic
        fun openInMarket(activity: Activity, pkgId: String) {
            // Selects the store once; both branches follow the same app-scheme-then-https pattern
            // with their own link builder.
            if (StorePlatform.googlePlay) {
                var url: String = getGPLinkByPkg(pkgId, true)
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (_: ActivityNotFoundException) {
                    url = getGPLinkByPkg(pkgId, false)
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            } else {
                var url: String = getAmazonLinkByPkg(pkgId, true)
                try {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (_: ActivityNotFoundException) {
                    url = getAmazonLinkByPkg(pkgId, false)
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            }
        }

        @JvmStatic
        fun showQuickToast(str: String) {
            // Shown on the application context, so no Activity reference is needed.
            Toast.makeText(App.getApp(), str, Toast.LENGTH_SHORT).show()
        }

        @JvmStatic
        fun showLongToast(str: String) {
            Toast.makeText(App.getApp(), str, Toast.LENGTH_LONG).show()
        }

        fun getGPLinkByPkg(pkgId: String, shortLink: Boolean): String {
            return (
                    if (shortLink)
                        "market://details?id="
                    else
                        "https://play.google.com/store/apps/details?id="
                    ) + pkgId
        }

        fun getAmazonLinkByPkg(pkgId: String, shortLink: Boolean): String {
            return (
                    if (shortLink)
                        "amzn://apps/android?p="
                    else
                        "https://www.amazon.com/gp/mas/dl/android?p="
                    ) + pkgId
        }
    }
}
