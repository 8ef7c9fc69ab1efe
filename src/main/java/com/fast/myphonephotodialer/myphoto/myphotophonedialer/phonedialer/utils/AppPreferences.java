/*
 * One object per process wraps a single SharedPreferences file. Every setter writes its key with
 * apply, which saves to disk asynchronously. Every getter reads the key back, with a default when
 * it is absent. The background photo alone is kept as a file, with only its path stored among the
 * preferences.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's settings: theme, font, background photo, click sound, permissions and the widget's
 * dial text. Methods that share a key are two names for one value.
 */
public class AppPreferences {
    private static final String THEME_POSITION = "theme_position";
    private static final String FONT_POSITION = "font_position";
    private static final String FONT_PATH = "font_path";
    private static final String BACKGROUND_PATH = "background_path";
    private static final String CLICK_SOUND = "click_sound";
    private static final String PERMISSION_GRANTED = "permission_granted";
    private static final String DIAL_TEXT = "dial_text";

    /**
     * Cached between calls; replaced when getInstance is handed a context of a different
     * application.
     */
    private static AppPreferences instance;

    private final Context context;
    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getInstance(Context context) {
        // Only the application context is kept, so the shared instance holds no reference to the
        // activity passed in.
        Context appContext = context.getApplicationContext();
        // A new application (a new process) gets its own instance.
        if (instance == null || instance.context != appContext) {
            instance = new AppPreferences(appContext);
        }
        return instance;
    }

    public void setThemePosition(int position) {
        prefs.edit().putInt(THEME_POSITION, position).apply();
    }

    public int getThemePosition() {
        // Defaults to 0, the first theme, before any choice is saved.
        return prefs.getInt(THEME_POSITION, 0);
    }

    /**
     * Reads the same key as getThemePosition.
     */
    public int getThemeIndex() {
        return getThemePosition();
    }

    public void setFontPosition(int position) {
        prefs.edit().putInt(FONT_POSITION, position).apply();
    }

    public int getFontPosition() {
        return prefs.getInt(FONT_POSITION, 0);
    }

    public void setFontPath(String path) {
        prefs.edit().putString(FONT_PATH, path).apply();
    }

    /**
     * The asset path of the chosen font; by default the first font of assets/fonts.
     */
    public String getFontPath() {
        return prefs.getString(FONT_PATH, "fonts/DejaVuSans.ttf");
    }

    /**
     * Saves the picture as a file in the app's files folder and keeps its path.
     */
    public void setBackground(Bitmap bitmap) {
        // The file name is fixed, so each new background overwrites the previous file.
        File file = new File(context.getFilesDir(), "background.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // Written inside the try, so after an IOException the path saved earlier stays in
            // place.
            prefs.edit().putString(BACKGROUND_PATH, file.getAbsolutePath()).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getBackgroundImagePath() {
        // Empty string when no background has been saved yet.
        return prefs.getString(BACKGROUND_PATH, "");
    }

    public String getBackgroundPath() {
        // Reads the same key as getBackgroundImagePath.
        return getBackgroundImagePath();
    }

    public void setClickSoundEnabled(boolean enabled) {
        prefs.edit().putBoolean(CLICK_SOUND, enabled).apply();
    }

    public boolean isClickSoundEnabled() {
        // The click sound counts as on until it is turned off.
        return prefs.getBoolean(CLICK_SOUND, true);
    }

    public void setPermissionGranted(boolean granted) {
        prefs.edit().putBoolean(PERMISSION_GRANTED, granted).apply();
    }

    public boolean checkPermissions() {
        // Returns only the stored flag written by setPermissionGranted; it does not ask the
        // system.
        return prefs.getBoolean(PERMISSION_GRANTED, false);
    }

    public String getDialText() {
        // The text the widget shows in its search field; empty until set.
        return prefs.getString(DIAL_TEXT, "");
    }

    public void setDialText(String text) {
        prefs.edit().putString(DIAL_TEXT, text).apply();
    }
}
