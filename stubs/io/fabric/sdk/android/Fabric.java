/*
 * Stand-in for Fabric, the crash-report kit's host, which no registry here serves: with() starts
 * nothing and nothing is reported anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
