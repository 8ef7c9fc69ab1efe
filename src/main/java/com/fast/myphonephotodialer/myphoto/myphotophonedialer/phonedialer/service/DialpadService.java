/*
 * Redraws the dial-pad widget's whole look each time the service is started. It picks the
 * background from a stored image path, or a bundled drawable, and picks the key icons, call icon
 * and key label colours by the stored theme index. The result goes out through
 * DialpadWidgetProvider.pushUpdate, the same path the receiver uses for the dial text, so both
 * write to one widget layout. The service keeps no state of its own and rereads AppPreferences on
 * every start.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.R;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils.AlphabetLabels;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils.AppPreferences;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils.DialpadWidgetProvider;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils.ImageUtils;

public class DialpadService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The widget is redrawn on every start command, and the restart behaviour is left to
        // Service's default return value.
        updateWidget();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * One theme index selects from three parallel arrays in AlphabetLabels: keyIcons, callIcons
     * and textColors. The stored index must therefore be within the length of each array. Example:
     * index 2 gives all twelve keys keyIcons[2], the call key callIcons[2] and all twelve labels
     * textColors[2].
     */
    private void updateWidget() {
        RemoteViews rv = new RemoteViews(getPackageName(), R.layout.layout_widget);
        AppPreferences preferences=AppPreferences.getInstance(this);

        // A null or empty path selects default_bg; any other path is loaded as a bitmap into the
        // same image view.
        if (preferences.getBackgroundPath() != null && !preferences.getBackgroundPath().isEmpty()) {
            rv.setImageViewBitmap(R.id.w_img_keypad_bg, ImageUtils.loadBitmap(preferences.getBackgroundPath()));

        } else {
            rv.setImageViewResource(R.id.w_img_keypad_bg, R.drawable.default_bg);
        }

        // All twelve digit, star and hash keys share one icon; only the call key uses a different
        // array.
        rv.setImageViewResource(R.id.img_0, AlphabetLabels.keyIcons[preferences.getThemeIndex()]);
        rv.setImageViewResource(R.id.img_1, AlphabetLabels.keyIcons[preferences.getThemeIndex()]);
        rv.setImageViewResource(R.id.img_2, AlphabetLabels.keyIcons[preferences.getThemeIndex()]);
        rv.setImageViewResource(R.id.img_3, AlphabetLabels.keyIcons[preferences.getThemeIndex()]);
        rv.setImageViewResource(R.id.img_4, AlphabetLabels.keyIcons[preferences.getThemeIndex()]);
        rv.setImageViewResource(R.id.img_5, AlphabetLabels.keyIcons[preferences.getThemeIndex()]);
        rv.setImageViewResource(R.id.img_6, AlphabetLabels.keyIcons[preferences.getThemeIndex()]);
        rv.setImageViewResource(R.id.img_7, AlphabetLabels.keyIcons[preferences.getThemeIndex()]);
        rv.setImageViewResource(R.id.img_8, AlphabetLabels.keyIcons[preferences.getThemeIndex()]);
        rv.setImageViewResource(R.id.img_9, AlphabetLabels.keyIcons[preferences.getThemeIndex()]);
        rv.setImageViewResource(R.id.img_star, AlphabetLabels.keyIcons[preferences.getThemeIndex()]);
        rv.setImageViewResource(R.id.img_hash, AlphabetLabels.keyIcons[preferences.getThemeIndex()]);
        rv.setImageViewResource(R.id.img_keypad_call, AlphabetLabels.callIcons[preferences.getThemeIndex()]);

        // getColor turns the colour resource id into a colour value, because setTextColor expects
        // a colour, not a resource id.
        rv.setTextColor(R.id.txt_0, getResources().getColor(AlphabetLabels.textColors[preferences.getThemeIndex()]));
        rv.setTextColor(R.id.txt_1, getResources().getColor(AlphabetLabels.textColors[preferences.getThemeIndex()]));
        rv.setTextColor(R.id.txt_2, getResources().getColor(AlphabetLabels.textColors[preferences.getThemeIndex()]));
        rv.setTextColor(R.id.txt_3, getResources().getColor(AlphabetLabels.textColors[preferences.getThemeIndex()]));
        rv.setTextColor(R.id.txt_4, getResources().getColor(AlphabetLabels.textColors[preferences.getThemeIndex()]));
        rv.setTextColor(R.id.txt_5, getResources().getColor(AlphabetLabels.textColors[preferences.getThemeIndex()]));
        rv.setTextColor(R.id.txt_6, getResources().getColor(AlphabetLabels.textColors[preferences.getThemeIndex()]));
        rv.setTextColor(R.id.txt_7, getResources().getColor(AlphabetLabels.textColors[preferences.getThemeIndex()]));
        rv.setTextColor(R.id.txt_8, getResources().getColor(AlphabetLabels.textColors[preferences.getThemeIndex()]));
        rv.setTextColor(R.id.txt_9, getResources().getColor(AlphabetLabels.textColors[preferences.getThemeIndex()]));
        rv.setTextColor(R.id.txt_star, getResources().getColor(AlphabetLabels.textColors[preferences.getThemeIndex()]));
        rv.setTextColor(R.id.txt_hash, getResources().getColor(AlphabetLabels.textColors[preferences.getThemeIndex()]));


        // pushUpdate pushes the same views to every placed instance of DialpadWidgetProvider, with
        // the keys wired, so they keep working when the home screen rebuilds the widget.
        DialpadWidgetProvider.pushUpdate(this, rv);
    }
}
