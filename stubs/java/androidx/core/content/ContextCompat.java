// Stand-in for androidx.core.content.ContextCompat (the AndroidX library is not available here):
// the Context calls it wraps on the API levels this app runs on.
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
