/*
 * Shows one contact taken from the launching intent's "contact" extra. It displays the name, the
 * phone, an optional email and either the stored contact photo or a letter label. onClick offers
 * call, message, email, favourite and vCard share actions. onCreate must run first because it
 * fills the views and the contact field that onClick reads. The email, SMS and call intents take
 * their addresses from the displayed TextViews rather than from the Contact object.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.R;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils.AlphabetLabels;

import model.Contact;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ContactDetailActivity extends Activity implements View.OnClickListener{

    TextView nameView , phoneView , emailView, letterView;
    ImageView backButton;
    Contact contact;
    String email="";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.exit1,R.anim.exit2);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_contact_detail);
        contact = (Contact)getIntent().getSerializableExtra("contact");
        // From here on the Contact lives only in the contact field; reading the extra again from
        // this intent would yield nothing.
        getIntent().removeExtra("contact");

        nameView = findViewById(R.id.txt_contact_name);
        letterView = findViewById(R.id.tv_ltr);
        phoneView = findViewById(R.id.txt_phone_num);
        // If the extra was absent, contact is null and this call throws.
        nameView.setText(contact.getName());
        phoneView.setText(contact.getPhone());

        emailView = findViewById(R.id.txt_email);

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        email = contact.getEmail();
        // A null or empty email hides the whole email row instead of showing a blank field.
        if (email!=null && !email.isEmpty()){
            findViewById(R.id.ll_email).setVisibility(View.VISIBLE);
            emailView.setText(contact.getEmail());
        } else {
            findViewById(R.id.ll_email).setVisibility(View.GONE);
        }

        Bitmap photo = loadPhoto(contact.getId());
        if (photo == null) {
            // alphabet index of the first letter of the name, or -1
            char c = this.nameView.getText().toString().charAt(0);
            // Example: "Zoe" gives 'Z' - 'A' = 25 and labels[25]. A name starting with a digit or
            // an accented letter keeps -1 and shows "Un". An empty name would already have thrown
            // at charAt(0).
            int i = -1;
            if (c >= 'A' && c <= 'Z') {
                i = c - 'A';
            } else if (c >= 'a' && c <= 'z') {
                i = c - 'a';
            }
            BitmapFactory.decodeResource(this.getResources(), R.drawable.mask);
            if (i != -1) {
                this.letterView.setText(AlphabetLabels.labels[i]);
            } else {
                this.letterView.setText("Un");
            }
        } else {
            // With a photo, the letter view gets the photo as its background and keeps no letter
            // text.
            this.letterView.setBackground(new BitmapDrawable(getResources(), photo));
        }

        findViewById(R.id.img_phone).setOnClickListener(this);
        findViewById(R.id.img_msg).setOnClickListener(this);
        findViewById(R.id.img_email).setOnClickListener(this);
        findViewById(R.id.txt_send_msg).setOnClickListener(this);
        findViewById(R.id.txt_share_contact).setOnClickListener(this);
        findViewById(R.id.txt_add_to_fav).setOnClickListener(this);

    }


    /**
     * Reads the first row of the contacts data table whose _id equals the given id and decodes its
     * data15 blob. It returns null when there is no cursor or no row, when the blob is null, or
     * when BitmapFactory cannot decode the bytes. The cursor is closed whenever one was returned.
     */
    private Bitmap loadPhoto(long id) {
        byte[] photoData = null;
        Cursor cursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{"data15"}, "_id=?", new String[]{Long.toString(id)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                photoData = cursor.getBlob(0);
            }
            cursor.close();
        }
        if (photoData != null) {
            return BitmapFactory.decodeByteArray(photoData, 0, photoData.length);
        }
        return null;
    }

    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        // Every case returns, so no case falls into the next; ids not listed do nothing.
        switch (view.getId()) {

            case R.id.img_email:
                // SENDTO with a mailto URI limits handlers to mail apps, and the chooser lets the
                // user pick one each time.
                Intent emailIntent = new Intent("android.intent.action.SENDTO");
                emailIntent.setType("text/plain");
                emailIntent.setData(Uri.parse("mailto:" + emailView.getText().toString()));
                startActivity(Intent.createChooser(emailIntent, "Complete action using"));
                return;
            case R.id.img_msg:
            // The message icon and the "send message" text share one handler.
            case R.id.txt_send_msg:
                Intent smsIntent = new Intent("android.intent.action.SENDTO");
                smsIntent.setType("text/plain");
                smsIntent.setData(Uri.parse("sms:" + phoneView.getText().toString()));
                startActivity(Intent.createChooser(smsIntent, "Complete action using"));
                return;
            case R.id.img_phone:
                // ACTION_CALL places the call directly, without the confirmation step that
                // ACTION_DIAL would show.
                Intent callIntent = new Intent("android.intent.action.CALL");
                callIntent.setData(Uri.parse("tel:" + phoneView.getText().toString()));
                // Below API 23 the permission is granted at install. From 23 it is checked at
                // runtime. When it is not granted, the tap does nothing.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    startActivity(callIntent);
                    return;
                } else if (checkSelfPermission("android.permission.CALL_PHONE")
                        == PackageManager.PERMISSION_GRANTED) {
                    startActivity(callIntent);
                    return;
                } else {
                    return;
                }
            case R.id.txt_add_to_fav:
                ContentValues values = new ContentValues();
                values.put(ContactsContract.Contacts.STARRED, 1);
                // The match is on display name, so every contact with exactly this name gets
                // starred. The toast appears whatever number of rows were updated.
                getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, "display_name= ?", new String[]{contact.getName()});
                Toast.makeText(this, "Contact added to Favourite.", Toast.LENGTH_SHORT).show();
                return;
            case R.id.txt_share_contact:
                FileWriter fw = null;
                // The card is always written to the same file in the app's external files
                // directory, so each share overwrites the previous one.
                File vcfFile = new File(getExternalFilesDir(null), "generated.vcf");
                try
                {
                    // The outer catch covers failure to open the file; the inner catch covers
                    // failures while writing or closing. Both show the same toast.
                    fw = new FileWriter(vcfFile);
                    try
                    {
                        // Each vCard line ends with CRLF. A missing photo or email is written as
                        // an empty value, as are N, ORG, TITLE and the work TEL and ADR lines.
                        fw.write("BEGIN:VCARD\r\n");
                        fw.write("VERSION:3.0\r\n");

                        fw.write("N:" + "\r\n");
                        fw.write("FN:" + contact.getName() + "\r\n");

                        fw.write("ORG:" + "\r\n");
                        fw.write("TITLE:" + "\r\n");


                        // The photo is written as a URL value, taken from the Contact as is.
                        fw.write("PHOTO;VALUE=URL;TYPE=JPG:" + (contact.getPhoto() == null ? "" : contact.getPhoto()) + "\r\n");

                        fw.write("TEL;TYPE=WORK,VOICE:" + "\r\n");
                        fw.write("TEL;TYPE=HOME,VOICE:" + contact.getPhone() + "\r\n");

                        fw.write("ADR;TYPE=WORK:" + ";;" + "" + "\r\n");


                        fw.write("EMAIL;TYPE=PREF,INTERNET:" + (contact.getEmail() == null ? "" : contact.getEmail()) + "\r\n");

                        fw.write("END:VCARD\r\n");
                        // The file is closed before the send intent is started, so the receiving
                        // app sees the complete card.
                        fw.close();

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/x-vcard");
                        // The stream extra points at the file path through a file URI.
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(vcfFile));
                        startActivity(intent);
                        return;
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        Toast.makeText(this, "Contact could not be shared.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    Toast.makeText(this, "Contact could not be shared.", Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
