/*
 * Stand-in for Baidu's banner ad SDK (not served; an ad service is not rebuilt here). It is a
 * plain labelled strip in the banner's place: it fetches no ad and calls no listener method.
 */
package com.baidu.appx;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BDBannerAd extends TextView {
    public BDBannerAd(Activity activity, String appId, String adId) {
        super(activity);
        setText("广告");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.GRAY);
        setPadding(0, 8, 0, 8);
    }

    /** No ad is fetched, so the size is not used. */
    public void setAdSize(int adSize) {
    }

    /** No ad is fetched, so the listener is never called. */
    public void setAdListener(BannerAdListener listener) {
    }

    public interface BannerAdListener {
        void onAdvertisementDataDidLoadSuccess();

        void onAdvertisementDataDidLoadFailure();

        void onAdvertisementViewDidShow();

        void onAdvertisementViewDidClick();

        void onAdvertisementViewWillStartNewIntent();
    }
}
