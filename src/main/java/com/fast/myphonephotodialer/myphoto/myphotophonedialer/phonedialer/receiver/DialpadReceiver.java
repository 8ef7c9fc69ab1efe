/*
 * Turns dial-pad widget broadcasts into edits of a dial string kept in AppPreferences, and places
 * a call when the call key is pressed. onReceive maps each custom action to one key token.
 * handleKey reads the stored text, appends to it, deletes from it or consumes it, and writes the
 * result back. It also puts the same text into a fresh RemoteViews for the widget's search field
 * and pushes it through DialpadWidgetProvider. The stored text is the only state carried from one
 * broadcast to the next.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.receiver;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.R;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils.AppPreferences;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils.DialpadWidgetProvider;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils.ImageUtils;

public class DialpadReceiver extends BroadcastReceiver {

    /**
     * Asks for CALL_PHONE, then starts ACTION_CALL only if the permission is already granted when
     * it is checked. When it is not granted, no call is started, and handleKey has already cleared
     * the stored text by the time this runs.
     */
    private void dialNumber(Context ctx, String number) {
        try {
            ImageUtils.requestPermissions(ctx, new String[]{"android.permission.CALL_PHONE"}, 1);
            // Encoded so that '#' is dialled rather than read as the start of a Uri fragment.
            Uri telUri = Uri.parse("tel:" + Uri.encode(number));
            Intent callIntent = new Intent("android.intent.action.CALL");
            callIntent.setData(telUri);
            if (ContextCompat.checkSelfPermission(ctx, "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED) {
                // A new task is required when starting an activity from a receiver context.
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(callIntent);
            }
        } catch (ActivityNotFoundException e) {
            // Reached when no activity on the device handles ACTION_CALL for the tel Uri.
            Toast.makeText(ctx, "YourActivity is not founded", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles three kinds of token: "back" drops the last character, "call" clears the text and
     * dials it, and any other token is appended as it stands. Example: with "12" stored, "3" gives
     * "123", and then "back" gives "12" again.
     */
    private void handleKey(Context ctx, String key) {
        // A new RemoteViews is built on each press, so it carries only the changes set below. The
        // search field is updated only in branches that change the text.
        final RemoteViews rv = new RemoteViews(ctx.getPackageName(), R.layout.layout_widget);
        AppPreferences prefs = AppPreferences.getInstance(ctx);
        if (key.equals("back")) {
            String text = prefs.getDialText();
            // Without this guard, "back" on empty text would call substring with an end index of
            // -1.
            if (text.length() > 0) {
                text = text.substring(0, text.length() - 1);
                rv.setTextViewText(R.id.w_edit_txt_keypad_search, text);
                prefs.setDialText(text);
            }
        } else if (key.equals("call")) {
            String text = prefs.getDialText();
            if (text.length() > 0) {
                // The text is cleared before dialling, so the field is empty after the attempt
                // whether or not a call starts.
                prefs.setDialText("");
                rv.setTextViewText(R.id.w_edit_txt_keypad_search, "");
                dialNumber(ctx, text);
            } else {
                Toast.makeText(ctx, "Please enter number.", Toast.LENGTH_LONG).show();
            }
        } else {
            String text = prefs.getDialText() + key;
            rv.setTextViewText(R.id.w_edit_txt_keypad_search, text);
            prefs.setDialText(text);
        }
        // Runs for every token, including "back" or "call" on empty text, where rv carries no text
        // change.
        DialpadWidgetProvider.pushUpdate(ctx, rv);
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Each action name yields exactly one token and returns at once; "HAZE" maps to '#'.
        if (intent.getAction().equals("isoft.intent.action.NUM_0")) {
            handleKey(ctx, "0");
            return;
        }
        if (intent.getAction().equals("isoft.intent.action.NUM_1")) {
            handleKey(ctx, "1");
            return;
        }
        if (intent.getAction().equals("isoft.intent.action.NUM_2")) {
            handleKey(ctx, "2");
            return;
        }
        if (intent.getAction().equals("isoft.intent.action.NUM_3")) {
            handleKey(ctx, "3");
            return;
        }
        if (intent.getAction().equals("isoft.intent.action.NUM_4")) {
            handleKey(ctx, "4");
            return;
        }
        if (intent.getAction().equals("isoft.intent.action.NUM_5")) {
            handleKey(ctx, "5");
            return;
        }
        if (intent.getAction().equals("isoft.intent.action.NUM_6")) {
            handleKey(ctx, "6");
            return;
        }
        if (intent.getAction().equals("isoft.intent.action.NUM_7")) {
            handleKey(ctx, "7");
            return;
        }
        if (intent.getAction().equals("isoft.intent.action.NUM_8")) {
            handleKey(ctx, "8");
            return;
        }
        if (intent.getAction().equals("isoft.intent.action.NUM_9")) {
            handleKey(ctx, "9");
            return;
        }
        if (intent.getAction().equals("isoft.intent.action.NUM_STAR")) {
            handleKey(ctx, "*");
            return;
        }
        if (intent.getAction().equals("isoft.intent.action.NUM_HAZE")) {
            handleKey(ctx, "#");
            return;
        }
        // Any action not listed here falls through without changing the text or pushing an update.
        if (intent.getAction().equals("isoft.intent.action.NUM_BACK")) {
            handleKey(ctx, "back");
        } else if (intent.getAction().equals("isoft.intent.action.NUM_CALL")) {
            handleKey(ctx, "call");
        }
    }
}
