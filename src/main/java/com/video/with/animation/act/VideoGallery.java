/*
 * Builds MyApp1.slideList. The albums come from MyApp1.initialize, the grid shows the chosen
 * album's photos, and a horizontal strip shows slideList in order. Both lists use PhotoAdapter and
 * read the shared application state on every bind. Each tap changes slideList and the pick counts
 * on the Slide objects, then redraws both lists, and AlbumAdapter is given a listener that redraws
 * the grid. Done requires at least two photos, and then either returns RESULT_OK to a preview that
 * launched this screen or starts VideoPreview.
 */
package com.video.with.animation.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;

import java.util.List;

import app.gallery.AlbumAdapter;
import model.Slide;

/**
 * Picks the slideshow's photos: the device's albums, the photos of the chosen album, and the
 * chosen photos in order (a tap on one takes it out again). Done opens the preview, or returns
 * to it when the preview asked for more photos.
 */
public class VideoGallery extends AppCompatActivity {
    public MyApp1 app;
    public RecyclerView photoGrid;
    public RecyclerView chosenList;
    public TextView countText;

    /** Starts the next pick from nothing. */
    public static void resetGallery() {
        // The slides in slideList are the same objects that the album grid shows, so clearing
        // their counts also clears the grid's badges. A photo picked twice is simply set to 0
        // again.
        for (Slide slide : MyApp1.instance.slideList) {
            slide.selectionCount = 0;
        }
        MyApp1.instance.slideList.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vid_gallery);
        app = MyApp1.instance;
        setSupportActionBar(findViewById(R.id.main_toolbar1));
        countText = findViewById(R.id.gallery_count);
        photoGrid = findViewById(R.id.gallery_photos);
        chosenList = findViewById(R.id.gallery_chosen);
        photoGrid.setLayoutManager(new GridLayoutManager(this, 3));
        chosenList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Queries the media store again each time the screen opens and rebuilds albumMap from new
        // Slide objects with zero counts.
        app.initialize();
        if (app.albumMap.isEmpty()) {
            findViewById(R.id.gallery_empty).setVisibility(View.VISIBLE);
        } else {
            RecyclerView albums = findViewById(R.id.gallery_albums);
            albums.setLayoutManager(new LinearLayoutManager(this));
            AlbumAdapter albumAdapter = new AlbumAdapter(this);
            albumAdapter.listener = () -> photoGrid.getAdapter().notifyDataSetChanged();
            albums.setAdapter(albumAdapter);
            // The grid adapter is set only when albums exist, which is why the click handler
            // checks it for null.
            photoGrid.setAdapter(new PhotoAdapter(false));
        }
        // The strip is set up even with no albums, so earlier picks still show and can be removed.
        chosenList.setAdapter(new PhotoAdapter(true));
        updateCount();
        findViewById(R.id.gallery_done).setOnClickListener(v -> done());
    }

    public final void updateCount() {
        countText.setText(app.slideList.size() + " photos selected");
    }

    public final void done() {
        // With fewer than two photos the screen stays open.
        if (app.slideList.size() < 2) {
            Toast.makeText(this, "Select at least 2 photos", Toast.LENGTH_SHORT).show();
            return;
        }
        // Returns to the preview only when the preview launched this screen with
        // extra_from_preview and galleryOpen is false. Otherwise galleryOpen is cleared and a new
        // VideoPreview starts.
        if (getIntent().getBooleanExtra("extra_from_preview", false) && !MyApp1.galleryOpen) {
            setResult(RESULT_OK);
        } else {
            MyApp1.galleryOpen = false;
            startActivity(new Intent(this, VideoPreview.class));
        }
        finish();
    }

    /** The album's photos (a tap adds one), or the chosen ones (a tap takes one out). */
    public final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {
        public final boolean chosen;

        public PhotoAdapter(boolean chosen) {
            this.chosen = chosen;
        }

        public final List<Slide> photos() {
            // Read again on every call, so the rows follow the current album and picks. With no
            // album chosen, the unknown key gives a new empty list, so the grid is empty.
            return chosen ? app.slideList : app.getAlbumImages(app.selectedAlbum);
        }

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PhotoHolder(LayoutInflater.from(VideoGallery.this).inflate(R.layout.vid_item_gallery2, parent, false));
        }

        @Override
        public void onBindViewHolder(PhotoHolder holder, int position) {
            Slide slide = photos().get(position);
            Glide.with(VideoGallery.this).load(slide.imagePath).into(holder.thumb);
            // The strip numbers photos by position (1, 2, 3), and the grid shows how often each
            // photo was picked, with 0 showing no badge. A photo picked twice shows 2 in the grid
            // and appears twice in the strip.
            int count = chosen ? position + 1 : slide.selectionCount;
            holder.count.setText(count == 0 ? "" : String.valueOf(count));
            holder.clickArea.setOnClickListener(v -> {
                if (chosen) {
                    // Uses the row's current position rather than the one captured when the row
                    // was bound.
                    app.removeSelectedImage(holder.getBindingAdapterPosition());
                } else {
                    app.slideList.add(slide);
                    slide.selectionCount++;
                }
                // Both lists show the same state, so both are redrawn after any change.
                chosenList.getAdapter().notifyDataSetChanged();
                if (photoGrid.getAdapter() != null) {
                    photoGrid.getAdapter().notifyDataSetChanged();
                }
                updateCount();
            });
        }

        @Override
        public int getItemCount() {
            return photos().size();
        }

        public final class PhotoHolder extends RecyclerView.ViewHolder {
            final ImageView thumb;
            final TextView count;
            final View clickArea;

            PhotoHolder(View view) {
                super(view);
                thumb = view.findViewById(R.id.item_img2);
                count = view.findViewById(R.id.item_txt2);
                clickArea = view.findViewById(R.id.item_view2);
            }
        }
    }
}
