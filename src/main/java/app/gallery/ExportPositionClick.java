/*
 * On a tap, makes this position MagicExport's current index, points the shared thumbAdapter at
 * MagicExport.selectedPaths and redraws it so the selection frame moves.
 */
package app.gallery;

import android.view.View;

import com.video.with.magic.activity.MagicExport;

public final class ExportPositionClick implements View.OnClickListener {
    public final ExportThumbAdapter owner;
    public final int position;

    /**
     * owner.context must be a MagicExport, or the cast throws ClassCastException.
     */
    @Override
    public final void onClick(View view) {
        ((MagicExport) this.owner.context).currentIndex = this.position;
        ExportThumbAdapter adapter = MagicExport.thumbAdapter;
        adapter.paths = MagicExport.selectedPaths;
        adapter.notifyDataSetChanged();
    }

    public ExportPositionClick(ExportThumbAdapter exportThumbAdapter, int i) {
        this.owner = exportThumbAdapter;
        this.position = i;
    }
}
