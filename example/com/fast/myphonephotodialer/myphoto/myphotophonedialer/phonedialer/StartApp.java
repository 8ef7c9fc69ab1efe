/*
 * Starts the app under Robolectric the way a launcher would, then saves what it draws to a file.
 * The contacts and the ad-list server are set up before the activity is built, so its first loads
 * find them. The activity class comes from the package manager's launch intent rather than being
 * named here, so the capture follows whatever the manifest marks as launcher. The main looper is
 * advanced two seconds so posted work and background answers are handled before the screen is
 * drawn.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a test): runs the app as Android would, under Robolectric. It does the host's
 * part (the contacts store and the ad-list server stand-ins), launches the manifest's launcher
 * activity, lets it run for two seconds and saves a PNG of the screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer adList = AppTestSupport.serveAdList();
        AppTestSupport.registerContacts();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws if the launcher entry is not an Activity; setup() drives the activity
        // through create, start and resume, and makes it visible, so its window gets a size.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        View screen = activity.getWindow().getDecorView();
        // createBitmap throws on a width or height of 0, so this relies on the decor view having
        // been laid out by setup() and the idle above.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target", "start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + png);
        // Stops the server without waiting; it is reached only when every step above succeeded.
        adList.stop(0);
    }
}
