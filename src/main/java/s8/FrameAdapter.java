/*
 * RecyclerView adapter listing a "None" item followed by each overlay frame drawable, with a check
 * mark on the item that matches the app-wide frameId. Tapping an item stores its id in
 * MyApp1.frameId and updates the preview's overlay image. For a real frame it also renders the
 * frame as a square PNG file. Rebinding the whole list then moves the check mark.
 */
package s8;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;
import com.video.with.animation.act.VideoPreview;
import com.video.with.animation.service.ImageCreatorService;

import java.io.FileOutputStream;
import java.io.IOException;

import storage.AppFiles;

/**
 * The overlay frames for the video. A tap puts the frame on the preview and writes it, at the
 * frames' size, to the file that VideoExport lays over the video; "None" takes it off.
 */
public final class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {
    public static final int[] FRAMES = {R.drawable.frame_border1, R.drawable.frame_border2};
    public final VideoPreview activity;
    public final MyApp1 app = MyApp1.instance;

    public FrameAdapter(VideoPreview activity) {
        this.activity = activity;
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameHolder(LayoutInflater.from(activity).inflate(R.layout.vid_item_frame, parent, false));
    }

    @Override
    public void onBindViewHolder(FrameHolder holder, int position) {
        // Position 0 is "None" with id -1, and position n maps to FRAMES[n - 1], so position 2
        // gives frame_border2.
        int frameId = position == 0 ? -1 : FRAMES[position - 1];
        holder.title.setText(position == 0 ? "None" : "Frame " + position);
        holder.image.setImageResource(frameId == -1 ? R.drawable.btn_loader : frameId);
        holder.checkBox.setChecked(app.frameId == frameId);
        holder.select.setOnClickListener(v -> select(frameId));
    }

    private void select(int frameId) {
        app.frameId = frameId;
        if (frameId == -1) {
            activity.videoImage.setImageDrawable(null);
        } else {
            activity.videoImage.setImageResource(frameId);
            // The drawable is stretched to a SIZE by SIZE square before it is saved as a lossless
            // PNG.
            Bitmap overlay = Bitmap.createBitmap(ImageCreatorService.SIZE, ImageCreatorService.SIZE, Bitmap.Config.ARGB_8888);
            Drawable drawable = ContextCompat.getDrawable(activity, frameId);
            drawable.setBounds(0, 0, ImageCreatorService.SIZE, ImageCreatorService.SIZE);
            drawable.draw(new Canvas(overlay));
            try (FileOutputStream out = new FileOutputStream(AppFiles.getFrameFile(activity))) {
                overlay.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // If the file cannot be written, frameId falls back to -1, so after the refresh
                // the list checks "None".
                app.frameId = -1;
            }
        }
        // The whole list is rebound so that both the old and the new check marks update.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One more than FRAMES, to make room for the leading "None" item.
        return FRAMES.length + 1;
    }

    public static final class FrameHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final CheckBox checkBox;
        final TextView title;
        final View select;

        FrameHolder(View view) {
            super(view);
            image = view.findViewById(R.id.img_i_selectpic);
            checkBox = view.findViewById(R.id.chk_i_selectpic);
            title = view.findViewById(R.id.txt2_i_selectpic);
            select = view.findViewById(R.id.view_i_selectpic);
        }
    }
}
