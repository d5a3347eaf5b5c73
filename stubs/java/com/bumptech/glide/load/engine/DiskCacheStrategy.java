// Stand-in for Glide's DiskCacheStrategy: only NONE, no disk cache (the stand-in keeps none).
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {

    public static final DiskCacheStrategy NONE = new DiskCacheStrategy();

    private DiskCacheStrategy() {
    }
}
