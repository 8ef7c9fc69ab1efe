package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.activity.AddContactActivity;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.activity.ContactDetailActivity;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.activity.MainActivity;

import java.io.File;
import java.nio.file.Files;

import model.Contact;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    private ContentResolver resolver;
    private MainActivity main;

    @Before
    public void setUp() {
        // Every MediaPlayer data source reports a 50 ms duration with no preparation delay, so a
        // player any screen creates can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(50, 0));
        AppTestSupport.registerContacts();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private void openContactsTab() {
        // setup takes the activity through create, start and resume. The click then switches to
        // the contacts tab.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.img_contacts);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the work the click posted to the main looper, such as fragment transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list() {
        return main.findViewById(R.id.contacts_list);
    }

    private View row(int position) {
        // A null convertView makes the adapter build a new row from its current data, whether or
        // not the ListView has laid out its children.
        return list().getAdapter().getView(position, null, list());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private void assertNames(String... names) {
        assertEquals(names.length, list().getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(row(i), R.id.contact_name));
        }
    }

    private Intent detailIntentFor(int position) {
        row(position).findViewById(R.id.btn_info).performClick();
        // getNextStartedActivity consumes the intent, so each call sees only intents started after
        // the previous read.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void contactsTabSortsSearchesAndOpensScreens() {
        AppTestSupport.addContact(resolver, "Dan", "333", null);
        AppTestSupport.addContact(resolver, "Bob", "222", null);
        AppTestSupport.addContact(resolver, "anna", "111", null);
        openContactsTab();
        // The order ignores case: "anna" comes first, though plain String order would put the
        // capitalized names ahead of it.
        assertNames("anna", "Bob", "Dan");
        ((TextView) main.findViewById(R.id.edit_txt_contacts)).setText("AN");
        // The filter result arrives from a background thread, so the test waits for the count to
        // drop rather than idling once.
        AppTestSupport.idleUntil(() -> list().getAdapter().getCount() == 2);
        // "AN" matches "anna" and "Dan" regardless of case and drops "Bob".
        assertNames("anna", "Dan");
        // Position 1 of the filtered list is Dan, so the detail intent carries Dan's contact.
        Intent detail = detailIntentFor(1);
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Dan", ((Contact) detail.getSerializableExtra("contact")).getName());
        click(main, R.id.btn_addcontact);
        assertEquals(AddContactActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noContactsShowsText() {
        openContactsTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_no_contact).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_contacts).getVisibility());
    }

    @Test
    public void rowLabelIsFirstLetterUnlessDigitOrPhoto() throws Exception {
        AppTestSupport.addContact(resolver, "bob", "222", null);
        AppTestSupport.addContact(resolver, "7eleven", "111", null);
        AppTestSupport.addContact(resolver, "Eve", "333", AppTestSupport.png());
        openContactsTab();
        // A name that starts with a digit sorts ahead of the letters.
        assertNames("7eleven", "bob", "Eve");
        // A leading digit gives the label "Un" instead of a letter. Lower-case "bob" is shown as
        // "B", and a contact with a photo gets an empty label with the photo behind it.
        assertEquals("Un", text(row(0), R.id.contact_pic));
        assertEquals("B", text(row(1), R.id.contact_pic));
        assertEquals("", text(row(2), R.id.contact_pic));
        assertShowsPhoto(row(2).findViewById(R.id.contact_pic));
        // The detail screen opened from Eve's row shows the same stored photo in place of a
        // letter.
        ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, detailIntentFor(2)).setup().get();
        assertEquals("", text(detail.getWindow().getDecorView(), R.id.tv_ltr));
        assertShowsPhoto(detail.findViewById(R.id.tv_ltr));
    }

    static void assertShowsPhoto(View view) {
        // Width 4 is the size of AppTestSupport.png, which shows the background is the contact's
        // stored image.
        assertEquals(4, ((BitmapDrawable) view.getBackground()).getBitmap().getWidth());
    }

    @Test
    public void addContactSavesAndListsIt() {
        openContactsTab();
        click(main, R.id.btn_addcontact);
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((TextView) add.findViewById(R.id.edt_name)).setText("Zoe");
        ((TextView) add.findViewById(R.id.edt_number)).setText("5550199");
        click(add, R.id.btn_save);
        assertEquals("Contact saved.", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        // The tab is clicked again so the list reloads from the provider after the save.
        click(main, R.id.img_contacts);
        assertNames("Zoe");
        assertEquals("5550199", text(row(0), R.id.contact_number));
    }

    @Test
    public void addContactWithEmptyFieldSavesNothing() {
        AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        // Two refusals are checked: an empty number, and a name that is only a space, which counts
        // as empty.
        for (String[] fields : new String[][]{{"Zoe", ""}, {" ", "5550199"}}) {
            ((TextView) add.findViewById(R.id.edt_name)).setText(fields[0]);
            ((TextView) add.findViewById(R.id.edt_number)).setText(fields[1]);
            click(add, R.id.btn_save);
            assertEquals("Please enter name and number.", ShadowToast.getTextOfLatestToast());
        }
        // The screen stays open after both refusals.
        assertFalse(add.isFinishing());
        // The phone query confirms that no data row was written by either attempt.
        try (Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null)) {
            assertEquals(0, phones.getCount());
        }
    }

    private ContactDetailActivity openBobDetail() {
        AppTestSupport.addContact(resolver, "Bob", "5550101", null);
        openContactsTab();
        return Robolectric.buildActivity(ContactDetailActivity.class, detailIntentFor(0)).setup().get();
    }

    @Test
    public void detailShowsContactAndCallsWhenPermitted() {
        ContactDetailActivity detail = openBobDetail();
        View screen = detail.getWindow().getDecorView();
        assertEquals("Bob", text(screen, R.id.txt_contact_name));
        assertEquals("5550101", text(screen, R.id.txt_phone_num));
        assertEquals("B", text(screen, R.id.tv_ltr));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_email).getVisibility());
        // Without CALL_PHONE granted, tapping the phone icon starts nothing. The call intent
        // appears only after the grant.
        click(detail, R.id.img_phone);
        assertNull(shadowOf(detail).getNextStartedActivity());
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(detail, R.id.img_phone);
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550101", call.getDataString());
    }

    @Test
    public void detailSendsSmsStarsAndSharesVcard() throws Exception {
        ContactDetailActivity detail = openBobDetail();
        click(detail, R.id.txt_send_msg);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real SENDTO intent in EXTRA_INTENT.
        Intent sms = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("sms:5550101", sms.getDataString());

        click(detail, R.id.txt_add_to_fav);
        assertEquals("Contact added to Favourite.", ShadowToast.getTextOfLatestToast());
        // Starring shows up in the provider as starred = 1 on Bob's contact row.
        try (Cursor c = resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[]{"starred"},
                "display_name = ?", new String[]{"Bob"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(0));
        }

        click(detail, R.id.txt_share_contact);
        // The vCard is written to the app's external files folder under a fixed name. Its lines
        // end with CRLF, as the checks below expect.
        File vcf = new File(detail.getExternalFilesDir(null), "generated.vcf");
        String card = new String(Files.readAllBytes(vcf.toPath()));
        assertTrue(card.contains("FN:Bob\r\n"));
        assertTrue(card.contains("TEL;TYPE=HOME,VOICE:5550101\r\n"));
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/x-vcard", share.getType());
        // The card is shared as a file URI in EXTRA_STREAM, with the vCard MIME type.
        assertEquals(Uri.fromFile(vcf), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
