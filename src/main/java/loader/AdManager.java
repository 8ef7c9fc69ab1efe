/*
 * Each load starts a new thread. The thread fetches the URL with a GET, turns the "data" array
 * into AdItems and posts the list to the main looper together with the caller's flag. load reads
 * only "data" from the answer. fetch is static and is also used directly by DataFetchTask.
 */
package loader;

import android.os.Handler;
import android.os.Looper;

import model.AdItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Loads an ad list: {"ac_link": ..., "privacy_link": ..., "data": [{"title", "image_url",
 * "app_url"}, ...]}.
 */
public class AdManager {

    /**
     * Gets the list on the main thread, with the flag it was asked with.
     */
    public interface AdLoadListener {
        void onAdsLoaded(ArrayList<AdItem> list, boolean flag);
    }

    /**
     * Fetches off the main thread; a failed fetch or an unreadable answer gives an empty list.
     */
    public void load(final AdLoadListener listener, final String url, final boolean flag) {
        // Bound to the main looper explicitly, so load can be called from any thread and the
        // answer still arrives on the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<AdItem> list;
                try {
                    // A body that is not JSON, or one without a "data" array, throws JSONException
                    // and ends as an empty list.
                    list = parseAds(new JSONObject(fetch(url)).getJSONArray("data"));
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    list = new ArrayList<>();
                }
                final ArrayList<AdItem> result = list;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is always called, with an empty list on failure, never with
                        // null from here.
                        listener.onAdsLoaded(result, flag);
                    }
                });
            }
        }).start();
    }

    public ArrayList<AdItem> parseAds(JSONArray data) throws JSONException {
        ArrayList<AdItem> list = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            // optString gives "" for a missing key, so an item without "image_url" still loads. A
            // non-object entry makes getJSONObject throw, which fails the whole list.
            list.add(new AdItem(item.optString("title"), item.optString("image_url"), item.optString("app_url")));
        }
        return list;
    }

    /**
     * The body of a GET on url, read as UTF-8.
     */
    public static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds each for connecting and for reading.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // getInputStream throws IOException on an HTTP error status, so an error page is never
        // returned as a body.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read may return fewer bytes than the buffer holds; only n bytes are copied each
            // time, until -1 marks the end.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Runs after a read failure too.
            connection.disconnect();
        }
    }
}
