/*
 * Drives the dialer's keypad screen under Robolectric. Each test opens MainActivity, presses keys
 * by view id, and checks the search text, the filtered contact list, the call intent, the click
 * sound and the themed key images. setUp runs before every test. It gives every media source a
 * length, records each MediaPlayer shadow the app creates into players, and registers contacts
 * through AppTestSupport. The tap helper idles the main looper after each click, so work the click
 * posts has run before the next key or assertion.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.activity.MainActivity;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils.AlphabetLabels;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KeypadTest {
    /**
     * Filled by the create listener in creation order, so the last entry is always the most
     * recently created player.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void setUp() {
        // Each data source reports a 50 ms length and no preparation delay, so the players the app
        // sets up can be prepared and started inside the test.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(50, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        AppTestSupport.registerContacts();
    }

    private void open() {
        // setup() drives create, start, resume and visible. open() reassigns activity, so after a
        // reopen every helper works on the new screen.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        // The main looper is paused in Robolectric's default mode, so posted work runs only when
        // it is idled here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            idle();
        }
    }

    private String typed() {
        return ((TextView) activity.findViewById(R.id.edit_txt_keypad_search)).getText().toString();
    }

    @Test
    public void keysFilterByNumberAndCallEncoded() throws Exception {
        AppTestSupport.addContact(RuntimeEnvironment.getApplication().getContentResolver(), "Ann", "0123", null);
        AppTestSupport.addContact(RuntimeEnvironment.getApplication().getContentResolver(), "Bob", "4567", AppTestSupport.png());
        open();
        ListView list = activity.findViewById(R.id.list_keypad);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 must show a photo, so it is Bob's row, the only contact stored with a picture.
        ContactsTest.assertShowsPhoto(list.getAdapter().getView(1, null, list).findViewById(R.id.contact_pic));
        // Keys 1 then 2 type "12". Of the two numbers, only Ann's 0123 contains "12", so the list
        // should shrink from 2 rows to 1.
        tap(R.id.fl_1, R.id.fl_2);
        // Filtering may finish only after further posted work, so the count is polled instead of
        // being read after a single idle.
        AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.contact_name)).getText().toString());
        // Without a photo, the picture slot shows the first letter of the name: "A" for Ann.
        assertEquals("A", ((TextView) row.findViewById(R.id.contact_pic)).getText().toString());
        tap(R.id.fl_hash);
        assertEquals("12#", typed());
        tap(R.id.img_keypad_call);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The # must be percent-encoded as %23; otherwise the tel: URI would read it as the start
        // of a fragment.
        assertEquals("tel:12%23", call.getDataString());
        // The typed text survives the call, so backspace gives "12" and key 1 appends to make
        // "121". The widget, by contrast, clears its text after calling.
        tap(R.id.img_keypad_backspace);
        assertEquals("12", typed());
        tap(R.id.fl_1);
        assertEquals("121", typed());
    }

    /**
     * No contacts are added here, so the no-contact text shows and the contact area is hidden.
     * Backspace on an empty field keeps it empty, and the call key only shows a toast.
     */
    @Test
    public void emptyKeypadShowsNoContactAndRefusesCall() {
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_no_contact).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_contact_keypad).getVisibility());
        tap(R.id.img_keypad_backspace);
        assertEquals("", typed());
        tap(R.id.img_keypad_call);
        assertEquals("Please enter number.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void clickSoundFollowsSetting() {
        open();
        tap(R.id.fl_1);
        // With the default setting, a key press leaves the newest player STARTED.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
        // The changed setting is checked after a fresh open, which reads the stored value.
        AppPreferences.getInstance(activity).setClickSoundEnabled(false);
        players.clear();
        open();
        tap(R.id.fl_1);
        assertEquals("1", typed());
        // The key still types, but the sound no longer starts.
        assertNotEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
        tap(R.id.img_contacts);
        // Leaving for contacts must release the player; END is MediaPlayer's state after
        // release().
        assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState());
    }

    @Test
    public void themeSetsKeyImagesAndLabelColour() {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setThemePosition(1);
        open();
        // Keys 1, 0 and # all take their images from digitIcons at the stored theme index.
        for (int id : new int[]{R.id.img_1, R.id.img_0, R.id.img_hash}) {
            ImageView key = activity.findViewById(id);
            assertEquals(AlphabetLabels.digitIcons[1], shadowOf(key.getDrawable()).getCreatedFromResId());
        }
        int colour = activity.getColor(AlphabetLabels.labelColors[1]);
        // Guards the test: labelColors[1] must differ from the default index 0, or the label
        // checks below would pass without the theme being applied.
        assertNotEquals(activity.getColor(AlphabetLabels.labelColors[0]), colour);
        assertEquals(colour, ((TextView) activity.findViewById(R.id.txt_1)).getCurrentTextColor());
        assertEquals(colour, ((TextView) activity.findViewById(R.id.txt_star)).getCurrentTextColor());
    }
}
