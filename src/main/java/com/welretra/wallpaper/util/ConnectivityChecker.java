/*
 * Shared singleton that reports whether the active network is available and connected. getInstance
 * stores the application context in a static field that isNetworkAvailable reads, so getInstance
 * has to be called first.
 */
package com.welretra.wallpaper.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectivityChecker
{
    ConnectivityManager connectivityManager;
    boolean connected = false;
    static Context context;

    private static ConnectivityChecker instance = new ConnectivityChecker();

    public static ConnectivityChecker getInstance(Context ctx)
    {
        context = ctx.getApplicationContext();
        return instance;
    }

    public boolean isNetworkAvailable()
    {
        try
        {
            connectivityManager = (ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected ();
            return connected;

        }
        catch (Exception e)
        {
            System.out.println ("CheckConnectivity Exception: " + e.getMessage ());
            Log.v ("connectivity", e.toString ());
        }
        // Reached only after an exception; it returns the previous successful result, or false if
        // there was none.
        return connected;
    }
}
