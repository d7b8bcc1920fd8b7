/*
 * Removes one chosen image by its adapter position, tells the listener and redraws the whole
 * PhotoAddAdapter. In preview mode it also lowers MyApp1.minChangedIndex to the slot before the
 * removed one, and it shows a warning once three or fewer images remain.
 */
package app.gallery;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.video.with.magic.activity.MagicExport;
import model.Slide;

public final class RemovePhotoClick implements View.OnClickListener {
    public final PhotoAddAdapter owner;
    public final Slide item;
    public final int position;

    @Override
    @SuppressLint({"ShowToast"})
    public final void onClick(View view) {
        this.owner.app.slideList.indexOf(this.item);
        if (MagicExport.fromPreview) {
            MyApp1 myApp1 = this.owner.app;
            // For example, removing position 5 gives min(current, 4). Removing position 0 gives 0,
            // because max keeps the value from going negative.
            myApp1.minChangedIndex = Math.min(myApp1.minChangedIndex, Math.max(0, this.position - 1));
        }
        this.owner.app.removeSelectedImage(this.position);
        ChangeListener<Object> listener = this.owner.listener;
        if (listener != null) {
            listener.notifyChanged();
        }
        boolean showMess = this.owner.app.slideList.size() <= 3 && MagicExport.fromPreview;
        if (showMess) {
            Toast.makeText(this.owner.activity, "At least 3 images require \nif you want to remove this images than add more images.", Toast.LENGTH_LONG).show();
        }
        // A full refresh is used because a removal shifts every later position and the padding
        // count.
        this.owner.notifyDataSetChanged();
    }

    public RemovePhotoClick(PhotoAddAdapter photoAddAdapter, Slide slide, int i) {
        this.owner = photoAddAdapter;
        this.item = slide;
        this.position = i;
    }
}
