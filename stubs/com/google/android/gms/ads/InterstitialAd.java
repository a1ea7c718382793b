// Stand-in for the ad service's interstitial (the real one can't be had here): fetches no ad. It
// counts as loaded once loadAd was called, and show() closes it at once through the listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
    }

    /**
     * Loaded at once here; the real ad loads asynchronously.
     */
    public void loadAd(AdRequest adRequest)
    {
        loaded = true;
    }

    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void show()
    {
        // An interstitial shows once
        loaded = false;
        adListener.onAdClosed();
    }
}
