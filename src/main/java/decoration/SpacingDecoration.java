/*
 * Gives every item the same inset on all four sides, so neighbouring items end up 2 * space apart
 * and edge items sit space from the list's border.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Puts the same spacing around every item. */
public final class SpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Inset in pixels.
     */
    private final int space;

    public SpacingDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
