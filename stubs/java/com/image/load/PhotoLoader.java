// Replacement for com.image.load.PhotoLoader: from(context).load(url).into(imageView), handed on to Picasso 2.71828.
package com.image.load;

import android.content.Context;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class PhotoLoader {
    private static Picasso fallback;
    private final Picasso picasso;

    private PhotoLoader(Picasso picasso) {
        this.picasso = picasso;
    }

    public static PhotoLoader from(Context context) {
        return new PhotoLoader(picasso(context));
    }

    public RequestCreator load(String url) {
        return picasso.load(url);
    }

    /** Picasso's singleton; built here when Picasso's own provider has not given it a context. */
    private static synchronized Picasso picasso(Context context) {
        try {
            return Picasso.get();
        } catch (IllegalStateException e) {
            if (fallback == null) fallback = new Picasso.Builder(context.getApplicationContext()).build();
            return fallback;
        }
    }
}
