/*
 * Static shared state: two ad lists that screens replace after loads, two link strings, a
 * connectivity check, and string reads and writes on a preference file named after the package.
 * Being static fields, they last only as long as the process.
 */
package config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import model.AdItem;

import java.util.ArrayList;

/**
 * The ad lists held while the app runs, the links that come with the exit list, and the app's own
 * preference file (the one the first splash keeps "gm" in).
 */
public class AppConfig {
    /**
     * The exit list.
     */
    public static ArrayList<AdItem> adItems = new ArrayList<>();
    /**
     * The more-apps list, also shown by the second and third splash.
     */
    public static ArrayList<AdItem> moreApps = new ArrayList<>();
    public static String acLink = "";
    public static String privacyLink = "";

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    public static String readPref(Context context, String key) {
        // The file is named after the package, so it is separate from AppPreferences'
        // "app_preferences" file; a missing key reads as "".
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(key, "");
    }

    public static void writePref(Context context, String key, String value) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
