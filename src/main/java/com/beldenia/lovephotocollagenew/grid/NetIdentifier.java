/*
 * Checks connectivity through the system ConnectivityManager, using the context given at
 * construction.
 */
package com.beldenia.lovephotocollagenew.grid;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class NetIdentifier
{

    private final Context context;

    public NetIdentifier(Context context)
    {
        this.context = context;
    }

    public boolean isInterNetExist()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network at all, and also when one exists but is
        // not connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
