/*
 * Tests the start screen, the back-press exit paths and the install-referrer receiver. The first
 * test opens a fresh `VideoFirst` for each button and checks which screen it starts. The two
 * back-press tests differ only in connectivity: `goOnline` gives the active network a validated
 * capability, and back then opens `Activity_Exit` instead of a confirm dialog. The referrer test
 * watches `ACTION_UPDATE_DATA` local broadcasts and reads `LocalBroadcastManager`'s private
 * receiver map by reflection. It checks that `VideoHome` registers its receiver while resumed and
 * drops it on pause, and that only the first referrer is stored.
 */
package com.video.with.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import app.promo.PromoApps;
import com.renvomex.birthdayvideo.slideshow.Activity_Exit;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;
import com.renvomex.birthdayvideo.slideshow.VideoHome;
import com.video.with.animation.act.VideoFirst;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import prefs.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class ExitAndReferrerTest {

    private static void goOnline() {
        // The shadowed `ConnectivityManager` is changed in place, so any later lookup of the
        // active network's capabilities in the same test sees `NET_CAPABILITY_VALIDATED`.
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    @Test
    public void theStartScreenOpensEachOfItsScreens() {
        // Each button id maps to a suffix of the screen class it must open; suffixes are used
        // because the target packages differ. `Map.of` takes up to ten pairs, and these are eight.
        Map<Integer, String> screens = Map.of(R.id.multi_slash, "act.VideoGallery", R.id.magic_slash, "activity.MagicThemes",
                R.id.creation_slash, "act.VideoCreation", R.id.withName, "files.ScreenEnterName",
                R.id.withVoice, "files.ScreenSongForSpeak", R.id.withBirthdaySong, "files.ScreenFamilySong",
                R.id.creationName, "files.ScreenSavedTextNameMain", R.id.creationVoice, "files.ScreenSavedVoiceMain");
        for (Map.Entry<Integer, String> screen : screens.entrySet()) {
            // A fresh start screen per entry keeps each click's started intent separate, whatever
            // order the map iterates in.
            VideoFirst first = Robolectric.buildActivity(VideoFirst.class).setup().get();
            first.findViewById(screen.getKey()).performClick();
            assertTrue(shadowOf(first).getNextStartedActivity().getComponent().getClassName().endsWith(screen.getValue()));
            // The creations list makes a share screen go back to it; a new project does not.
            if (screen.getKey() == R.id.creation_slash || screen.getKey() == R.id.multi_slash || screen.getKey() == R.id.magic_slash) {
                // `MyApp1.creationOpened` is static and persists across loop passes, so it is
                // checked after each of the three clicks. It must be true after the creations
                // button and false after the other two.
                assertEquals(screen.getKey() == R.id.creation_slash, MyApp1.creationOpened);
            }
        }
    }

    @Test
    public void backWithTheGateClosedAsksAndYesFinishes() {
        VideoFirst first = Robolectric.buildActivity(VideoFirst.class).setup().get();
        first.onBackPressed();
        // Without the validated network, back shows an androidx alert dialog rather than starting
        // a screen.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's handler runs on the main looper, so it is idled before finishing
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isFinishing());
    }

    @Test
    public void backWithTheGateOpenShowsTheExitScreenWithItsPromoList() {
        goOnline();
        VideoFirst first = Robolectric.buildActivity(VideoFirst.class).setup().get();
        first.onBackPressed();
        Intent exitIntent = shadowOf(first).getNextStartedActivity();
        assertEquals(Activity_Exit.class.getName(), exitIntent.getComponent().getClassName());

        // The three static `PromoApps` lists are read by index, so one entry is added to each
        // before the exit screen builds its adapter.
        PromoApps.icons.add("http://127.0.0.1/icon.png");
        PromoApps.titles.add("Party Maker");
        PromoApps.links.add("market://details?id=party.maker");
        Activity_Exit exit = Robolectric.buildActivity(Activity_Exit.class, exitIntent).setup().get();
        RecyclerView promos = exit.findViewById(R.id.exit_promo_list);
        // A `RecyclerView` creates view holders only after measure and layout; without them the
        // holder lookup below would return null.
        promos.measure(0, 0);
        promos.layout(0, 0, 720, 1000);
        promos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardview123).performClick();
        // Clicking the card must start an intent whose data is that entry's link.
        assertEquals("market://details?id=party.maker", shadowOf(exit).getNextStartedActivity().getData().toString());

        exit.findViewById(R.id.exit_yes).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void theReferrerIsKeptOnceAndReachesAResumedHome() throws Exception {
        // Resuming `VideoHome` is what registers `updateReceiver`, checked below.
        ActivityController<VideoHome> home = Robolectric.buildActivity(VideoHome.class).create().start().resume();
        List<Intent> heard = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        // This extra receiver counts every `ACTION_UPDATE_DATA` broadcast the referrer receiver
        // sends.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter("ACTION_UPDATE_DATA"));
        // `mReceivers` is private in `LocalBroadcastManager` and keyed by receiver, so reflection
        // is the only way to check registration directly.
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        Map<?, ?> registered = (Map<?, ?>) receivers.get(LocalBroadcastManager.getInstance(app));
        assertTrue(registered.containsKey(home.get().updateReceiver));

        PackageStatusReceiver receiver = new PackageStatusReceiver();
        receiver.onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=first"));
        SharedPreferences prefs = PreferenceHelper.getPreferences(app);
        // The date saved with the first referrer, compared after the second delivery.
        long date = prefs.getLong("REFERRER_DATE", 0);
        receiver.onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=second"));
        // `LocalBroadcastManager` delivers on the main looper, so `heard` fills only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        // The second referrer must change neither the stored data nor its date, yet the count
        // below expects one broadcast per delivery.
        assertEquals("utm_source=first", prefs.getString("REFERRER_DATA", null));
        assertEquals(date, prefs.getLong("REFERRER_DATE", -1));
        assertEquals(2, heard.size());

        home.pause();
        // Pausing must remove the home screen's receiver from the same map.
        assertFalse(registered.containsKey(home.get().updateReceiver));
    }
}
