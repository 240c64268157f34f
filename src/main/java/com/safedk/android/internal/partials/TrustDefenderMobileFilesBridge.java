/*
 * Opens a FileInputStream for the given path exactly as the constructor would, logs the path, and
 * passes the stream and path to CreativeInfoManager.a under the "com.threatmetrix" tag before
 * returning the same stream.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class TrustDefenderMobileFilesBridge {

    public static FileInputStream fileInputStreamCtor(String path) throws FileNotFoundException {
        Logger.d("TrustDefenderMobileFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/TrustDefenderMobileFilesBridge;->fileInputStreamCtor(Ljava/lang/String;)Ljava/io/FileInputStream;");
        Logger.d("SafeDKFiles", "fileInputStreamCtor started, path = " + path);
        // A missing path throws FileNotFoundException here, so nothing reaches
        // CreativeInfoManager.
        FileInputStream fi = new FileInputStream(path);
        CreativeInfoManager.a("com.threatmetrix", fi, path);
        return fi;
    }


}
