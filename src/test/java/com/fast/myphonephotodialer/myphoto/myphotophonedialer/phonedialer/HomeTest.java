/*
 * Tests LauncherActivity, the home screen. On setup it asks to ignore battery optimizations and
 * requests five permissions with code 214, and its buttons open the other screens. The permission
 * result sets a preference flag, and the ad screens end with their ad card hidden and their
 * loading dialog closed. The select-photo flow runs through CropImageActivity and saves the result
 * as the keypad background. cropWith links the activities by hand: it takes the intent home
 * started for a result, builds the cropper from it, feeds the cropper a pick result, and then
 * hands the crop result back to home.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.activity.FontActivity;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.activity.LauncherActivity;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.activity.MainActivity;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.activity.SettingsActivity;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.activity.ThemeActivity;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.splashexit.activity.ExitActivity;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.splashexit.activity.MoreAppsActivity;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils.AppPreferences;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * These are the permissions home requests. They are compared as a set because the request
     * order is not checked.
     */
    private static final String[] PERMS = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_CONTACTS", "android.permission.CALL_PHONE", "android.permission.WRITE_CONTACTS"};
    private ActivityController<LauncherActivity> controller;
    private LauncherActivity home;

    @Before
    public void openHome() {
        controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        home = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Class<?> opened(int viewId) throws Exception {
        // The queue is cleared so that the next read returns the activity this click started.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(viewId).performClick();
        idle();
        return Class.forName(shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeLeadsToEachScreen() throws Exception {
        // The battery request is the first activity started at launch, and it is read before
        // anything clears the queue.
        Intent battery = shadowOf(home).getNextStartedActivity();
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", battery.getAction());
        assertEquals("package:" + home.getPackageName(), battery.getDataString());
        shadowOf(home).clearNextStartedActivities();
        // Pausing and resuming starts nothing, so the battery request is not repeated on resume.
        controller.pause().resume();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(MainActivity.class, opened(R.id.Img_Dialer));
        assertEquals(SettingsActivity.class, opened(R.id.Img_Settings));
        assertEquals(ThemeActivity.class, opened(R.id.rl_select_theme));
        assertEquals(FontActivity.class, opened(R.id.Rl_ChangeFonts));
        assertEquals(MoreAppsActivity.class, opened(R.id.Img_Ads));
        // Back starts ExitActivity and finishes the home screen.
        home.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void permissionResultSetsTheFlagOnlyWhenNoneIsDenied() {
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(214, asked.requestCode);
        assertEquals(new HashSet<>(Arrays.asList(PERMS)), new HashSet<>(Arrays.asList(asked.requestedPermissions)));
        AppPreferences prefs = AppPreferences.getInstance(home);
        // The fourth result is -1 (PERMISSION_DENIED), which gives a toast and leaves the flag
        // false.
        home.onRequestPermissionsResult(214, PERMS, new int[]{0, 0, 0, -1, 0});
        assertEquals("Some Permission is Denied.", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.checkPermissions());
        // Four names, all with result 0, still set the flag. The check looks only at the results
        // it receives, not at whether every requested permission is present.
        home.onRequestPermissionsResult(214, Arrays.copyOf(PERMS, 4), new int[]{0, 0, 0, 0});
        assertTrue(prefs.checkPermissions());
        prefs.setPermissionGranted(false);
        // new int[5] is all zeros, meaning every permission is granted, so the flag is set again
        // after the reset.
        home.onRequestPermissionsResult(214, PERMS, new int[5]);
        assertTrue(prefs.checkPermissions());
    }

    @Test
    public void adScreensHideTheirCardsAndCloseTheLoadingDialog() {
        // The media and contacts stubs are needed because MainActivity is among the screens built
        // below.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(50, 0));
        AppTestSupport.registerContacts();
        assertEquals(View.GONE, home.findViewById(R.id.cv_native_ad).getVisibility());
        for (Class<? extends Activity> screen : Arrays.asList(SettingsActivity.class, FontActivity.class, ThemeActivity.class, MainActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            idle();
            // The latest dialog, the screen's loading dialog, has closed once the looper is idle.
            assertFalse(screen.getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
            View card = activity.findViewById(R.id.cv_native_ad);
            // Some screens have no ad card at all, so a null card is accepted.
            assertTrue(card == null || card.getVisibility() == View.GONE);
        }
    }

    private Intent cropWith(int pickCode, Intent pickData) {
        home.findViewById(R.id.rl_select_photo).performClick();
        idle();
        // The select-photo click starts CropImageActivity for a result. Its intent is kept so the
        // result can be routed back.
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, started).setup().get();
        // The cropper opens a GET_CONTENT pick as soon as it is created.
        ShadowActivity.IntentForResult pick = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The pick's result code and data go to the cropper, which finishes with its own result.
        shadowOf(crop).receiveResult(pick.intent, pickCode, pickData);
        assertTrue(crop.isFinishing());
        Intent cropResult = shadowOf(crop).getResultIntent();
        // The crop result is handed back with the intent home started, so home's onActivityResult
        // sees its own request.
        shadowOf(home).receiveResult(started, shadowOf(crop).getResultCode(), cropResult);
        idle();
        return started;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedPhotoIsCroppedAndBecomesTheKeypadBackground() throws Exception {
        File photo = new File(home.getCacheDir(), "photo.png");
        // A 2000 by 1000 solid blue PNG. Native graphics mode gives real decoding, so the stored
        // size and colour can be measured.
        Bitmap picked = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent started = cropWith(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(CropImageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Background Apply Successfully", ShadowToast.getTextOfLatestToast());
        Bitmap stored = BitmapFactory.decodeFile(AppPreferences.getInstance(home).getBackgroundPath());
        // The stored image is 1280 by 960 even though the picked one is 2000 by 1000, so the saved
        // size does not follow the picture's 2:1 shape.
        assertEquals(1280, stored.getWidth());
        assertEquals(960, stored.getHeight());

        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(50, 0));
        AppTestSupport.registerContacts();
        // A new MainActivity reads the saved background path when it is created.
        MainActivity dialer = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Bitmap shown = ((BitmapDrawable) dialer.findViewById(R.id.ll_keypad_bg).getBackground()).getBitmap();
        // (640, 480) is the centre of the 1280 by 960 image.
        int pixel = shown.getPixel(640, 480);
        // The cropper keeps a JPEG, so the blue may come back a shade off.
        assertTrue(Integer.toHexString(pixel), Color.alpha(pixel) == 255 && Color.red(pixel) < 8
                && Color.green(pixel) < 8 && Color.blue(pixel) > 247);
    }

    @Test
    public void cancelledPickKeepsTheBackground() {
        // A cancelled pick shows no toast and leaves the background path empty.
        cropWith(Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("", AppPreferences.getInstance(home).getBackgroundPath());
    }
}
