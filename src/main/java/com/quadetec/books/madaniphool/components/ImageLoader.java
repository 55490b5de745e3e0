/*
 * Loads images into views with Picasso from three kinds of source: gallery files on disk, web
 * URLs, and a thumbnail file that is filled from the web on first use. Each loader hides the given
 * progress bar and shows the view once Picasso finishes, and swaps in an error drawable when the
 * load fails. Two helpers turn the screen width into a grid column count. The thumbnail path comes
 * from FileUtils, which ties this cache to the external files folder that FileUtils.clearCache
 * deletes.
 */
package com.quadetec.books.madaniphool.components;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.quadetec.books.madaniphool.R;

import java.io.File;
import java.io.FileOutputStream;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageLoader {

    /**
     * Divides by the display density and rounds half up, so 300 at density 2.0 gives 150, and 301
     * gives 151 (150.5 + 0.5 = 151.0). It reads the system resources, so it needs no context.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp / displayMetrics.density + 0.5f);
        return px;
    }

    /**
     * Passes the screen width in pixels through dpToPx, divides by the thumbnail width dimension,
     * and never returns fewer than 2 columns. A width of 360 with a 150 dimension gives 2 by
     * integer division; with a 200 dimension it gives 1, which is raised to 2.
     */
    public static int calculateColumnCount(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = dpToPx(displayMetrics.widthPixels);
        int columnWidth = (int) activity.getResources()
                .getDimension(R.dimen.gallery_thumbnail_width);
        int columnCount = width / columnWidth;
        if (columnCount >= 2) {
            return columnCount;
        }
        else {
            return 2;
        }
    }

    /**
     * Loads gallery/<filename>.jpg from disk. Both outcomes end with the bar hidden and the view
     * shown, and on failure resourceLoadingError is drawn. A non-null attacher is updated after
     * either outcome so that its zoom state fits the new drawable.
     */
    public static void loadGalleryImage(final Context context, final ImageView imageView, final ProgressBar progressBar, String filename, final int resourceLoadingError, final PhotoViewAttacher listener) {
        String path = FileUtils.getImagePath(filename);
        File file = new File(path);
        Picasso.with(context)
                .load(file)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                        if (listener != null) {
                            listener.update();
                        }
                    }

                    @Override
                    public void onError() {
                        progressBar.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageDrawable(context.getResources().getDrawable(resourceLoadingError));
                        if (listener != null) {
                            listener.update();
                        }
                    }
                });
    }

    /**
     * Same as loadGalleryImage, but the source is url and the second callback sets ic_web.
     */
    public static void loadWebImage(final Context context, final ImageView imageView, final ProgressBar progressBar, String url, final PhotoViewAttacher listener) {
        Picasso.with(context)
                .load(url)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                        if (listener != null) {
                            listener.update();
                        }
                    }

                    @Override
                    public void onError() {
                        progressBar.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_web));
                        if (listener != null) {
                            listener.update();
                        }
                    }
                });
    }

    /**
     * Tries the cached thumbnail file for fileCreated first. If that fails and the device is
     * online, url is shown instead and then fetched a second time as a bitmap, which a background
     * thread writes to the thumbnail path as a JPEG at quality 100 so the next call can load it
     * from disk. When offline, or when url also fails, resourceErrorImage is shown. The cached
     * file keeps the .thm name although its bytes are JPEG.
     */
    public static void loadImageAndCache(final Context context, final ImageView imageView, final ProgressBar progressBar, String fileCreated, final String url, final int resourceErrorImage) {
        String pictureFilename = fileCreated;
        String path = FileUtils.getThumbnailPath(context, pictureFilename);
        final File file = new File(path);
        Picasso.with(context)
                .load(file)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        // Passing false for showToast means this check never vibrates.
                        boolean connected = NetworkUtils.checkNetworkAndVibrate(context, false, false);
                        if (connected) {
                            Picasso.with(context)
                                    .load(url)
                                    .noFade()
                                    .into(imageView, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            progressBar.setVisibility(View.GONE);
                                            imageView.setVisibility(View.VISIBLE);

                                            Picasso.with(context)
                                                    .load(url)
                                                    .noFade()
                                                    .into(new Target() {
                                                        @Override
                                                        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                                                            // The write runs on its own thread, away from the
                                                            // thread that delivers this callback. A failure is
                                                            // only printed, and the next call then finds no
                                                            // usable file and goes back to the web.
                                                            Thread thread = new Thread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    try {
                                                                        // Creates the file if absent; FileOutputStream then
                                                                        // truncates any existing content.
                                                                        file.createNewFile();
                                                                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                                                                        try {
                                                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                                                                        } finally {
                                                                            // Closed in finally so the stream is released even
                                                                            // when compress throws.
                                                                            fileOutputStream.close();
                                                                        }
                                                                    }
                                                                    catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            });
                                                            thread.start();
                                                        }

                                                        @Override
                                                        public void onBitmapFailed(Drawable errorDrawable) {
                                                            // Do nothing.
                                                        }

                                                        @Override
                                                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                                                            // Do nothing.
                                                        }
                                                    });
                                        }

                                        @Override
                                        public void onError() {
                                            progressBar.setVisibility(View.GONE);
                                            imageView.setVisibility(View.VISIBLE);
                                            imageView.setImageDrawable(context.getResources().getDrawable(resourceErrorImage));
                                        }
                                    });
                        }
                        else {
                            progressBar.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setImageDrawable(context.getResources().getDrawable(resourceErrorImage));
                        }
                    }
                });
    }

    /**
     * Loads only from the local thumbnail file, with no network fallback and no progress bar. On
     * failure resourceErrorImage is drawn; on success nothing more is done.
     */
    public static void loadThumbnail(Context context, final ImageView imageView, String filename, final int resourceErrorImage) {
        String path = FileUtils.getThumbnailPath(context, filename);
        if (path == null) {
            imageView.setImageDrawable(context.getResources().getDrawable(resourceErrorImage));
        }
        else {
            File file = new File(path);
            Picasso.with(context)
                    .load(file)
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            imageView.setImageDrawable(context.getResources().getDrawable(resourceErrorImage));
                        }
                    });
        }

    }
}
