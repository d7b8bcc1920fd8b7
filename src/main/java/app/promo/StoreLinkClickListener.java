/*
 * Click handler for one promo row. It reads the row's link from the shared PromoApps list when
 * clicked, not when the listener is built.
 */
package app.promo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;


/**
 * Opens the string stored at this position in PromoApps.links as a VIEW link.
 */
public final class StoreLinkClickListener implements View.OnClickListener {
    public final AdAdapter adapter;
    public final int position;

    public StoreLinkClickListener(AdAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // A null entry makes the click do nothing. A link that no installed app can open produces
        // a long toast instead of an uncaught exception.
        if (PromoApps.links.get(this.position) != null) {
            Uri parse = Uri.parse((String) PromoApps.links.get(this.position));
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            try {
                this.adapter.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this.adapter.activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
            }
        }
    }
}
