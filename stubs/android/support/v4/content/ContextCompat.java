package android.support.v4.content;

import android.content.Context;

/** Stand-in for the support library's ContextCompat: hands on to the framework's Context. */
public class ContextCompat {
    /**
     * Needs API 23, unlike the support library's, which calls checkPermission with this process's
     * pid and uid.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
