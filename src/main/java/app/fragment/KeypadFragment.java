/*
 * Shows a themed phone keypad whose presses build a number, echo it into a search field that
 * filters the device's phone contacts, and place a call with that number. onCreateView binds every
 * view, applies the theme, routes all button taps to onClick, creates the click-sound player and
 * loads contacts into a KeypadAdapter. The dialedNumber string holds the keyed digits:
 * showDialedNumber copies it into searchInput, and the searchWatcher passes each text change to
 * the adapter's filter. applyTheme reads the stored preferences and must run only after the views
 * and preferences are bound; onResume runs it again.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.adapters.KeypadAdapter;
import model.Contact;

import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.R;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils.AlphabetLabels;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils.AppPreferences;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils.ImageUtils;

import java.util.ArrayList;

public class KeypadFragment extends Fragment implements View.OnClickListener {
    View rootView;
    AppPreferences preferences;

    MediaPlayer clickPlayer = null;
    /**
     * Characters pressed so far, starting empty; digit, star and hash presses append to it, and
     * backspace rewrites it from the search field's text.
     */
    String dialedNumber = "";

    ListView contactList;
    ArrayList<Contact> contacts;
    KeypadAdapter contactAdapter;

    /**
     * Public and static, so it refers to the field of whichever view was inflated most recently;
     * this class also reaches it through the class name.
     */
    public static EditText searchInput;
    LinearLayout backgroundLayout;
    public static TextView noContactText, digitLabel0, digitLabel1, digitLabel2, digitLabel3, digitLabel4, digitLabel5, digitLabel6, digitLabel7, digitLabel8, digitLabel9, starLabel, hashLabel;
    ImageView digitIcon0, digitIcon1, digitIcon2, digitIcon3, digitIcon4, digitIcon5, digitIcon6, digitIcon7, digitIcon8, digitIcon9, hashIcon, starIcon, callIcon;

    @Override
    @SuppressLint("WrongConstant")
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_keypad2, viewGroup, false);
        preferences = AppPreferences.getInstance(getActivity());

        contactList = (ListView) rootView.findViewById(R.id.list_keypad);
        searchInput = (EditText) rootView.findViewById(R.id.edit_txt_keypad_search);
        backgroundLayout = (LinearLayout) rootView.findViewById(R.id.ll_keypad_bg);
        noContactText = (TextView) rootView.findViewById(R.id.txt_no_contact);

        digitLabel0 = (TextView) rootView.findViewById(R.id.txt_0);
        digitLabel1 = (TextView) rootView.findViewById(R.id.txt_1);
        digitLabel2 = (TextView) rootView.findViewById(R.id.txt_2);
        digitLabel3 = (TextView) rootView.findViewById(R.id.txt_3);
        digitLabel4 = (TextView) rootView.findViewById(R.id.txt_4);
        digitLabel5 = (TextView) rootView.findViewById(R.id.txt_5);
        digitLabel6 = (TextView) rootView.findViewById(R.id.txt_6);
        digitLabel7 = (TextView) rootView.findViewById(R.id.txt_7);
        digitLabel8 = (TextView) rootView.findViewById(R.id.txt_8);
        digitLabel9 = (TextView) rootView.findViewById(R.id.txt_9);
        starLabel = (TextView) rootView.findViewById(R.id.txt_star);
        hashLabel = (TextView) rootView.findViewById(R.id.txt_hash);

        digitIcon0 = (ImageView) rootView.findViewById(R.id.img_0);
        digitIcon1 = (ImageView) rootView.findViewById(R.id.img_1);
        digitIcon2 = (ImageView) rootView.findViewById(R.id.img_2);
        digitIcon3 = (ImageView) rootView.findViewById(R.id.img_3);
        digitIcon4 = (ImageView) rootView.findViewById(R.id.img_4);
        digitIcon5 = (ImageView) rootView.findViewById(R.id.img_5);
        digitIcon6 = (ImageView) rootView.findViewById(R.id.img_6);
        digitIcon7 = (ImageView) rootView.findViewById(R.id.img_7);
        digitIcon8 = (ImageView) rootView.findViewById(R.id.img_8);
        digitIcon9 = (ImageView) rootView.findViewById(R.id.img_9);
        hashIcon = (ImageView) rootView.findViewById(R.id.img_hash);
        starIcon = (ImageView) rootView.findViewById(R.id.img_star);
        callIcon = (ImageView) rootView.findViewById(R.id.img_keypad_call);
        callIcon.setOnClickListener(this);
        // Must follow the lookups above, since applyTheme reads preferences and sets images,
        // colours and fonts on these icons, labels and the search field.
        applyTheme();


        rootView.findViewById(R.id.img_keypad_backspace).setOnClickListener(this);

        rootView.findViewById(R.id.fl_0).setOnClickListener(this);
        rootView.findViewById(R.id.fl_1).setOnClickListener(this);
        rootView.findViewById(R.id.fl_2).setOnClickListener(this);
        rootView.findViewById(R.id.fl_3).setOnClickListener(this);
        rootView.findViewById(R.id.fl_4).setOnClickListener(this);
        rootView.findViewById(R.id.fl_5).setOnClickListener(this);
        rootView.findViewById(R.id.fl_6).setOnClickListener(this);
        rootView.findViewById(R.id.fl_7).setOnClickListener(this);
        rootView.findViewById(R.id.fl_8).setOnClickListener(this);
        rootView.findViewById(R.id.fl_9).setOnClickListener(this);
        rootView.findViewById(R.id.fl_star).setOnClickListener(this);
        rootView.findViewById(R.id.fl_hash).setOnClickListener(this);

        // One player per created view, prepared from a raw resource; onDestroyView releases it.
        clickPlayer = MediaPlayer.create(getActivity(), R.raw.buttonclick);


        contacts = new ArrayList<>();
        // Fills the list that was just created, and needs contactList bound because it may set the
        // adapter on it.
        loadContacts();

        // Added after loadContacts so the adapter usually exists before the first text change; the
        // watcher also checks for null.
        searchInput.addTextChangedListener(searchWatcher);
        searchInput.setSelection(0);
        searchInput.requestFocus();
        searchInput.setOnClickListener(this);

        // Chooses between the empty label and the list container once, from the full contact list;
        // later filtering does not change this choice.
        if (contacts.isEmpty()) {
            noContactText.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.rl_contact_keypad).setVisibility(View.GONE);
        } else {
            noContactText.setVisibility(View.GONE);
            rootView.findViewById(R.id.rl_contact_keypad).setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next onCreateView makes a new player, so this view's one is released.
        if (clickPlayer != null) {
            clickPlayer.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the current theme preferences are applied whenever the fragment
        // returns to the foreground.
        applyTheme();
        // Hides the soft keyboard for whichever view holds focus, including the search field that
        // requested focus in onCreateView; with no focused view nothing happens.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusedView = getActivity().getCurrentFocus();
        if (currentFocusedView != null) {
            imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        // The first switch handles the search field and digits 0 to 9; its default branch goes to
        // a nested switch for hash and star, and that switch's default handles backspace and call.
        // Ids matched nowhere reach the innermost default and do nothing.
        switch (view.getId()) {
            // A tap on the search field only hides the keyboard again and leaves the text
            // unchanged.
            case R.id.edit_txt_keypad_search:
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View currentFocusedView = getActivity().getCurrentFocus();
                if (currentFocusedView != null) {
                    imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return;
                }
                return;
            case R.id.fl_0:
                // Each digit case appends one character and redisplays; for example, dialedNumber
                // "12" plus a press on 3 gives "123", shown with the cursor at the end.
                dialedNumber += "0";
                showDialedNumber();
                return;
            case R.id.fl_1:
                dialedNumber += "1";
                showDialedNumber();
                return;
            case R.id.fl_2:
                dialedNumber += "2";
                showDialedNumber();
                return;
            case R.id.fl_3:
                dialedNumber += "3";
                showDialedNumber();
                return;
            case R.id.fl_4:
                dialedNumber += "4";
                showDialedNumber();
                return;
            case R.id.fl_5:
                dialedNumber += "5";
                showDialedNumber();
                return;
            case R.id.fl_6:
                dialedNumber += "6";
                showDialedNumber();
                return;
            case R.id.fl_7:
                dialedNumber += "7";
                showDialedNumber();
                return;
            case R.id.fl_8:
                dialedNumber += "8";
                showDialedNumber();
                return;
            case R.id.fl_9:
                dialedNumber += "9";
                showDialedNumber();
                return;
            default:
                switch (view.getId()) {
                    case R.id.fl_hash:
                        dialedNumber += "#";
                        showDialedNumber();
                        return;
                    case R.id.fl_star:
                        dialedNumber += "*";
                        showDialedNumber();
                        return;
                    default:
                        switch (view.getId()) {
                            case R.id.img_keypad_backspace:
                                // Backspace works from the field's text rather than from
                                // dialedNumber, then copies the shortened text back so the two
                                // match; "123" becomes "12", and an empty field is left alone.
                                // setText also fires the watcher, so the contact filter is
                                // refreshed.
                                String oldNumber = KeypadFragment.searchInput.getText().toString();
                                if (oldNumber.length() > 0) {
                                    String finalNumber = oldNumber.substring(0, oldNumber.length() - 1);
                                    KeypadFragment.searchInput.setText(finalNumber);
                                    dialedNumber = finalNumber;
                                    KeypadFragment.searchInput.setSelection(KeypadFragment.searchInput.length());
                                    return;
                                }
                                return;
                            case R.id.img_keypad_call:
                                // Only dialedNumber is checked here, not the field text. The CALL
                                // action places the call directly without a confirmation screen
                                // and needs the CALL_PHONE permission.
                                if (dialedNumber.length() > 0) {
                                    Intent intent = new Intent("android.intent.action.CALL");
                                    // '#' would otherwise be read as the start of a URI fragment
                                    intent.setData(Uri.parse("tel:" + Uri.encode(dialedNumber)));
                                    startActivity(intent);
                                    return;
                                }
                                // An empty number shows a toast and starts no intent.
                                Toast.makeText(getActivity(), "Please enter number.", Toast.LENGTH_LONG).show();
                                return;
                            default:
                                return;
                        }
                }
        }
    }

    /**
     * Queries phone-number data rows sorted by the primary sort key, so a contact with two numbers
     * produces two Contact entries. Rows are appended to contacts, which onCreateView creates
     * fresh just before the call.
     */
    public void loadContacts() {
        Uri phoneContactsUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] phoneContactsProjection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_ID};

        Cursor phoneCursor = getActivity().getContentResolver().query(
                phoneContactsUri,
                phoneContactsProjection,
                null,
                null,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY
        );

        // moveToFirst returns false for an empty result, so the loop is skipped and the list stays
        // empty.
        if (phoneCursor.moveToFirst()) {
            do {
                // Indexes follow the projection order: 0 name, 1 photo URI, 2 number, 3 photo id.
                String contactName = phoneCursor.getString(0);
                String contactNumber = phoneCursor.getString(2);
                String contactPhotoUri = phoneCursor.getString(1);
                long contactPhotoId = phoneCursor.getLong(3);

                Contact contact = new Contact();
                contact.setName(contactName);
                contact.setNumber(contactNumber);
                contact.setPhotoUri(contactPhotoUri);
                contact.setPhotoId(contactPhotoId);
                contacts.add(contact);
            } while (phoneCursor.moveToNext());
        }
        // The cursor is closed once every row has been copied into a Contact.
        phoneCursor.close();

        // The adapter is created even for an empty list, so the watcher has a filter to call; it
        // is attached to the ListView only when at least one contact was read.
        contactAdapter = new KeypadAdapter(getActivity(), contacts);

        if (contacts != null && contacts.size() > 0) {
            contactList.setAdapter(contactAdapter);
        }
    }

    /**
     * Only onTextChanged does any work: it passes the field's full current text to the adapter's
     * Filter. Filter.filter runs the filtering off the UI thread and publishes the result back on
     * it.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (contactAdapter != null) {
                contactAdapter.getFilter().filter(s);
            }
        }
    };

    /**
     * Chooses the background and per-theme resources from the preferences. A non-empty stored
     * image path is decoded with ImageUtils.loadBitmap; a null or empty path falls back to the
     * default drawable.
     */
    public void applyTheme() {
        if ((preferences.getBackgroundImagePath() != null) && (!preferences.getBackgroundImagePath().isEmpty())) {
            backgroundLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), ImageUtils.loadBitmap(preferences.getBackgroundImagePath())));
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.default_bg);
        }

        // One theme index selects the same position in digitIcons, callIcons and labelColors, so
        // each array needs an entry for every index the preferences can return. For example, index
        // 2 puts digitIcons[2] on all twelve key images and callIcons[2] on the call button.
        digitIcon0.setImageResource(AlphabetLabels.digitIcons[preferences.getThemeIndex()]);
        digitIcon1.setImageResource(AlphabetLabels.digitIcons[preferences.getThemeIndex()]);
        digitIcon2.setImageResource(AlphabetLabels.digitIcons[preferences.getThemeIndex()]);
        digitIcon3.setImageResource(AlphabetLabels.digitIcons[preferences.getThemeIndex()]);
        digitIcon4.setImageResource(AlphabetLabels.digitIcons[preferences.getThemeIndex()]);
        digitIcon5.setImageResource(AlphabetLabels.digitIcons[preferences.getThemeIndex()]);
        digitIcon6.setImageResource(AlphabetLabels.digitIcons[preferences.getThemeIndex()]);
        digitIcon7.setImageResource(AlphabetLabels.digitIcons[preferences.getThemeIndex()]);
        digitIcon8.setImageResource(AlphabetLabels.digitIcons[preferences.getThemeIndex()]);
        digitIcon9.setImageResource(AlphabetLabels.digitIcons[preferences.getThemeIndex()]);
        starIcon.setImageResource(AlphabetLabels.digitIcons[preferences.getThemeIndex()]);
        hashIcon.setImageResource(AlphabetLabels.digitIcons[preferences.getThemeIndex()]);
        callIcon.setImageResource(AlphabetLabels.callIcons[preferences.getThemeIndex()]);

        // labelColors holds colour resource ids, which getResources().getColor turns into colour
        // values.
        digitLabel0.setTextColor(getResources().getColor(AlphabetLabels.labelColors[preferences.getThemeIndex()]));
        digitLabel1.setTextColor(getResources().getColor(AlphabetLabels.labelColors[preferences.getThemeIndex()]));
        digitLabel2.setTextColor(getResources().getColor(AlphabetLabels.labelColors[preferences.getThemeIndex()]));
        digitLabel3.setTextColor(getResources().getColor(AlphabetLabels.labelColors[preferences.getThemeIndex()]));
        digitLabel4.setTextColor(getResources().getColor(AlphabetLabels.labelColors[preferences.getThemeIndex()]));
        digitLabel5.setTextColor(getResources().getColor(AlphabetLabels.labelColors[preferences.getThemeIndex()]));
        digitLabel6.setTextColor(getResources().getColor(AlphabetLabels.labelColors[preferences.getThemeIndex()]));
        digitLabel7.setTextColor(getResources().getColor(AlphabetLabels.labelColors[preferences.getThemeIndex()]));
        digitLabel8.setTextColor(getResources().getColor(AlphabetLabels.labelColors[preferences.getThemeIndex()]));
        digitLabel9.setTextColor(getResources().getColor(AlphabetLabels.labelColors[preferences.getThemeIndex()]));
        hashLabel.setTextColor(getResources().getColor(AlphabetLabels.labelColors[preferences.getThemeIndex()]));
        starLabel.setTextColor(getResources().getColor(AlphabetLabels.labelColors[preferences.getThemeIndex()]));

        // The font path stored in preferences names a file in the app's assets; one Typeface is
        // shared by all key labels and the search field.
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), preferences.getFontPath());
        digitLabel0.setTypeface(face);
        digitLabel1.setTypeface(face);
        digitLabel2.setTypeface(face);
        digitLabel3.setTypeface(face);
        digitLabel4.setTypeface(face);
        digitLabel5.setTypeface(face);
        digitLabel6.setTypeface(face);
        digitLabel7.setTypeface(face);
        digitLabel8.setTypeface(face);
        digitLabel9.setTypeface(face);
        hashLabel.setTypeface(face);
        starLabel.setTypeface(face);
        searchInput.setTypeface(face);
    }

    /**
     * Overwrites the field with the whole dialedNumber and places the cursor at the end. setText
     * fires the searchWatcher, so the contact list is filtered again after every key press.
     */
    public void showDialedNumber() {
        KeypadFragment.searchInput.setText(dialedNumber);
        KeypadFragment.searchInput.setSelection(KeypadFragment.searchInput.length());
        if (preferences.isClickSoundEnabled()) {
            // If an earlier click has finished playing, start plays the sound again from the
            // beginning.
            clickPlayer.start();
        } else {
            Log.i("media player", "nothing to do");
        }
    }
}
