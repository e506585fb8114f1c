/*
 * Keeps one process-wide Context set by initialize. It hands out that context, its resources, the
 * context cast to an Activity, or that Activity's root view to callers with no context of their
 * own. Each getter throws NullPointerException until initialize has run.
 */
package com.welretra.wallpaper.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

public class AppContext {
    private static Context context;

    public static int getColor(int id) {
	return getContext().getResources().getColor(id);
    }

    public static Context getContext() {
	synchronized (AppContext.class) {
	    if (context == null) {
		throw new NullPointerException("Call Base.initialize(context) within your Application onCreate() method.");
	    }
	    return context;
	}
    }

    public static void initialize(Context context) {
	// A later call replaces the stored context for every caller.
	AppContext.context = context;
    }

    /**
     * Casts the stored context, so this method and getRootView need initialize to have been given
     * an Activity.
     */
    public static Activity getActivity() {
	synchronized (AppContext.class) {
	    if (context == null) {
		throw new NullPointerException("Call Base.initialize(context) within your Application onCreate() method.");
	    }
	    return (Activity) context;
	}
    }

    public static Resources getResources() {
	return getContext().getResources();
    }

    public static View getRootView()

    {
	return getActivity().getWindow().getDecorView().getRootView();
    }

}
