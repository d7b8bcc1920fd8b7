/*
 * Handles a tap on one album image. Unless the thumbnail has no image or the selection already
 * holds exactly one slide, it appends the image to the shared MyApp1 slide list and raises its
 * selection count. It then redraws that cell and tells the listener.
 */
package app.gallery;

import android.view.View;
import android.widget.Toast;

import com.renvomex.birthdayvideo.slideshow.MyApp1;
import model.Slide;

public final class AddPhotoClick implements View.OnClickListener {
    public final SelectedPhotoAdapter owner;
    public final SelectedPhotoAdapter.SelectedHolder holder;
    public final Slide item;
    public final int position;

    @Override
    public final void onClick(View view) {
        // A thumbnail with no drawable is treated as an unreadable image, so nothing is added.
        if (holder.thumb.getDrawable() == null) {
            Toast.makeText(owner.app, "Image currpted or not support.", Toast.LENGTH_LONG).show();
            return;
        } else if (owner.app.slideList.size() == 1) {
            Toast.makeText(owner.app, "Only One Photo Allow!", Toast.LENGTH_LONG).show();
            return;
        } else {
            MyApp1 myApp1 = owner.app;
            Slide item = this.item;
            myApp1.slideList.add(item);
            // The same image can be added more than once; SelectedPhotoAdapter shows this count as
            // the cell's badge.
            item.selectionCount++;
            owner.notifyItemChanged(this.position);

            ChangeListener<Object> listener = owner.listener;
            if (listener != null) {
                listener.notifyChanged();
            }
        }
    }

    public AddPhotoClick(SelectedPhotoAdapter selectedPhotoAdapter, SelectedPhotoAdapter.SelectedHolder selectedHolder, Slide slide, int i) {
        this.owner = selectedPhotoAdapter;
        this.holder = selectedHolder;
        this.item = slide;
        this.position = i;
    }
}
