/*
 * Exercises the home-screen dial pad widget through Robolectric's app widget shadow. placeWidget
 * places one DialpadWidgetProvider widget before each test. press clicks a view in the widget's
 * current rendering and idles the looper so the resulting update has been drawn. Tests cover
 * typing, backspace, calling, a repaint by DialpadService, and a host rebuild after that repaint.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.service.DialpadService;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils.AlphabetLabels;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils.AppPreferences;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils.DialpadWidgetProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private Application app;
    private ShadowAppWidgetManager widgets;
    /**
     * Id of the placed widget; getViewFor needs it to find the widget's current view.
     */
    private int id;

    @Before
    public void placeWidget() {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget inflates layout_widget and calls the provider's onUpdate with the new id.
        id = widgets.createWidget(DialpadWidgetProvider.class, R.layout.layout_widget);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void press(int key) {
        // The view is fetched anew on every press because each update can replace it; an old
        // reference would click a view no longer shown.
        widgets.getViewFor(id).findViewById(key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shown() {
        return ((TextView) widgets.getViewFor(id).findViewById(R.id.w_edit_txt_keypad_search)).getText().toString();
    }

    @Test
    public void keysTypeBackTrimsAndCallDials() {
        press(R.id.fl_1);
        press(R.id.fl_2);
        press(R.id.fl_hash);
        // Widget typing mirrors the app: 1, 2, # gives "12#", and backspace drops the last
        // character.
        assertEquals("12#", shown());
        press(R.id.img_keypad_backspace);
        assertEquals("12", shown());
        press(R.id.fl_hash);
        // CALL_PHONE is granted before the call key is pressed, since the widget starts
        // ACTION_CALL.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        press(R.id.img_keypad_call);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:12%23", call.getDataString());
        // The call is started from a non-activity context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Unlike the in-app keypad, the widget clears its text after calling. A second press
        // therefore finds it empty, shows the toast and starts nothing.
        assertEquals("", shown());
        press(R.id.img_keypad_call);
        assertEquals("Please enter number.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void serviceRepaintsThemeAndBackground() {
        // Theme 2 must reach the widget through DialpadService; flags 0 and startId 1 are plain
        // start arguments.
        AppPreferences.getInstance(app).setThemePosition(2);
        Robolectric.buildService(DialpadService.class).create().startCommand(0, 1);
        View widget = widgets.getViewFor(id);
        ImageView key = widget.findViewById(R.id.img_1);
        // Widget keys use keyIcons at the theme index, not the digitIcons of the in-app keypad.
        assertEquals(AlphabetLabels.keyIcons[2], shadowOf(key.getDrawable()).getCreatedFromResId());
        ImageView bg = widget.findViewById(R.id.w_img_keypad_bg);
        assertEquals(R.drawable.default_bg, shadowOf(bg.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void keysStillWorkWhenTheHostRebuildsAfterARepaint() {
        Robolectric.buildService(DialpadService.class).create().startCommand(0, 1);
        // Rebuilding reapplies only the last views the service sent. Key 7 working afterwards
        // shows that those views carry their own click intents.
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(id);
        press(R.id.fl_7);
        assertEquals("7", shown());
    }
}
