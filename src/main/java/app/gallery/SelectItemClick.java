/*
 * Makes the tapped album the shared selected album in MyApp1 and notifies the listener so
 * dependent views can refresh. It then rebinds every album cell so the check box moves to the new
 * album.
 */
package app.gallery;

import android.view.View;

import model.Slide;

public final class SelectItemClick implements View.OnClickListener {
    public final AlbumAdapter adapter;
    public final String path;
    public final Slide item;

    @Override
    public final void onClick(View view) {
        AlbumAdapter adapter = this.adapter;
        adapter.app.selectedAlbum = this.path;
        ChangeListener<Object> listener = adapter.listener;
        if (listener != null) {
            listener.notifyChanged();
        }
        this.adapter.notifyDataSetChanged();
    }

    public SelectItemClick(AlbumAdapter adapter, String path, Slide item) {
        this.adapter = adapter;
        this.path = path;
        this.item = item;
    }
}
