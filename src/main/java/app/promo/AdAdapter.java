/*
 * Feeds a RecyclerView of promoted apps. Each row shows an icon loaded by Glide and a title, and
 * tapping it opens that app's link. Rows read directly from the static lists in PromoApps at bind
 * time, and the activity passed in is shared with the click listeners to start intents.
 */
package app.promo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import androidx.recyclerview.widget.RecyclerView;

import com.renvomex.birthdayvideo.slideshow.R;

/**
 * Rows come from the parallel lists in PromoApps: icons, titles and links. The titles'
 * size sets the row count, so icons and links must be at least as long.
 */
public final class AdAdapter extends RecyclerView.Adapter {
    public Activity activity;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int i) {
        AdHolder adHolder = (AdHolder) viewHolder;
        // The placeholder drawable shows until Glide finishes loading the icon at this position.
        // Passing the activity ties the request to its lifecycle.
        Glide.with(this.activity).load(PromoApps.icons.get(i))
                .placeholder(R.drawable.btn_loader).into(adHolder.imageView);
        adHolder.titleView.setText((CharSequence) PromoApps.titles.get(i));
        // A new listener is made on each bind and captures this row's position, so a recycled
        // holder opens the link of the row it now shows.
        adHolder.cardLayout.setOnClickListener(new StoreLinkClickListener(this, i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with attachToRoot false, because the RecyclerView attaches the row itself.
        return new AdHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ads, viewGroup, false));
    }

    @Override
    public final int getItemCount() {
        return PromoApps.titles.size();
    }

    public AdAdapter(Activity activity) {
        this.activity = activity;
    }

    public final class AdHolder extends RecyclerView.ViewHolder {
        public RelativeLayout cardLayout;
        public ImageView imageView;
        public TextView titleView;

        public AdHolder(View view) {
            super(view);
            // The views are looked up once per holder instead of on every bind.
            this.imageView = (ImageView) view.findViewById(R.id.imgIco1s);
            this.titleView = (TextView) view.findViewById(R.id.textview1s);
            this.cardLayout = (RelativeLayout) view.findViewById(R.id.cardview123);
        }
    }
}
