package com.dradaria.view;

import android.content.res.Resources;
import android.graphics.Movie;

/**
 * Decodes a GIF resource for GifView.
 */
final class MovieLoader {
    private MovieLoader() {
    }

    static Movie load(Resources res, int id) {
        return Movie.decodeStream(res.openRawResource(id));
    }
}
