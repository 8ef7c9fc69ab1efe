/*
 * Lists AdItem entries as cards with a title, a random rating between 4.3 and 5.0 and an icon
 * loaded from the item's image URL, and opens the item's app link when a card is tapped. The card
 * view itself is the click target. items is the constructor's list rather than a copy, and
 * updateList refills that list in place and redraws every card.
 */
package app.ads.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.R;

import com.bumptech.glide.request.RequestOptions;
import model.AdItem;

import java.util.ArrayList;

public class SecondSplashAdapter extends RecyclerView.Adapter<SecondSplashAdapter.SecondSplashViewHolder> {
    View rowView;
    Context context;
    LayoutInflater inflater;

    /**
     * The constructor swaps this empty list for the caller's own, so both share one list object.
     */
    ArrayList<AdItem> items = new ArrayList<>();

    public SecondSplashAdapter(Context context, ArrayList<AdItem> appDetailsArrayList) {
        this.context = context;
        this.items = appDetailsArrayList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SecondSplashViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Not attached here because RecyclerView attaches the row; the parent only supplies layout
        // params.
        rowView = inflater.inflate(R.layout.ad_list_item_sec_splash, parent, false);
        return new SecondSplashViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(SecondSplashViewHolder holder, int position) {

        holder.txtName.setText(items.get(position).getTitle());
        // random rating shown with one decimal, starting at 4.3
        double rate = (4.3f + (Math.random() * 0.78999996f));
        String rateText = rate + "";
        // The sum lies in [4.3, about 5.09), and the first three characters keep one decimal by
        // truncating: random 0.1 gives about 4.379 and shows "4.3", the largest values show "5.0".
        // Each bind draws again, so a card's rating is not fixed.
        holder.textRate.setText(rateText.substring(0, 3));
        // Glide shows the launcher icon as a placeholder until the image URL has loaded.
        Glide.with(context).load(items.get(position).getImageUrl()).apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher)).into(holder.img_icon);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so holders are never shared
        // between positions; the layout inflated is the same for all.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and so follow the slot, not the item.
        return position;
    }

    class SecondSplashViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, textRate;
        ImageView img_icon;
        CardView card;

        public SecondSplashViewHolder(View itemView) {
            super(itemView);
            textRate = itemView.findViewById(R.id.textrate);
            txtName = itemView.findViewById(R.id.txt_explore_app_name);
            // Keeps the title selected so a marquee-ellipsized name scrolls without focus.
            txtName.setSelected(true);
            img_icon = itemView.findViewById(R.id.img_explore_app_icon);
            card = itemView.findViewById(R.id.rl_explore_app_single_main);
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tapped after a data change and before the next layout has no position.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    try {
                        // Uses the position at tap time, so the link matches the item now in this
                        // slot.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException e) {
                        // Only ActivityNotFoundException is caught; it ends in a long toast.
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Passing null throws during the copy, leaving items untouched.
     */
    public void updateList(ArrayList<AdItem> appDetailsArrayList) {
        // Copied first, so the list already held can be passed in as well.
        ArrayList<AdItem> newItems = new ArrayList<>(appDetailsArrayList);
        items.clear();
        items.addAll(newItems);
        // Every card rebinds and draws a new random rating.
        notifyDataSetChanged();
    }

}
