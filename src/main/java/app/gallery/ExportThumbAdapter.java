/*
 * Shows a strip of image thumbnails decoded from file paths and marks the one at
 * MagicExport.currentIndex with a visible frame. Each cell gets an ExportPositionClick, which
 * changes that static index and rebinds every cell, so the highlight follows taps. That click
 * handler can also replace the path list, after which notifyDataSetChanged redraws from the new
 * list.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvomex.birthdayvideo.slideshow.R;
import com.video.with.magic.activity.MagicExport;

import java.util.ArrayList;

public final class ExportThumbAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * May be replaced by a null list through the constructor; getItemCount then reports zero rows.
     */
    public ArrayList<String> paths = new ArrayList<>();

    public final class ThumbHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public FrameLayout frame;
        public FrameLayout selectedFrame;

        public ThumbHolder(View view) {
            super(view);
            this.thumb = (ImageView) view.findViewById(R.id.item_img4);
            this.frame = (FrameLayout) view.findViewById(R.id.item_frame2);
            TextView txt = (TextView) view.findViewById(R.id.item_txt3);
            ImageView img = (ImageView) view.findViewById(R.id.item_img3);
            this.selectedFrame = (FrameLayout) view.findViewById(R.id.item_frame1);
        }
    }

    public ExportThumbAdapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        this.paths = arrayList;
    }

    @Override
    public final int getItemCount() {
        ArrayList<String> arrayList = this.paths;
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint({"RecyclerView"}) int i) {
        ThumbHolder thumbHolder = (ThumbHolder) viewHolder;

        // An empty path keeps its slot in the strip but hides the image. Any other path is decoded
        // straight from the file with default options, and if decoding fails decodeFile returns
        // null, leaving the view visible but empty.
        if (!this.paths.get(i).equals("")) {
            thumbHolder.thumb.setImageBitmap(BitmapFactory.decodeFile(this.paths.get(i), new BitmapFactory.Options()));
            thumbHolder.thumb.setVisibility(View.VISIBLE);
        } else {
            thumbHolder.thumb.setVisibility(View.GONE);
        }
        // Because every bind compares against the static index, one notifyDataSetChanged moves the
        // frame from the old cell to the new one.
        if (MagicExport.currentIndex == i) {
            thumbHolder.selectedFrame.setVisibility(View.VISIBLE);
        } else {
            thumbHolder.selectedFrame.setVisibility(View.GONE);
        }
        // The listener keeps the bind position i, so the cell has to be rebound when items shift.
        viewHolder.itemView.setOnClickListener(new ExportPositionClick(this, i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ThumbHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vid_item_gallery4, viewGroup, false));
    }
}
