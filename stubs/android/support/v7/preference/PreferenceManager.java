package android.support.v7.preference;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the support library's PreferenceManager: hands on to the framework's. */
public class PreferenceManager {
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }
}
