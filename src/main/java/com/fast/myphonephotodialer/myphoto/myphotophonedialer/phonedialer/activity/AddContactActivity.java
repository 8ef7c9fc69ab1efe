/*
 * A form screen that writes one contact into the device contacts provider. onCreate wires the save
 * button and the back icon to the same onClick, which tells them apart by view id. Save checks the
 * trimmed fields, builds a three-operation batch and applies it in one call. It then closes with
 * the same exit animation the back key uses.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.activity;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.R;

import java.util.ArrayList;

/**
 * Saves a new contact, a name and a mobile number, into the phone's contacts store.
 */
public class AddContactActivity extends Activity implements View.OnClickListener {
    EditText nameField, numberField;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set right after the finish done by super.onBackPressed, so these animations replace the
        // default exit transition.
        overridePendingTransition(R.anim.exit1, R.anim.exit2);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come before setContentView; the framework throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_contact);
        nameField = findViewById(R.id.edt_name);
        numberField = findViewById(R.id.edt_number);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any other click here comes from btn_save, the only other view given this listener.
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
            return;
        }
        String name = nameField.getText().toString().trim();
        String number = numberField.getText().toString().trim();
        // Trimming first means a field of only spaces counts as empty, e.g. "   " becomes "", so
        // the toast shows and nothing is written.
        if (name.isEmpty() || number.isEmpty()) {
            Toast.makeText(this, "Please enter name and number.", Toast.LENGTH_SHORT).show();
            return;
        }
        // One raw contact with its name and number rows, written together.
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // A null account type and name give a raw contact tied to no sync account.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name)
                .build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .build());
        try {
            // On either exception the toast shows and the screen stays open with the typed values,
            // so the user can try again.
            getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (RemoteException | OperationApplicationException e) {
            e.printStackTrace();
            Toast.makeText(this, "Contact not saved.", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, "Contact saved.", Toast.LENGTH_SHORT).show();
        // Finishing removes the form; the same exit animation as the back key follows.
        finish();
        overridePendingTransition(R.anim.exit1, R.anim.exit2);
    }
}
