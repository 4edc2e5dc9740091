package com.zenvarix.kuaiji.connection;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One RequestQueue for the whole app, made on the application context given by init.
 */
public class VolleySingleton {
    private static VolleySingleton sInstance;
    private final RequestQueue mRequestQueue;

    private VolleySingleton(Context context) {
        // The application context keeps the queue from holding on to the activity that made it.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Called once by the Application; a new application replaces the queue of an earlier one.
     */
    public static synchronized void init(Context context) {
        if (sInstance != null) {
            // Stopping the old queue ends its threads before the reference to it is dropped.
            sInstance.mRequestQueue.stop();
        }
        sInstance = new VolleySingleton(context);
    }

    public static synchronized VolleySingleton getInstance() {
        // Null until init has run.
        return sInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        mRequestQueue.add(req);
    }

    /**
     * Drops the queued and running requests with this tag; their listeners are not called.
     */
    public void cancelAll(Object tag) {
        mRequestQueue.cancelAll(tag);
    }
}
