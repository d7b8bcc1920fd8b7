/*
 * Lists the albums in MyApp1's albumMap as cells with a cover, a title and a check box, sorted by
 * name without regard to case. The constructor makes the first sorted album the selected one.
 * Binding checks the box of the album whose key matches app.selectedAlbum, and a tap on a cover
 * goes through SelectItemClick, which updates that shared field and the listener.
 */
package app.gallery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;
import model.Slide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public final class AlbumAdapter extends RecyclerView.Adapter {
    public MyApp1 app = MyApp1.instance;
    public RequestManager requestManager;
    public ChangeListener<Object> listener;
    public LayoutInflater inflater;
    /**
     * The keys are copied once, when the adapter is built, so albums put into the map later are
     * not listed.
     */
    public ArrayList<String> names = new ArrayList<>(this.app.albumMap.keySet());

    public final class AlbumHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public View rootView;
        public TextView title;
        public ImageView thumb;
        public View clickArea;

        public AlbumHolder(View view) {
            super(view);
            this.rootView = view;
            CheckBox chk = (CheckBox) this.rootView.findViewById(R.id.item_chk2);
            this.checkBox = chk;
            thumb = (ImageView) this.rootView.findViewById(R.id.item_img2);
            title = (TextView) this.rootView.findViewById(R.id.item_txt2);
            clickArea = this.rootView.findViewById(R.id.item_view2);
        }
    }

    /**
     * Orders album keys so that, for example, "beach" comes before "Camera", although plain
     * compareTo would put capitals first.
     */
    public final class NameComparator implements Comparator {
        @Override
        public final int compare(Object obj, Object obj2) {
            return ((String) obj).compareToIgnoreCase((String) obj2);
        }
    }

    public AlbumAdapter(Activity activity) {
        this.requestManager = Glide.with(activity.getApplicationContext());
        Collections.sort(names, new NameComparator());
        // Needs at least one album: with an empty albumMap, names.get(0) throws
        // IndexOutOfBoundsException.
        app.selectedAlbum = names.get(0);
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public final int getItemCount() {
        return names.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AlbumHolder(this.inflater.inflate(R.layout.vid_item_gallery3, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AlbumHolder holder = (AlbumHolder) viewHolder;

        String key = names.get(i);
        // the first image of the album serves as its cover
        Slide item = (Slide) app.getAlbumImages(key).get(0);
        holder.title.setSelected(true);
        // The title comes from the cover image's folderName, not from the map key.
        holder.title.setText(item.folderName);
        requestManager.load(item.imagePath).into(holder.thumb);
        // Only the album whose key equals selectedAlbum is checked, so after SelectItemClick
        // changes that field, a full rebind moves the check.
        holder.checkBox.setChecked(key.equals(app.selectedAlbum));
        holder.clickArea.setOnClickListener(new SelectItemClick(this, key, item));
    }
}
