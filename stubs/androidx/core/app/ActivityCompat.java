/*
 * Stand-in for androidx.core (not served here): the permission request that Main makes, handed on
 * to the platform's own.
 */
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
