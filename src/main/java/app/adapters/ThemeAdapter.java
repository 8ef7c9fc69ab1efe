/*
 * Shows every image in AlphabetLabels.themeImages as a selectable theme tile, and marks the one
 * whose index matches the saved theme position. Tapping a tile saves its index through
 * AppPreferences, shows a toast, and redraws the grid so the mark follows the new choice. Each
 * tile's bitmap is decoded from resources and passed through ImageUtils.transformBitmap with the
 * activity before display.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.R;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils.AlphabetLabels;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils.AppPreferences;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils.ImageUtils;

public class ThemeAdapter extends BaseAdapter {
   private static class ThemeViewHolder {
      ImageView selectImage;
      ImageView themeImage;
   }

   Activity activity;
   Context context;
   private LayoutInflater inflater;
   /**
    * Set from the tapped tile's tag just before applyTheme is called with it.
    */
   int selectedPosition;
   AppPreferences settings;

   public ThemeAdapter(Context c, Activity a) {
      this.context = c;
      this.inflater = LayoutInflater.from(this.context);
      this.activity = a;
      this.settings = AppPreferences.getInstance(this.context);
   }

   @SuppressLint("WrongConstant")
   private void applyTheme(int themeID) {
      // Only the index is saved, and getView later compares each position against it.
      this.settings.setThemePosition(themeID);
      // Redrawing makes getView re-check the saved position, so the mark moves to the new tile.
      notifyDataSetChanged();
      Toast.makeText(this.context, "Theme apply sucessfully.", Toast.LENGTH_LONG).show();
   }

   @Override
   public int getCount() {
      // The item count and each item come from the themeImages resource-id array, so positions
      // match its indexes.
      return AlphabetLabels.themeImages.length;
   }

   @Override
   public Object getItem(int position) {
      return AlphabetLabels.themeImages[position];
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   @SuppressLint("WrongConstant")
   public View getView(int position, View convertView, ViewGroup parent) {
      ThemeViewHolder holder = new ThemeViewHolder();
      // A new row is inflated on each call, so the select mark starts in the layout's default
      // state rather than a recycled one.
      View rowView = this.inflater.inflate(R.layout.adapter_theme, null);
      holder.themeImage = (ImageView) rowView.findViewById(R.id.img_theme);
      holder.selectImage = (ImageView) rowView.findViewById(R.id.img_select);
      // The resource is decoded afresh for each call and transformed before it is set on the tile.
      holder.themeImage.setImageBitmap(ImageUtils.transformBitmap(BitmapFactory.decodeResource(this.context.getResources(), AlphabetLabels.themeImages[position]), this.activity, true));
      holder.themeImage.setTag(position);
      holder.themeImage.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // The position tag is read back as text and parsed, giving the index that gets saved.
            ThemeAdapter.this.selectedPosition = Integer.parseInt(view.getTag().toString());
            ThemeAdapter.this.applyTheme(ThemeAdapter.this.selectedPosition);
         }
      });
      // Mark the currently applied theme
      if (position == this.settings.getThemePosition()) {
         holder.selectImage.setVisibility(View.VISIBLE);
      }
      return rowView;
   }
}
