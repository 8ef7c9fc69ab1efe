/*
 * Tests MainActivity's three tabs, keypad, contacts and call log, reached by tapping the tab
 * buttons and by horizontal flings. assertTab checks the title, the fragment in layoutToReplace,
 * and that only the selected tab button carries roundbgf while the others carry roundbgt. The
 * flings show the order: a left-to-right fling moves Dialpad to Contacts to Call Logs, a
 * right-to-left fling moves back, and both ends stop the move.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import androidx.fragment.app.Fragment;

import app.fragment.CallLogFragment;
import app.fragment.ContactsFragment;
import app.fragment.KeypadFragment;

import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class DialerTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // MediaPlayer info is stubbed so any player MainActivity creates can be prepared under
        // Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(50, 0));
        AppTestSupport.registerContacts();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The extra idle commits the first fragment transaction before any test asserts on the
        // tab.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void assertTab(String title, Class<? extends Fragment> fragment, int selected) {
        assertEquals(title, ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(fragment.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.layoutToReplace)));
        for (int id : new int[]{R.id.img_call_log, R.id.img_contacts, R.id.img_keypad}) {
            // getCreatedFromResId gives the drawable resource a background was loaded from, which
            // shows which state each button is in.
            int background = shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
            assertEquals(id == selected ? R.drawable.roundbgf : R.drawable.roundbgt, background);
        }
    }

    private void fling(float fromX, float toX) {
        // A pause first, so that no fling reads as the second tap of a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        // Three events 10 ms apart cover 250 pixels at a fixed height of 20, fast enough for the
        // gesture detector to see a fling.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 20, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 20, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 20, 0));
        idle();
    }

    @Test
    public void tabsSetTitleFragmentAndButtonState() {
        assertTab("Dialpad", KeypadFragment.class, R.id.img_keypad);
        tap(R.id.img_call_log);
        assertTab("Call Logs", CallLogFragment.class, R.id.img_call_log);
        tap(R.id.img_contacts);
        assertTab("Contacts", ContactsFragment.class, R.id.img_contacts);
        tap(R.id.img_keypad);
        assertTab("Dialpad", KeypadFragment.class, R.id.img_keypad);
    }

    @Test
    public void flingMovesToNeighboursWithinBounds() {
        // On Dialpad, a right-to-left fling has no tab to move to, so nothing changes.
        fling(300, 50);
        assertTab("Dialpad", KeypadFragment.class, R.id.img_keypad);
        fling(50, 300);
        assertTab("Contacts", ContactsFragment.class, R.id.img_contacts);
        fling(50, 300);
        assertTab("Call Logs", CallLogFragment.class, R.id.img_call_log);
        // On Call Logs, another left-to-right fling stays put, which is the other bound.
        fling(50, 300);
        assertTab("Call Logs", CallLogFragment.class, R.id.img_call_log);
        fling(300, 50);
        assertTab("Contacts", ContactsFragment.class, R.id.img_contacts);
        // After a tap the next fling starts from the tapped tab, so taps and flings share one
        // current-tab state.
        tap(R.id.img_call_log);
        fling(300, 50);
        assertTab("Contacts", ContactsFragment.class, R.id.img_contacts);
        tap(R.id.img_call_log);
        fling(50, 300);
        assertTab("Call Logs", CallLogFragment.class, R.id.img_call_log);
        tap(R.id.img_contacts);
        fling(300, 50);
        assertTab("Dialpad", KeypadFragment.class, R.id.img_keypad);
    }

    @Test
    public void backFinishes() {
        tap(R.id.iv_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void callLogLoadingDialogCancelShowsNoData() {
        tap(R.id.img_call_log);
        // Opening the call log shows a ProgressDialog while the logs load.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Wait while loading...", shadowOf(dialog).getMessage().toString());
        View noData = activity.findViewById(R.id.noData);
        assertEquals(View.GONE, noData.getVisibility());
        // Cancelling the dialog ends the load and shows the noData view instead of an empty list.
        dialog.cancel();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, noData.getVisibility());
    }
}
