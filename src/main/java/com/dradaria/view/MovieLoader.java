/*
 * Reads a raw resource into an android.graphics.Movie and closes the stream whether or not
 * decoding succeeds.
 */
package com.dradaria.view;

import android.content.res.Resources;
import android.graphics.Movie;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a GIF resource for GifView.
 */
final class MovieLoader {
    private MovieLoader() {
    }

    static Movie load(Resources res, int id) {
        InputStream is = res.openRawResource(id);
        try {
            return Movie.decodeStream(is);
        } finally {
            try {
                // A failure to close is ignored, so the decoded Movie is still returned.
                is.close();
            } catch (IOException ignored) {
            }
        }
    }
}
