/*
 * Wraps the overlay permission check for a given context. Below API 23 the permission is treated
 * as granted and overlayPermissionIntent returns null, so the intent is only usable after
 * hasOverlayPermission returns false.
 */
package com.elralix.readgujaratimini;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Check if overlay permission is present to
 * run this application.
 * Only required for API level 23+
 */

public class OverlayPermission {

    private Context context;

    OverlayPermission(Context context){
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.M)
    boolean hasOverlayPermission(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            return Settings.canDrawOverlays(this.context);
        }else{
            return true;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    Intent overlayPermissionIntent(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // The intent action comes from App.S(App.b). Its data is a package: URI naming this
            // app.
            return new Intent(App.S(App.b), Uri.parse("package:" + this.context.getPackageName()));
        }else{
            return null;
        }
    }
}
