/*
 * Backs a list of contacts narrowed to those whose phone number contains a search string. Each row
 * shows name, number, and a photo or first-letter label, plus an info button that opens
 * ContactDetailActivity with that row's contact. The Filter fills filteredContacts from the
 * unchanged full list, and the count, item and row methods read only filteredContacts. Both lists
 * begin as the one list given to the constructor.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.R;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.activity.ContactDetailActivity;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils.AlphabetLabels;

import model.Contact;

import java.util.ArrayList;

public class KeypadAdapter extends BaseAdapter implements Filterable {
   private static class KeypadViewHolder {
      ImageView infoButton;
      TextView nameView;
      TextView numberView;
      TextView picView;
   }

   private Context context;
   /**
    * performFiltering builds the match list on a worker thread, and publishResults then installs
    * it on the UI thread, leaving the source list untouched.
    */
   Filter filter = new Filter() {
      
      @Override
      protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
         // A null query or null source list yields null values, so filteredContacts is set to null
         // in that case.
         KeypadAdapter.this.filteredContacts = (ArrayList) filterResults.values;
         // Matches trigger a normal refresh; zero matches signal the list that its data is
         // invalid.
         if (filterResults.count > 0) {
            KeypadAdapter.this.notifyDataSetChanged();
         } else {
            KeypadAdapter.this.notifyDataSetInvalidated();
         }
      }
      
      // Matches contacts whose number contains the typed digits
      @Override
      protected FilterResults performFiltering(CharSequence charSequence) {
         FilterResults filterResults = new FilterResults();
         ArrayList<Contact> matches = new ArrayList<>();
         if (!(charSequence == null || KeypadAdapter.this.contacts == null)) {
            int size = KeypadAdapter.this.contacts.size();
            for (int i = 0; i < size; i++) {
               Contact contact = KeypadAdapter.this.contacts.get(i);
               // A substring test on the number, so typing "55" matches "555-1234" and "0155"
               // alike; lowercasing affects only letters in either string.
               if (contact.getNumber().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                  matches.add(contact);
               }
            }
            // These are filled only when both the query and the source list exist; otherwise count
            // stays 0.
            filterResults.values = matches;
            filterResults.count = matches.size();
         }
         return filterResults;
      }
   };
   /**
    * Source list the filter scans; filtering never adds to or removes from it.
    */
   private ArrayList<Contact> contacts; 
   private ArrayList<Contact> filteredContacts;
   private LayoutInflater inflater;

   /**
    * Until a filter runs, the source list and the shown list are the same object, so every contact
    * appears in the given order.
    */
   public KeypadAdapter(Context c, ArrayList<Contact> theContacts) {
      this.context = c;
      this.filteredContacts = theContacts;
      this.contacts = theContacts;
      this.inflater = LayoutInflater.from(this.context);
   }

   // Reads the photo blob (data15) of the given data row, if any
   private Bitmap loadContactPhoto(long id) {
      // Reads column data15 of the Data row whose _id equals id.
      Cursor cursor = this.context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{"data15"}, "_id=?", new String[]{Long.toString(id)}, null);
      byte[] contactPhoto = null;
      // The result stays null when the query gives no cursor, no row, or a null blob, and the
      // cursor is closed before decoding.
      if (cursor != null) {
         if (cursor.moveToFirst()) {
            contactPhoto = cursor.getBlob(0);
         }
         cursor.close();
      }
      if (contactPhoto != null) {
         // Bytes that do not decode as an image also yield null here.
         return BitmapFactory.decodeByteArray(contactPhoto, 0, contactPhoto.length);
      }
      return null;
   }

   @Override
   public int getCount() {
      return this.filteredContacts.size();
   }

   @Override
   public Filter getFilter() {
      return this.filter;
   }

   @Override
   public Object getItem(int position) {
      return this.filteredContacts.get(position);
   }

   @Override
   public long getItemId(int position) {
      // Returns the position itself, so ids are not stable across filter changes.
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      KeypadViewHolder holder = new KeypadViewHolder();
      // Each call inflates a new row without reusing convertView, so no earlier row's text or
      // background leaks in.
      View rowView = this.inflater.inflate(R.layout.adapter_keypad_list, null);
      holder.picView = (TextView) rowView.findViewById(R.id.contact_pic);
      holder.nameView = (TextView) rowView.findViewById(R.id.contact_name);
      holder.numberView = (TextView) rowView.findViewById(R.id.contact_number);
      holder.infoButton = (ImageView) rowView.findViewById(R.id.btn_info);
      // The click handler turns this tag back into an index into filteredContacts as it stands
      // when the button is tapped.
      holder.infoButton.setTag(position);
      holder.infoButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Intent mIntent = new Intent(KeypadAdapter.this.context, ContactDetailActivity.class);
            mIntent.putExtra("contact", KeypadAdapter.this.filteredContacts.get(Integer.parseInt(view.getTag().toString())));
            KeypadAdapter.this.context.startActivity(mIntent);
         }
      });
      Contact currContact = this.filteredContacts.get(position);
      holder.nameView.setText(currContact.getName());
      holder.numberView.setText(currContact.getNumber());
      Bitmap photo = loadContactPhoto(currContact.getId());
      // Only a missing or undecodable photo takes this branch; a decoded photo is set as the
      // background below.
      if (position < this.filteredContacts.size() && photo == null) {
         // Without a photo, show a label for the first letter of the name
         int letterPosition = -1;
         // For example, "Zoe" gives 'Z' - 'A' = 25, "zoe" also 25, and "+44" or "Ñoño" are outside
         // both letter ranges, stay -1 and show "Un".
         char c = currContact.getName().charAt(0);
         if (c < 'A' || c > 'Z') {
            if (c >= 'a' && c <= 'z') {
               letterPosition = c - 'a';
            }
         } else {
            letterPosition = c - 'A';
         }
         if (letterPosition != -1) {
            holder.picView.setText(AlphabetLabels.letterLabels[letterPosition]);
         } else {
            holder.picView.setText("Un");
         }
      } else if (photo != null) {
         holder.picView.setBackground(new BitmapDrawable(this.context.getResources(), photo));
      }
      return rowView;
   }
}
