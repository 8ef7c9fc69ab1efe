/*
 * Shows AdItem entries as rows with a title, a random star rating, an icon and one of four
 * background images, and gives each row two actions. Tapping the row opens the item's app link.
 * Tapping its option button pops up a menu where choosing any entry writes a bundled banner image
 * to the external cache and shares it together with the app link. Each share stores the image's
 * Uri in the static shareUri, where it stays after the share. items is the list passed to the
 * constructor, not a copy.
 */
package app.ads.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.R;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import com.bumptech.glide.request.RequestOptions;
import model.AdItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.MoreAppsViewHolder> {
    View rowView;
    Context context;
    LayoutInflater inflater;
    /**
     * Shared by all rows and overwritten on each bind; it only carries the random pick to the
     * rating bar.
     */
    private float rating;
    ArrayList<AdItem> items = new ArrayList<>();

    public MoreAppsAdapter(Context context, ArrayList<AdItem> appDetailsArrayList) {
        this.context = context;
        this.items = appDetailsArrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MoreAppsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rowView = inflater.inflate(R.layout.ad_list_item_more_apps, parent, false);
        return new MoreAppsViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(MoreAppsViewHolder holder, int position) {

        holder.txtName.setText(items.get(position).getTitle());
        Random random = new Random();
        // nextInt(3) returns 0 to 2, so choice is 1, 2 or 3, mapping to 4, 4.5 and 5 stars with
        // equal chance; a new pick is made every time a row is bound.
        int choice = random.nextInt(3) + 1;
        if (choice == 1) {
            this.rating = 4f;
        } else {
            if (choice == 2) {
                this.rating = 4.5f;
            } else {
                this.rating = 5f;
            }
        }
        holder.ratingBar.setRating(this.rating);
        // The launcher icon stays in place until the image at getImageUrl() has loaded.
        Glide.with(context).load(items.get(position).getImageUrl()).apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher)).into(holder.img_icon);


        // background cycles through four images by position
        int backgroundIndex = position % 4;
        // Adapter positions are not negative, so the index is 0 to 3; position 6, for example,
        // gives 2 and the third background.
        if (backgroundIndex == 0) {
            holder.backImage.setImageResource(R.drawable.ad_exit_back1);
        } else if (backgroundIndex == 1) {
            holder.backImage.setImageResource(R.drawable.ad_exit_back2);
        } else if (backgroundIndex == 2) {
            holder.backImage.setImageResource(R.drawable.ad_exit_back3);
        } else if (backgroundIndex == 3) {
            holder.backImage.setImageResource(R.drawable.ad_exit_back4);
        } else {
            return;
        }
        // Set on every bind after the background, so the title is drawn black whatever the
        // layout's own color.
        holder.txtName.setTextColor(Color.parseColor("#000000"));


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so a holder is only reused for its own position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not anything taken from the item.
        return position;
    }

    /**
     * Static, so it holds the Uri of the last shared image for every instance until the next share
     * replaces it.
     */
    public static Uri shareUri;

    class MoreAppsViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        SimpleRatingBar ratingBar;
        ImageView img_icon, btn_option, backImage;
        RelativeLayout rl_main;

        public MoreAppsViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_explore_app_name);
            ratingBar = itemView.findViewById(R.id.textrate);
            // Selection is what lets a marquee-ellipsized title scroll without focus.
            txtName.setSelected(true);
            img_icon = itemView.findViewById(R.id.img_explore_app_icon);
            btn_option = itemView.findViewById(R.id.iv_option);
            backImage = itemView.findViewById(R.id.ivToBack);

            rl_main = itemView.findViewById(R.id.rl_explore_app_single_main);
            rl_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tapped after a data change and before the next layout has no position.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    try {
                        // The parsed app URL goes out as a VIEW intent, looked up from the
                        // position at tap time.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException e) {
                        // Shown when no activity can take the VIEW intent, so the tap ends in a
                        // toast rather than a crash.
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });


            btn_option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popupMenu = new PopupMenu(context, v);
                    popupMenu.getMenu();
                    // The listener below never checks which entry was picked, so every entry in
                    // this menu starts the same share.
                    popupMenu.getMenuInflater().inflate(R.menu.menu, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            // share the banner image together with the app link
                            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.banner);
                            // The file name is fixed, so each share overwrites the image written
                            // by the one before.
                            final File file = new File(context.getExternalCacheDir() + "/image.png");
                            FileOutputStream output;
                            // Any write failure is rethrown as an unchecked RuntimeException,
                            // which ends the share; nothing here catches it.
                            try {output = new FileOutputStream(file);
                                // PNG is lossless, so the quality value of 100 has no effect.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                                output.flush();
                                output.close();
                            } catch (Exception e) {throw new RuntimeException(e);}
                            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            // The app link travels as text beside the image, taken from the row's
                            // position when the menu entry is picked.
                            shareIntent.putExtra(Intent.EXTRA_TEXT, items.get(getAdapterPosition()).getAppUrl());
                            // From API 23 on, the Uri comes from FileProvider under the authority
                            // of the package name plus ".provider", which needs a matching
                            // provider registered for the app and covering the external cache
                            // path; older versions get a plain file Uri.
                            shareUri = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file) : Uri.fromFile(file);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                            // Wrapping in a chooser makes the user pick the receiving app on every
                            // share.
                            context.startActivity(Intent.createChooser(shareIntent, "Share Image using"));

                            // True marks the menu click as handled.
                            return true;
                        }
                    });
                    // The menu is anchored to the tapped option button.
                    popupMenu.show();
                }
            });
        }
    }
}
