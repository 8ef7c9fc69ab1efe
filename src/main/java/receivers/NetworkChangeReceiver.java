/*
 * Each instance keeps the ExitActivity it was built with and calls its refreshAds for every
 * broadcast it receives. It never reads the intent, so any broadcast it is registered for triggers
 * a reload.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.splashexit.activity.ExitActivity;

/**
 * Registered by the exit screen while it shows: each connectivity change reloads its list.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private final ExitActivity exitActivity;

    public NetworkChangeReceiver(ExitActivity exitActivity) {
        this.exitActivity = exitActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A receiver registered without a handler runs onReceive on the main thread, so refreshAds
        // is called there.
        exitActivity.refreshAds();
    }
}
