/*
 * Handles the Play Store install-referrer broadcast. It first checks the intent, its action and
 * its extras. It then records in the app's shared preferences the time a referrer first arrived
 * and the first referrer string. Last, it tells in-process listeners through a local broadcast.
 * Each value is written only when its key is absent, so later broadcasts never overwrite it. A
 * separate static helper turns a Base64 string of DES ciphertext back into text.
 */
package com.video.with.animation;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.util.Base64;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renvomex.birthdayvideo.slideshow.MyApp1;

import prefs.PreferenceHelper;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Date;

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
        // Starts as the input, so any caught crypto or encoding failure returns the message
        // unchanged rather than null.
        String decryptedText = message;
        byte[] keyAsBytes;
        try {
            String myEncryptionKey = "YOUR_KEY";
            keyAsBytes = myEncryptionKey.getBytes("UTF8");
            // DESKeySpec reads only the first 8 bytes of the key. A shorter key throws
            // InvalidKeyException, which is caught below and leaves the input to be returned as
            // is.
            KeySpec myKeySpec = new DESKeySpec(keyAsBytes);
            SecretKeyFactory mySecretKeyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = mySecretKeyFactory.generateSecret(myKeySpec);
            // Android's Base64 decoder throws IllegalArgumentException on malformed input. That
            // exception is not among those caught here, so it reaches the caller.
            byte[] encrypedPwdBytes = Base64.decode(message, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] decrypedValueBytes = cipher.doFinal(encrypedPwdBytes);
            // The plaintext bytes become a String using the platform default charset.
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
        if (!"com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            StringBuilder sb = new StringBuilder("Wrong action! Expected: com.android.vending.INSTALL_REFERRER but was: ");
            sb.append(intent.getAction());
            Log.e("ReferrerReceiver", sb.toString());
            return;
        }
        BaseBundle extras = intent.getExtras();
        // Returning here keeps extras non-null for the lookup of "referrer" further down.
        if (intent.getExtras() == null) {
            Log.e("ReferrerReceiver", "No data in intent");
            return;
        }
        Context applicationContext = context.getApplicationContext();
        // Wall-clock milliseconds since the epoch, stored as the date the referrer was first seen.
        long time = new Date().getTime();
        String config = MyApp1.appConfig;
        SharedPreferences preferences = PreferenceHelper.getPreferences(applicationContext.getApplicationContext());
        // Only the first broadcast sets the date, and apply() writes it asynchronously.
        if (!preferences.contains("REFERRER_DATE")) {
            preferences.edit().putLong("REFERRER_DATE", time).apply();
        }
        Context referrerContext = context.getApplicationContext();
        // The cast expects the "referrer" extra to be a String. A missing extra yields null.
        String referrer = (String) extras.get("referrer");
        SharedPreferences referrerPreferences = PreferenceHelper.getPreferences(referrerContext.getApplicationContext());
        // As with the date, the first stored referrer wins and later ones are ignored, though the
        // update broadcast below is still sent each time.
        if (!referrerPreferences.contains("REFERRER_DATA")) {
            referrerPreferences.edit().putString("REFERRER_DATA", referrer).apply();
        }
        // Deliver the update broadcast to the matching local receivers.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_UPDATE_DATA"));
    }
}
