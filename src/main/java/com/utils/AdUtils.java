/*
 * Static ad helpers that share the mutable fields mInterstitial, adRequest and audioPlay_showAd.
 * showBannerAd keeps a banner hidden until its ad loads. loadAdmobInterstitial checks
 * MainActivity.is_active, then plays a notification sound and loads an interstitial that is shown
 * as soon as it loads. The audio-play flow splits this into two steps:
 * loadAdmobInterstitial_audioPlay preloads only while audioPlay_showAd is true, and
 * showAdmobInterstitial_audioPlay shows the preloaded ad and clears the flag. getDeviceId returns
 * an uppercase MD5 hex string of the device's ANDROID_ID.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.melvolio.quran.audio.MainActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AdUtils {
    /**
     * Every load call replaces this shared instance, so the show methods always act on the ad
     * requested most recently.
     */
    public static InterstitialAd mInterstitial;
    public static AdRequest adRequest;
    private static boolean isGooglePlayServiceAvailable;
    public static int CURRENT_AD = 0;
    /**
     * Both download tasks set this to true in onPreExecute, and showAdmobInterstitial_audioPlay
     * sets it back to false after showing, so one interstitial is allowed for each download start.
     */
    public static boolean audioPlay_showAd = false;

    public static void showAd(Context context) {
        try {
            // The availability result is stored in the static field and overwritten on every call;
            // only a ClassCastException is caught here.
            isGooglePlayServiceAvailable = Utils.isGooglePlayServiceAvailable(context);
            if (isGooglePlayServiceAvailable) {
                showInterstitalAd(context);
            }
        } catch (ClassCastException classExceptionObj) {
            classExceptionObj.printStackTrace();
        }
    }

    public static void showInterstitalAd(final Context context) {
        Log.v("advert", "ager method is called");
    }

    public static String getDeviceId(Context context) {
        String android_id = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        // getMD5 returns 32 lowercase hex characters, or an empty string if MD5 is unavailable,
        // and the result is uppercased here.
        String deviceId = getMD5(android_id).toUpperCase();
        return deviceId;
    }

    public static final String getMD5(final String s) {
        String digest = "";
        try {
            // Create MD5 Hash
            MessageDigest digester = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the bytes are hashed exactly as that
            // charset encodes the string.
            digester.update(s.getBytes());
            byte[] messageDigest = digester.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF maps a signed byte into 0..255, so -1 gives "ff" and not
                // "ffffffff". The padding turns 0x0a into "0a", so each of the 16 digest bytes
                // adds exactly two characters.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            digest = hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

    public static void showBannerAd(final AdView adView, Activity context) {
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        };
        adView.setAdListener(adListener);
        // The listener is registered and the view hidden before loadAd, so the view becomes
        // visible only through onAdLoaded.
        adView.setVisibility(View.GONE);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void loadAdmobInterstitial(Activity activity) {
        // When the main activity is not active, the whole method does nothing: there is no toast,
        // no sound and no request.
        if(MainActivity.is_active) {
            Toast.makeText(activity, "Ad may be displayed within few seconds..", Toast.LENGTH_LONG).show();


            try {

                // The sound is in its own try block, so a ringtone failure is logged and the
                // interstitial request still goes ahead.
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(activity, notification);
                r.play();
            } catch (Exception e) {
                e.printStackTrace();
            }


            mInterstitial = new InterstitialAd(activity);
            mInterstitial.setAdUnitId(Constants.MY_INTERSTITIAL_UNIT_ID);
            adRequest = new AdRequest.Builder().build();

            mInterstitial.loadAd(adRequest);
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // is_active is checked again on load, because the activity may have become
                    // inactive while the request was in flight.
                    if (mInterstitial.isLoaded() && MainActivity.is_active) {
                        mInterstitial.show();
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
            });
        }
    }


    public static void loadAdmobInterstitial_audioPlay(Activity activity) {


        Log.v("advert", "my audio_play method is called");
        Log.v("advert", "MainActivity.is_active: "+MainActivity.is_active);
        Log.v("advert", "audioPlay_showAd: "+audioPlay_showAd);

        // A preload happens only after a download has set audioPlay_showAd; otherwise
        // mInterstitial keeps whatever it held before.
        if (MainActivity.is_active && audioPlay_showAd) {
            mInterstitial = new InterstitialAd(activity);
            mInterstitial.setAdUnitId(Constants.MY_INTERSTITIAL_UNIT_ID);
            adRequest = new AdRequest.Builder().build();

            mInterstitial.loadAd(adRequest);
            // This listener never shows the ad; showing is left to
            // showAdmobInterstitial_audioPlay.
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (mInterstitial.isLoaded()) {
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
            });
        }
    }


    public static void showAdmobInterstitial_audioPlay(Activity activity) {


        // The null and isLoaded checks make this a no-op if no preload was made or the preload has
        // not finished, and in that case the flag stays true.
        if (MainActivity.is_active && mInterstitial != null && mInterstitial.isLoaded()) {
            mInterstitial.show();
            audioPlay_showAd = false;
        }
    }

}
