/*
 * Shows the images currently chosen for the slideshow, taken from MyApp1's slideList, each with a
 * remove button wired to RemovePhotoClick. While expanded is false, padding slots of view type 1
 * follow the real images and are bound invisible. The remove buttons are hidden while
 * MagicExport.fromPreview is set and three or fewer images remain.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;
import com.video.with.magic.activity.MagicExport;
import model.Slide;

public final class PhotoAddAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public MyApp1 app;
    public RequestManager requestManager;
    public ChangeListener<Object> listener;
    /**
     * Read on every getItemCount and getItemViewType call, so a change takes effect at the next
     * notify.
     */
    public boolean expanded = false;
    public LayoutInflater inflater;

    public final class AddHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView thumb;
        public ImageView addButton;
        public View clickArea;

        public AddHolder(View view) {
            super(view);
            this.rootView = view;
            this.thumb = (ImageView) this.rootView.findViewById(R.id.item_pic5);
            this.addButton = (ImageView) this.rootView.findViewById(R.id.item_pic6);
            this.clickArea = this.rootView.findViewById(R.id.item_view2);
        }
    }

    public PhotoAddAdapter(Activity activity) {
        this.activity = activity;
        this.app = MyApp1.instance;
        this.inflater = LayoutInflater.from(this.activity);
        this.requestManager = Glide.with(this.activity.getApplicationContext());
    }

    @Override
    public final int getItemCount() {
        // while not expanded, 20 empty placeholder slots follow the selected images
        return this.expanded ? app.slideList.size() : app.slideList.size() + 20;
    }

    @Override
    public final int getItemViewType(int i) {
        // Type 0 is a real image and type 1 a padding slot. With 2 slides and expanded false,
        // positions 0 and 1 give 0, and positions 2 to 21 give 1.
        return (this.expanded || i < this.app.slideList.size()) ? 0 : 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint({"RecyclerView"}) int i) {
        AddHolder addHolder = (AddHolder) viewHolder;

        if (getItemViewType(i) == 1) {
            // INVISIBLE rather than GONE keeps the slot's space, so the padding still takes up
            // room in the grid.
            addHolder.rootView.setVisibility(View.INVISIBLE);
            return;
        }
        addHolder.rootView.setVisibility(View.VISIBLE);
        // If i runs past the end of slideList, a fresh Slide is bound instead of throwing
        // IndexOutOfBoundsException.
        Slide item = this.app.slideList.size() > i ? this.app.slideList.get(i) : new Slide();
        this.requestManager.load(item.imagePath).into(addHolder.thumb);
        // In preview mode, removal is blocked at three or fewer images. For example, 3 images hide
        // every button, while 4 show them all.
        boolean hide = this.app.slideList.size() <= 3 && MagicExport.fromPreview;
        if (hide) {
            addHolder.addButton.setVisibility(View.GONE);
        } else {
            addHolder.addButton.setVisibility(View.VISIBLE);
        }
        // The click keeps position i, which RemovePhotoClick passes to removeSelectedImage.
        addHolder.addButton.setOnClickListener(new RemovePhotoClick(this, item, i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View root = this.inflater.inflate(R.layout.vid_item_gallery5, viewGroup, false);
        AddHolder addHolder = new AddHolder(root);
        if (getItemViewType(i) == 1) {
            root.setVisibility(View.INVISIBLE);
        } else {
            root.setVisibility(View.VISIBLE);
        }
        return addHolder;
    }
}
