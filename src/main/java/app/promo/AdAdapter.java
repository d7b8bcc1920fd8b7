package app.promo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.l_2;
import androidx.recyclerview.widget.RecyclerView;

import com.renvomex.birthdayvideo.slideshow.R;

/**
 * Rows come from parallel lists in l_2: a gives the image source, b the title, c the link. b's
 * size sets the row count, so a and c must be at least as long.
 */
public final class AdAdapter extends RecyclerView.Adapter {
    public Activity activity;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int i) {
        AdHolder adHolder = (AdHolder) viewHolder;
        ((com.bumptech.glide.h_2) com.bumptech.glide.b.c(this.activity).b(this.activity).n((String) l_2.a.get(i))
                .h(R.drawable.btn_loader)).w(adHolder.imageView);
        adHolder.titleView.setText((CharSequence) l_2.b.get(i));
        // Each bind attaches a new listener carrying this position, replacing the one left from
        // the row's previous use.
        adHolder.cardLayout.setOnClickListener(new StoreLinkClickListener(this, i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        return new AdHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ads, viewGroup, false));
    }

    @Override
    public final int getItemCount() {
        return l_2.b.size();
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
            this.imageView = (ImageView) view.findViewById(R.id.imgIco1s);
            this.titleView = (TextView) view.findViewById(R.id.textview1s);
            this.cardLayout = (RelativeLayout) view.findViewById(R.id.cardview123);
        }
    }
}
