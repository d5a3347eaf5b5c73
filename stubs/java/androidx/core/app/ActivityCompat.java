// Stand-in for androidx.core.app.ActivityCompat (the AndroidX library is not available here):
// asks through the Activity, which answers in its onRequestPermissionsResult.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
