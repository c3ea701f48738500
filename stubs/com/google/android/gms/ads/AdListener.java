// Stand-in for the ads SDK's AdListener, which no registry here serves: the callbacks the screens
// override, each doing nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
