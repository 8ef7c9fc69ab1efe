/*
 * Backs a contact list view in which each row shows a contact's name and number, a photo from the
 * contacts provider or else a letter label, and an info button that opens ContactDetailActivity
 * for that contact. The adapter holds the full list and a filtered view of it. The Filter below
 * rebuilds the filtered view from the full list by a case-insensitive name match. getCount,
 * getItem and getView read only the filtered view, and both lists start as the same list object
 * passed to the constructor.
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

import app.fragment.ContactsFragment;
import model.Contact;

import java.util.ArrayList;

public class ContactAdapter extends BaseAdapter implements Filterable {
   /**
    * Groups the four views looked up in one row; getView makes a new one on each call and does not
    * attach it to the row.
    */
   private static class ContactViewHolder {
      ImageView infoButton;
      TextView nameView;
      TextView numberView;
      TextView picView;
   }

   private Context context;
   /**
    * The framework runs performFiltering off the UI thread and then publishResults on it, so
    * filteredContacts is replaced only in publishResults, and the full contacts list is never
    * changed by filtering.
    */
   Filter filter = new Filter() {
      
      @Override
      protected void publishResults(CharSequence constraints, FilterResults filterResults) {
         // When the query or the full list was null, performFiltering left values null and count
         // 0, so filteredContacts becomes null here.
         ContactAdapter.this.filteredContacts = (ArrayList) filterResults.values;
         // A non-empty result refreshes the visible rows; an empty result marks the data invalid
         // instead.
         if (filterResults.count > 0) {
            ContactAdapter.this.notifyDataSetChanged();
         } else {
            ContactAdapter.this.notifyDataSetInvalidated();
         }
      }
      
      // Matches contacts whose name contains the query, ignoring case
      @Override
      protected FilterResults performFiltering(CharSequence charSequence) {
         FilterResults filterResults = new FilterResults();
         ArrayList<Contact> matches = new ArrayList<>();
         if (!(charSequence == null || ContactAdapter.this.contacts == null)) {
            int size = ContactAdapter.this.contacts.size();
            for (int i = 0; i < size; i++) {
               Contact contact = ContactAdapter.this.contacts.get(i);
               // Both sides are lowercased first, so the query "an" matches "Diana" and "ANN" but
               // not "Bob".
               if (contact.getName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                  matches.add(contact);
               }
            }
            // Values and count are set only when there was input to filter; otherwise the default
            // empty FilterResults is returned.
            filterResults.values = matches;
            filterResults.count = matches.size();
         }
         return filterResults;
      }
   };
   private ArrayList<Contact> filteredContacts = null;
   private LayoutInflater inflater;

/**
 * Full, unfiltered source list, which the filter reads and never modifies.
 */
private ArrayList<Contact> contacts; 
   /**
    * Stores the same list as both the source and the filtered view, so until the first filter runs
    * every contact is shown in the given order.
    */
   public ContactAdapter(Context c, ArrayList<Contact> theContacts, ContactsFragment con) {
      this.context = c;
      this.contacts = theContacts;
      this.filteredContacts = theContacts;
      this.inflater = LayoutInflater.from(this.context);
   }

   // Reads the photo blob (data15) of the given data row, if any
   private Bitmap loadContactPhoto(long id) {
      // Matches id against the _id column of the Data table and reads only column data15.
      Cursor cursor = this.context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{"data15"}, "_id=?", new String[]{Long.toString(id)}, null);
      byte[] contactPhoto = null;
      // A null cursor, a cursor with no row, or a null blob all end with a null return, and the
      // cursor is closed before any decoding.
      if (cursor != null) {
         if (cursor.moveToFirst()) {
            contactPhoto = cursor.getBlob(0);
         }
         cursor.close();
      }
      if (contactPhoto != null) {
         // decodeByteArray returns null for bytes that are not an image, and getView treats that
         // like a missing photo.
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
      // The id is simply the position, so after a filter change the same id can refer to a
      // different contact.
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      ContactViewHolder holder = new ContactViewHolder();
      // A fresh row is inflated on every call and convertView is ignored, so nothing set on an
      // earlier row carries over.
      View rowView = this.inflater.inflate(R.layout.adapter_contact_list, null);
      holder.picView = (TextView) rowView.findViewById(R.id.contact_pic);
      holder.nameView = (TextView) rowView.findViewById(R.id.contact_name);
      holder.numberView = (TextView) rowView.findViewById(R.id.contact_number);
      holder.infoButton = (ImageView) rowView.findViewById(R.id.btn_info);
      // The position is stored as the tag and parsed back on click, where it indexes
      // filteredContacts as it is at click time.
      holder.infoButton.setTag(position);
      holder.infoButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Intent mIntent = new Intent(ContactAdapter.this.context, ContactDetailActivity.class);
            mIntent.putExtra("contact", ContactAdapter.this.filteredContacts.get(Integer.parseInt(view.getTag().toString())));
            ContactAdapter.this.context.startActivity(mIntent);
         }
      });
      Contact currContact = this.filteredContacts.get(position);
      holder.nameView.setText(currContact.getName());
      holder.numberView.setText(currContact.getNumber());
      Bitmap photo = loadContactPhoto(currContact.getId());
      // The photo decides the branch: a decoded photo becomes the background of the pic view, and
      // without one the view gets a text label.
      if (position < this.filteredContacts.size() && photo == null) {
         // Without a photo, show a label for the first letter of the name
         int letterPosition = -1;
         // For example, "Maria" and "maria" both give 'M' - 'A' = 12 and use letterLabels[12],
         // while "5 Star" or "Émile" fall outside A–Z and a–z, stay -1, and show "Un".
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
