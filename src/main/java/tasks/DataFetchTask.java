/*
 * An AsyncTask: doInBackground fetches on a worker thread, with the first argument as the app
 * query parameter. onPostExecute then stores the body on the main thread. Any arguments after the
 * first are ignored.
 */
package tasks;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import config.AppConfig;
import config.EncodedStrings;
import loader.AdManager;

import java.io.IOException;

/**
 * Fetches the exit list for the app named by the argument and keeps its JSON under "exit_json",
 * the copy the exit screen shows when offline.
 */
public class DataFetchTask extends AsyncTask<String, Void, String> {
    private final Context context;

    public DataFetchTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... appName) {
        String url = EncodedStrings.decode("9A2F21B1AC71A53C5919596E1269E150AB8646B2FCE954F9A6CCC8C4F1D39309");
        try {
            // Uri.encode escapes the name, e.g. "Photo Dialer" becomes "Photo%20Dialer".
            return AdManager.fetch(url + "?app=" + Uri.encode(appName[0]));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String json) {
        // A failed fetch returns null, so the copy stored earlier stays in place. The body is
        // stored as received, without being parsed.
        if (json != null) {
            AppConfig.writePref(context, "exit_json", json);
        }
    }
}
