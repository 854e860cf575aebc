/*
 * Builds a content URI for a file through FileProvider; the authority string must match the
 * provider declared for the app.
 */
package com.soltenex.savestatus.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class UriUtils {

    public static Uri getUriForFile(Context context, File file){
        return FileProvider.getUriForFile(context, "com.soltenex.savestatus.provider", file);
    }
}
