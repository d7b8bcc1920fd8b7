/*
 * RecyclerView adapter that shows each photo of the app-wide slideList as a Glide-loaded
 * thumbnail, numbered by its position. It reads MyApp1's list directly on every bind and count, so
 * changes to slideList appear once the adapter is notified.
 */
package s8;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;
import com.video.with.animation.act.VideoPreview;

import app.gallery.ChangeListener;

/** The preview's strip of the slideshow's photos, in order, numbered; dragging reorders them. */
public final class PhotoReorderAdapter extends RecyclerView.Adapter<PhotoReorderAdapter.PhotoHolder> {
    public MyApp1 app = MyApp1.instance;
    public ChangeListener<Object> listener;
    public final VideoPreview activity;

    public PhotoReorderAdapter(VideoPreview activity) {
        this.activity = activity;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(activity).inflate(R.layout.vid_item_gallery2, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        // The thumbnail is loaded from the slide's imagePath at this position.
        Glide.with(activity).load(app.slideList.get(position).imagePath).into(holder.thumb);
        // Numbers start at 1, so position 0 shows 1.
        holder.number.setText(String.valueOf(position + 1));
    }

    @Override
    public int getItemCount() {
        // The count follows slideList's size at the moment it is asked.
        return app.slideList.size();
    }

    public static final class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView number;

        PhotoHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.item_img2);
            number = view.findViewById(R.id.item_txt2);
        }
    }
}
