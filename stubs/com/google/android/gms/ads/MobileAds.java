// Stand-in for the ads SDK's MobileAds, which no registry here serves: it only takes the call.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
