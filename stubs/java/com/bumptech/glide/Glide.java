// Stand-in for the Glide image loading library's entry point: with(context) starts an image request.
package com.bumptech.glide;

import android.content.Context;

public final class Glide {

    private Glide() {
    }

    public static RequestBuilder with(Context context) {
        return new RequestBuilder(context);
    }
}
