/*
 * Shows the photos of the shared list app.slideList in a vertical list and lets the user drag them
 * up or down. Each drag step swaps entries in that list itself, so the new order lives in the
 * app-wide state. The adapter reads app.slideList on every bind and count. The touch callback
 * changes the list and then tells the adapter what moved.
 */
package com.video.with.animation.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;

import java.util.Collections;

/** Reorders the slideshow's photos by dragging; Done returns RESULT_OK, Back RESULT_CANCELED. */
public class VideoReArrange extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vid_rearrange);
        setSupportActionBar(findViewById(R.id.main_toolbar1));
        MyApp1 app = MyApp1.instance;
        RecyclerView list = findViewById(R.id.rearrange_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps no copy of the photos: the count and every bound row come straight
        // from app.slideList, so they follow its current order.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the
                // child views are looked up by id on each bind.
                return new RecyclerView.ViewHolder(LayoutInflater.from(VideoReArrange.this).inflate(R.layout.vid_item_gallery3, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The label is the 1-based position, so position 0 reads "Photo 1".
                Glide.with(VideoReArrange.this).load(app.slideList.get(position).imagePath)
                        .into((ImageView) holder.itemView.findViewById(R.id.item_img2));
                ((TextView) holder.itemView.findViewById(R.id.item_txt2)).setText("Photo " + (position + 1));
                // The shared item layout has a check box that has no use here, so it is hidden.
                holder.itemView.findViewById(R.id.item_chk2).setVisibility(View.GONE);
            }

            @Override
            public int getItemCount() {
                return app.slideList.size();
            }
        };
        list.setAdapter(adapter);
        // Only vertical drags are enabled; the swipe flags are 0, so onSwiped does nothing.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // The list entries are swapped before the adapter is notified, so the data and the
                // shown rows agree; dragging row 2 onto row 1 swaps entries 2 and 1 of
                // app.slideList.
                Collections.swap(app.slideList, from.getBindingAdapterPosition(), to.getBindingAdapterPosition());
                adapter.notifyItemMoved(from.getBindingAdapterPosition(), to.getBindingAdapterPosition());
                // Returning true tells ItemTouchHelper the move was taken.
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(list);
        // No data goes back with the result; the new order is already in app.slideList.
        findViewById(R.id.rearrange_done).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }
}
