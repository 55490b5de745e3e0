package com.quadetec.books.madaniphool.components;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.b.a.g;
import com.android.b.a.i;
import com.android.b.k;

/**
 * One instance per process, built from the context of the first getInstance call. Later contexts
 * are ignored.
 */
public class VolleySingleton {

    public static final String TAG = "h";

    private static VolleySingleton instance = null;

    private k requestQueue;
    private g imageLoader;

    private VolleySingleton(Context context) {
        requestQueue = i.a(context);
        imageLoader = new g(requestQueue,
                new g.a_2(){
                    private final android.support.v4.f.g<String, Bitmap> cache=new android.support.v4.f.g<String, Bitmap>(20);
                });
    }

    public k getRequestQueue() {
        return requestQueue;
    }

    /**
     * Unsynchronized lazy creation, so the first call should come from a single thread.
     */
    public static VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

}
