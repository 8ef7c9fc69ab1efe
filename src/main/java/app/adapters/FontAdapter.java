/*
 * Shows each entry of a font list as the sample text "Hello!!" drawn in that font, and marks the
 * saved choice with a check icon. Tapping a sample applies the font to
 * FontActivity.fontChangerText and saves its asset path and position in AppPreferences, then
 * redraws the list so the check moves. The list and context are static, so each new adapter
 * replaces them for every instance.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.R;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.activity.FontActivity;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils.AppPreferences;

import model.FontItem;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
   /**
    * Static and overwritten by each constructor call, so all instances read the most recently
    * supplied list.
    */
   public static ArrayList<FontItem> fonts=null;
   private static Context context;
   AppPreferences settings ;

   public FontAdapter(ArrayList<FontItem> f, Context c) {
      fonts = f;
      context = c;
      settings = AppPreferences.getInstance(context);
   }

   @Override
   public int getItemCount() {
      return fonts.size();
   }

   @Override
   public void onBindViewHolder(FontViewHolder holder, int position) {
      // The position is kept as a string tag so the click listener can recover it with parseInt.
      holder.title.setTag("" + position);
      // The typeface is loaded from assets again on every bind, using the path "folder/fileName".
      holder.title.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts.get(position).getFolder() + "/" + fonts.get(position).getFileName()));
      holder.title.setText("Hello!!");
      // Only the saved font position shows the check icon.
      holder.selectedIcon.setVisibility(position == settings.getFontPosition() ? View.VISIBLE : View.GONE);
      holder.title.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            int selectedPosition = Integer.parseInt(view.getTag().toString());
            try {
               // The same "folder/fileName" path used for the preview is what gets saved, so the
               // stored path and position stay paired.
               String path = fonts.get(selectedPosition).getFolder() + "/" + fonts.get(selectedPosition).getFileName();
               FontActivity.fontChangerText.setTypeface(Typeface.createFromAsset(FontAdapter.context.getAssets(), path));
              settings.setFontPath(path);
               settings.setFontPosition(selectedPosition);
               Toast.makeText(FontAdapter.context, "Font Apply Sucessfully", Toast.LENGTH_SHORT).show();
               // Rebinding all rows moves the check icon to the newly saved position.
               FontAdapter.this.notifyDataSetChanged();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      });
   }


   @Override
   public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new FontViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_textfont, parent, false));
   }

   public static class FontViewHolder extends RecyclerView.ViewHolder {
      TextView title;
      ImageView selectedIcon;

      public FontViewHolder(View itemView) {
         super(itemView);
         this.title = (TextView) itemView.findViewById(R.id.txtfonts);
         this.selectedIcon=(ImageView) itemView.findViewById(R.id.img_select);
      }
   }
}
