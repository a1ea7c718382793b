// Stand-in for the ad service's AdRequest (the real one can't be had here): carries nothing.
package com.google.android.gms.ads;

public class AdRequest
{
    public static class Builder
    {
        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
