// Stand-in for the ad service's AdListener (the real one can't be had here).
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdClosed()
    {
    }

    public void onAdLoaded()
    {
    }
}
