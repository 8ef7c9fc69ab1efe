/*
 * onUpdate builds the widget layout with the stored dial text, hands it to pushUpdate, then starts
 * DialpadService. pushUpdate is static so other code can push its own RemoteViews. It attaches a
 * broadcast PendingIntent to every key and applies the views to every placed instance of this
 * provider.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.R;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.receiver.DialpadReceiver;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.service.DialpadService;

/**
 * The home-screen dial pad: each key sends its action to DialpadReceiver, and DialpadService
 * paints the theme and background.
 */
public class DialpadWidgetProvider extends AppWidgetProvider {
    /**
     * KEY_IDS and KEY_ACTIONS are parallel arrays: index i of one pairs with index i of the other.
     * For example, index 10 joins fl_star with "NUM_STAR". Both must keep the same length and
     * order.
     */
    private static final int[] KEY_IDS = {R.id.fl_0, R.id.fl_1, R.id.fl_2, R.id.fl_3, R.id.fl_4, R.id.fl_5, R.id.fl_6,
            R.id.fl_7, R.id.fl_8, R.id.fl_9, R.id.fl_star, R.id.fl_hash, R.id.img_keypad_backspace, R.id.img_keypad_call};
    private static final String[] KEY_ACTIONS = {"NUM_0", "NUM_1", "NUM_2", "NUM_3", "NUM_4", "NUM_5", "NUM_6",
            "NUM_7", "NUM_8", "NUM_9", "NUM_STAR", "NUM_HAZE", "NUM_BACK", "NUM_CALL"};

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.layout_widget);
        // The stored dial text is put back, so text typed before an update stays visible.
        rv.setTextViewText(R.id.w_edit_txt_keypad_search, AppPreferences.getInstance(context).getDialText());
        pushUpdate(context, rv);
        context.startService(new Intent(context, DialpadService.class));
    }

    /**
     * Shows rv on every placed widget, with the keys wired to DialpadReceiver.
     */
    public static void pushUpdate(Context context, RemoteViews rv) {
        for (int i = 0; i < KEY_IDS.length; i++) {
            // The action names the key, e.g. "isoft.intent.action.NUM_5" at index 5; setClass
            // makes the broadcast explicit to DialpadReceiver.
            Intent intent = new Intent("isoft.intent.action." + KEY_ACTIONS[i]);
            intent.setClass(context, DialpadReceiver.class);
            // A distinct request code per key keeps the fourteen PendingIntents apart.
            // FLAG_UPDATE_CURRENT refreshes an existing one. Android 12 and later require a
            // mutability flag, which FLAG_IMMUTABLE provides.
            rv.setOnClickPendingIntent(KEY_IDS[i], PendingIntent.getBroadcast(context, i, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // The ids come from the manager rather than from onUpdate's argument, so every placed
        // widget gets the same views.
        manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, DialpadWidgetProvider.class)), rv);
    }
}
