/*
 * Shows every image in the album named by MyApp1.selectedAlbum, each with a badge for how many
 * times it has been added to the slideshow. Items and counts are looked up from that album again
 * on every call, so after selectedAlbum changes, notifyDataSetChanged is enough to switch albums.
 * Tapping a cell passes it to AddPhotoClick, which appends it to slideList and raises its count.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;
import model.Slide;

public final class SelectedPhotoAdapter extends RecyclerView.Adapter {
    public MyApp1 app = MyApp1.instance;
    public LayoutInflater inflater;
    public ChangeListener<Object> listener;
    public RequestManager requestManager;

    public final class SelectedHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView thumb;
        public TextView title;
        public View clickArea;

        public SelectedHolder(View view) {
            super(view);
            this.rootView = view;
            this.thumb = (ImageView) this.rootView.findViewById(R.id.item_img2);
            this.title = (TextView) this.rootView.findViewById(R.id.item_txt2);
            this.clickArea = this.rootView.findViewById(R.id.item_view2);
        }
    }

    public SelectedPhotoAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
        this.requestManager = Glide.with(activity.getApplicationContext());
    }

    @Override
    public final int getItemCount() {
        // Calls getAlbumImages on each count, so the size follows whichever album is currently
        // selected.
        return this.app.getAlbumImages(this.app.selectedAlbum).size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint({"RecyclerView"}) int i) {
        SelectedHolder selectedHolder = (SelectedHolder) viewHolder;

        Slide item = (Slide) app.getAlbumImages(this.app.selectedAlbum).get(i);
        selectedHolder.title.setSelected(true);
        TextView holder = selectedHolder.title;
        int count = item.selectionCount;
        // A count of zero shows no badge; a count of 2, for example, shows "2".
        holder.setText(count == 0 ? "" : String.valueOf(count));
        this.requestManager.load(item.imagePath).into(selectedHolder.thumb);
        // The holder is passed along so AddPhotoClick can check whether the thumbnail has a
        // drawable yet.
        selectedHolder.clickArea.setOnClickListener(new AddPhotoClick(this, selectedHolder, item, i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SelectedHolder(this.inflater.inflate(R.layout.vid_item_gallery2, viewGroup, false));
    }
}
