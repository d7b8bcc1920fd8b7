/*
 * Turns a list of VideoItem entries into RecyclerView rows. Each row loads the item's path as a
 * thumbnail through Glide, shows its title and its length as minutes and seconds, and on a tap
 * starts MagicShare with the path as EXTRA_TEXT. The list is read directly on every call, so
 * changes to it show only after the caller notifies the adapter.
 */
package adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renvomex.birthdayvideo.slideshow.R;
import com.video.with.animation.act.MagicShare;

import java.util.ArrayList;
import java.util.Locale;

import model.VideoItem;

/** The exported videos: thumbnail, title and length; a tap opens the video in MagicShare. */
public final class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoHolder> {
    public final Activity activity;
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it on each call.
     */
    public final ArrayList<VideoItem> items;

    public VideoListAdapter(Activity activity, ArrayList<VideoItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new VideoHolder(LayoutInflater.from(activity).inflate(R.layout.vid_item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {
        VideoItem item = items.get(position);
        Glide.with(activity).load(item.path).into(holder.thumb);
        holder.title.setText(item.title);
        // duration is taken as milliseconds and cut to whole seconds; for example 125900 gives 125
        // s, shown as 02:05, and 6000 s shows as 100:00.
        long seconds = item.duration / 1000;
        holder.duration.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        // The listener captures this row's item, so binding a recycled holder again replaces it
        // with one for the new item.
        holder.itemView.setOnClickListener(v -> activity.startActivity(
                new Intent(activity, MagicShare.class).putExtra(Intent.EXTRA_TEXT, item.path)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class VideoHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView title;
        final TextView duration;

        VideoHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.video_thumb);
            title = view.findViewById(R.id.video_title);
            duration = view.findViewById(R.id.video_duration);
        }
    }
}
