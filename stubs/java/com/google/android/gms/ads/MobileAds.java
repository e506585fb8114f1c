// Stand-in for the ads SDK's MobileAds: there is no ad service to initialise.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing, where the SDK starts its ad service.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
