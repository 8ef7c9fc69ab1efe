/*
 * Lists the device's phone entries in a searchable list, with a button that opens the add-contact
 * screen. onCreateView binds the views, then loadContacts queries the phone data provider and
 * builds a ContactAdapter from the results. Each change to the search field is passed to the
 * adapter's filter. Whether the list or the empty message shows depends on what loadContacts
 * gathered during view creation.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapters.ContactAdapter;
import model.Contact;

import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.R;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.activity.AddContactActivity;

import java.util.ArrayList;

public class ContactsFragment extends Fragment implements View.OnClickListener {
    ContactAdapter adapter;
    ArrayList<Contact> contacts;
    ListView contactList;
    EditText searchField;
    View rootView;
    ImageView addButton;
    TextView noContactsText;
    /**
     * Each text change is handed to the adapter's filter, and the adapter narrows the list it
     * shows. The null check skips filtering while no adapter has been built yet.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            if (ContactsFragment.this.adapter != null) {
                ContactsFragment.this.adapter.getFilter().filter(charSequence);
            }
        }
    };

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_contacts2, viewGroup, false);
        // contactList must be bound before loadContacts runs, since loadContacts sets the adapter
        // on it.
        this.contactList = (ListView) this.rootView.findViewById(R.id.contacts_list);
        this.addButton = (ImageView) this.rootView.findViewById(R.id.btn_addcontact);
        this.addButton.setOnClickListener(this);
        this.searchField = (EditText) this.rootView.findViewById(R.id.edit_txt_contacts);
        // A fresh list on every view creation keeps rows from a previous view from being appended
        // twice.
        this.contacts = new ArrayList<>();
        loadContacts();
        // The watcher is attached only after loadContacts has built the adapter that it filters.
        this.searchField.addTextChangedListener(this.searchWatcher);
        this.noContactsText = (TextView) this.rootView.findViewById(R.id.txt_no_contact);
        // With no contacts, the message shows and the list container is hidden; otherwise the
        // reverse.
        if (this.contacts.isEmpty()) {
            this.noContactsText.setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.ll_contacts).setVisibility(View.GONE);
        } else {
            this.noContactsText.setVisibility(View.GONE);
            this.rootView.findViewById(R.id.ll_contacts).setVisibility(View.VISIBLE);
        }
        return this.rootView;
    }

    @Override
    public void onClick(View view) {
        // Only the add button is handled here; clicks from any other view are ignored.
        if (view.getId() == R.id.btn_addcontact) {
            startActivity(new Intent(getActivity(), AddContactActivity.class));
            getActivity().overridePendingTransition(R.anim.enter1,
                    R.anim.enter2);
        }
    }

    // Reads every phone entry, sorted by name, into the contact list
    public void loadContacts() {
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // The projection order fixes the column indexes read below: 0 is the name, 1 the photo
        // URI, 2 the number (data1) and 3 the photo id.
        Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{"display_name", "photo_uri", "data1", "photo_id"}, null, null, "sort_key");
        // moveToFirst returns false on an empty result, so no contacts are added and the list
        // stays empty.
        if (cursor.moveToFirst()) {
            do {
                String name = cursor.getString(0);
                String number = cursor.getString(2);
                String photoUri = cursor.getString(1);
                long photoId = cursor.getLong(3);
                Contact contact = new Contact();
                contact.setName(name);
                contact.setNumber(number);
                contact.setPhotoUri(photoUri);
                contact.setPhotoId(photoId);
                this.contacts.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        this.adapter = new ContactAdapter(getActivity(), this.contacts, this);
        // The adapter is always built, but it is set on the ListView only when at least one
        // contact was read.
        if (this.contacts != null && this.contacts.size() > 0) {
            this.contactList.setAdapter(this.adapter);
        }
    }
}
