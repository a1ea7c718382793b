// Stand-in for the ad service's banner (the real one can't be had here): fetches no ad, and a
// loaded banner is a plain solid bar.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest)
    {
        // Only turns gray; the real banner fetches an ad.
        setBackgroundColor(Color.GRAY);
    }
}
