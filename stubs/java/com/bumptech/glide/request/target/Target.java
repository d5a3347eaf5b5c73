// Stand-in for Glide's Target: what a loaded image is put into (for into(ImageView), the ImageView).
package com.bumptech.glide.request.target;

public interface Target<R> {

    void onResourceReady(R resource);
}
