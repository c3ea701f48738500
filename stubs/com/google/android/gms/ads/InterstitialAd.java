// Stand-in for the ads SDK's InterstitialAd, which no registry here serves: a request loads at
// once with nothing sent to any network, and show() opens the loaded ad and closes it at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** Nothing is fetched, so the unit id is not needed. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Loads complete at once, so none is ever in progress. */
    public boolean isLoading() {
        return false;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        // Closes at once; in the SDK the user dismisses it.
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
