/*
 * Holds one process-wide Volley request queue and an image loader backed by a small in-memory
 * bitmap cache, both created on first use.
 */
package com.quadetec.books.madaniphool.components;

import android.content.Context;
import android.graphics.Bitmap;

import android.support.v4.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleySingleton {

    public static final String TAG = "h";

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static VolleySingleton instance = null;

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    /**
     * Image requests go through the same queue as other requests, using the cache built below.
     */
    private VolleySingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(requestQueue,
                new ImageLoader.ImageCache(){
                    // Without a sizeOf override this LruCache counts entries, so it keeps at most
                    // 20 bitmaps keyed by URL and evicts the least recently used.
                    private final LruCache<String, Bitmap> cache=new LruCache<String, Bitmap>(20);

                    @Override
                    public Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }

                    @Override
                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * Only the first call's context builds the queue; every later call returns the same instance
     * and ignores its context.
     */
    public static VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

}
