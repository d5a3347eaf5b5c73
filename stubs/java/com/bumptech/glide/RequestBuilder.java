// Stand-in for Glide's RequestBuilder: one image request. into(ImageView) shows the placeholder, loads the
// model (a File, a URL String or a resource id) on a background thread, then on the main thread reports the
// result to the listener and, unless the listener returns true, puts the image into the ImageView.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class RequestBuilder {

    private static final Executor LOADER = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "image-load");
        thread.setDaemon(true);
        return thread;
    });
    // The request last started for each ImageView; the result of an earlier one for that view is dropped.
    private static final Map<ImageView, RequestBuilder> CURRENT = new WeakHashMap<>();

    private final Context context;
    private Object model;
    private int placeholderId;
    private RequestListener<Drawable> listener;

    RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder load(Object model) {
        this.model = model;
        return this;
    }

    // No memory cache is kept here: every request loads its model anew.
    public RequestBuilder skipMemoryCache(boolean skip) {
        return this;
    }

    // No disk cache is kept here: every request loads its model anew.
    public RequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public RequestBuilder placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestBuilder listener(RequestListener<Drawable> listener) {
        this.listener = listener;
        return this;
    }

    public void into(ImageView view) {
        CURRENT.put(view, this);
        if (placeholderId != 0)
            view.setImageResource(placeholderId);
        Target<Drawable> target = view::setImageDrawable;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        LOADER.execute(() -> {
            Drawable drawable = null;
            GlideException error = null;
            try {
                drawable = loadDrawable();
            } catch (Exception e) {
                error = new GlideException("Failed to load " + model, e);
            }
            Drawable result = drawable;
            GlideException failure = error;
            mainHandler.post(() -> deliver(view, target, result, failure));
        });
    }

    // Drops the result of the request last started for the view.
    public void clear(ImageView view) {
        CURRENT.remove(view);
    }

    private Drawable loadDrawable() throws IOException {
        if (model instanceof Integer)
            return context.getDrawable((Integer) model);
        try (InputStream in = model instanceof File
                ? new FileInputStream((File) model) : new URL((String) model).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null)
                throw new IOException("Not an image: " + model);
            return new BitmapDrawable(context.getResources(), bitmap);
        }
    }

    private void deliver(ImageView view, Target<Drawable> target, Drawable drawable, GlideException error) {
        if (CURRENT.get(view) != this)
            return;
        CURRENT.remove(view);
        if (drawable == null) {
            if (listener != null)
                listener.onLoadFailed(error, model, target, true);
        } else {
            DataSource dataSource = model instanceof String ? DataSource.REMOTE : DataSource.LOCAL;
            if (listener == null || !listener.onResourceReady(drawable, model, target, dataSource, true))
                target.onResourceReady(drawable);
        }
    }
}
