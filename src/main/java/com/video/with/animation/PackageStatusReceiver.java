package com.video.with.animation;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.BaseBundle;
import android.support.v4.media.b;
import android.util.Base64;
import android.util.Log;

import broadcast.LocalBroadcaster;

import com.renvomex.birthdayvideo.slideshow.MyApp1;

import prefs.PreferenceHelper;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class PackageStatusReceiver extends BroadcastReceiver {

    @SuppressLint("TrulyRandom")
    public static String decrypt(String message) {
        String decryptedText = message;
        byte[] keyAsBytes;
        try {
            String myEncryptionKey = "YOUR_KEY";
            // DESKeySpec reads the first 8 bytes of the key. A key shorter than 8 bytes throws
            // InvalidKeyException, so the message comes back as is.
            keyAsBytes = myEncryptionKey.getBytes("UTF8");
            KeySpec myKeySpec = new DESKeySpec(keyAsBytes);
            SecretKeyFactory mySecretKeyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = mySecretKeyFactory.generateSecret(myKeySpec);
            byte[] encrypedPwdBytes = Base64.decode(message, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] decrypedValueBytes = cipher.doFinal(encrypedPwdBytes);
            // Decodes the plaintext with the platform default charset.
            decryptedText = new String(decrypedValueBytes);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return decryptedText;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            Log.e("ReferrerReceiver", "Intent is null");
            return;
        }
        // Only the install-referrer broadcast is handled; any other action is logged and ignored.
        if (!"com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            StringBuilder sb = b.b("Wrong action! Expected: com.android.vending.INSTALL_REFERRER but was: ");
            sb.append(intent.getAction());
            Log.e("ReferrerReceiver", sb.toString());
            return;
        }
        BaseBundle extras = intent.getExtras();
        if (intent.getExtras() == null) {
            Log.e("ReferrerReceiver", "No data in intent");
            return;
        }
        Context applicationContext = context.getApplicationContext();
        long time = new Date().getTime();
        String config = MyApp1.appConfig;
        SharedPreferences preferences = PreferenceHelper.getPreferences(applicationContext.getApplicationContext());
        // The first-seen time is written once; later broadcasts keep the original date.
        if (!preferences.contains("REFERRER_DATE")) {
            preferences.edit().putLong("REFERRER_DATE", time).apply();
        }
        Context referrerContext = context.getApplicationContext();
        String referrer = (String) extras.get("referrer");
        SharedPreferences referrerPreferences = PreferenceHelper.getPreferences(referrerContext.getApplicationContext());
        // Only the first referrer is kept, so a later install-referrer broadcast cannot overwrite
        // it.
        if (!referrerPreferences.contains("REFERRER_DATA")) {
            referrerPreferences.edit().putString("REFERRER_DATA", referrer).apply();
        }
        LocalBroadcaster broadcaster = LocalBroadcaster.getInstance(context);
        Intent updateIntent = new Intent("ACTION_UPDATE_DATA");
        // Deliver the update broadcast to the matching local receivers.
        synchronized (broadcaster.receivers) {
            String action = updateIntent.getAction();
            String resolveTypeIfNeeded = updateIntent.resolveTypeIfNeeded(broadcaster.appContext.getContentResolver());
            Uri data = updateIntent.getData();
            String scheme = updateIntent.getScheme();
            Set<String> categories = updateIntent.getCategories();
            boolean debug = (updateIntent.getFlags() & 8) != 0;
            if (debug) {
                Log.v("LocalBroadcastManager", "Resolving type " + resolveTypeIfNeeded + " scheme " + scheme + " of intent " + updateIntent);
            }
            // Only records registered for this exact action are candidates; no list means no
            // receiver gets the update.
            ArrayList records = broadcaster.actions.get(updateIntent.getAction());
            if (records != null) {
                if (debug) {
                    Log.v("LocalBroadcastManager", "Action list: " + records);
                }
                ArrayList matchedRecords = null;
                for (int i = 0; i < records.size(); i++) {
                    LocalBroadcaster.ReceiverRecord receiverRecord = (LocalBroadcaster.ReceiverRecord) records.get(i);
                    if (debug) {
                        Log.v("LocalBroadcastManager", "Matching against filter " + receiverRecord.filter);
                    }
                    // The broadcasting flag stops one record being added twice in a single pass.
                    if (receiverRecord.broadcasting) {
                        if (debug) {
                            Log.v("LocalBroadcastManager", "  Filter's target already added");
                        }
                    } else {
                        int match = receiverRecord.filter.match(action, resolveTypeIfNeeded, scheme, data, categories, "LocalBroadcastManager");
                        if (match >= 0) {
                            if (debug) {
                                Log.v("LocalBroadcastManager", "  Filter matched!  match=0x" + Integer.toHexString(match));
                            }
                            if (matchedRecords == null) {
                                matchedRecords = new ArrayList();
                            }
                            matchedRecords.add(receiverRecord);
                            receiverRecord.broadcasting = true;
                        } else if (debug) {
                            // Negative match codes map to a reason: -1 type, -2 data, -3 action,
                            // -4 category, anything else unknown.
                            String reason = match != -4 ? match != -3 ? match != -2 ? match != -1 ? "unknown reason" : "type" : "data" : "action" : "category";
                            Log.v("LocalBroadcastManager", "  Filter did not match: " + reason);
                        }
                    }
                }
                if (matchedRecords != null) {
                    // The flags are cleared again so the same records can match the next
                    // broadcast.
                    for (int i2 = 0; i2 < matchedRecords.size(); i2++) {
                        ((LocalBroadcaster.ReceiverRecord) matchedRecords.get(i2)).broadcasting = false;
                    }
                    broadcaster.pendingBroadcasts.add(new LocalBroadcaster.BroadcastRecord(updateIntent, matchedRecords));
                    // Delivery happens later on the handler. One queued message drains every
                    // pending record, so a second one is not posted while one is waiting.
                    if (!broadcaster.handler.hasMessages(1)) {
                        broadcaster.handler.sendEmptyMessage(1);
                    }
                }
            }
        }
    }
}
