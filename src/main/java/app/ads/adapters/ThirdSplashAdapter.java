/*
 * Lists AdItem entries as rows with a title, an icon, and a background and download badge taken
 * from four fixed pairs by position, and opens the item's app link when a row is tapped. No rating
 * is shown. items is the constructor's list itself, and updateList copies the new contents,
 * refills that list and redraws every row.
 */
package app.ads.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.R;

import com.bumptech.glide.request.RequestOptions;
import model.AdItem;

import java.util.ArrayList;

public class ThirdSplashAdapter extends RecyclerView.Adapter<ThirdSplashAdapter.ThirdSplashViewHolder> {
    View rowView;
    Context context;
    LayoutInflater inflater;

    /**
     * Replaced in the constructor by the caller's list, so this initial empty list is never used
     * by the adapter.
     */
    ArrayList<AdItem> items = new ArrayList<>();

    public ThirdSplashAdapter(Context context, ArrayList<AdItem> appDetailsArrayList) {
        this.context = context;
        this.items = appDetailsArrayList;
        // Created once from the context and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ThirdSplashViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is not attached here; RecyclerView adds it, and the parent only provides layout
        // params.
        rowView = inflater.inflate(R.layout.ad_list_item_third_splash, parent, false);
        return new ThirdSplashViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(ThirdSplashViewHolder holder, int position) {

        holder.txtName.setText(items.get(position).getTitle());
        // The launcher icon stays until the image at getImageUrl() is loaded.
        Glide.with(context).load(items.get(position).getImageUrl()).apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher)).into(holder.img_icon);


        // background and download badge cycle through four images by position
        int backgroundIndex = position % 4;
        // Positions are not negative, so the index is 0 to 3; position 5 gives 1, which pairs the
        // second background with the ad_today_d_2 badge. The badges do not follow their numbering:
        // index 0 uses d_4 and index 3 uses d_6.
        if (backgroundIndex == 0) {
            holder.backImage.setImageResource(R.drawable.ad_exit_back1);
            holder.download.setImageResource(R.drawable.ad_today_d_4);
        } else if (backgroundIndex == 1) {
            holder.backImage.setImageResource(R.drawable.ad_exit_back2);
            holder.download.setImageResource(R.drawable.ad_today_d_2);
        } else if (backgroundIndex == 2) {
            holder.backImage.setImageResource(R.drawable.ad_exit_back3);
            holder.download.setImageResource(R.drawable.ad_today_d_3);
        } else if (backgroundIndex == 3) {
            holder.backImage.setImageResource(R.drawable.ad_exit_back4);
            holder.download.setImageResource(R.drawable.ad_today_d_6);
        } else {
            return;
        }
        // Applied on every bind after the images, so the title is black regardless of the layout's
        // color.
        holder.txtName.setTextColor(Color.parseColor("#000000"));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With one view type per position, a holder is only reused for its own position, so the
        // images above are not carried to another slot.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, not derived from the item.
        return position;
    }

    class ThirdSplashViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        ImageView img_icon, backImage, download;
        RelativeLayout rl_main;

        public ThirdSplashViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_explore_app_name);
            // A marquee-ellipsized title only scrolls while selected; this keeps it scrolling
            // without focus.
            txtName.setSelected(true);
            img_icon = itemView.findViewById(R.id.img_explore_app_icon);
            backImage = itemView.findViewById(R.id.ivToBack);
            download = itemView.findViewById(R.id.download);

            rl_main = itemView.findViewById(R.id.rl_explore_app_single_main);
            rl_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tapped after a data change and before the next layout has no position.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    try {
                        // The item is looked up at tap time by position and its app URL opened
                        // with a VIEW intent.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException e) {
                        // When no activity can handle the link, the tap shows a long toast
                        // instead.
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * A null argument throws in the copy before items is cleared.
     */
    public void updateList(ArrayList<AdItem> appDetailsArrayList) {
        // Copied first, so the list already held can be passed in as well. The caller's original
        // list is overwritten in place.
        ArrayList<AdItem> newItems = new ArrayList<>(appDetailsArrayList);
        items.clear();
        items.addAll(newItems);
        // Rebinds all rows, reapplying the position-based images.
        notifyDataSetChanged();
    }

}
