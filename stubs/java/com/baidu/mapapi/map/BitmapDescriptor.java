// Stand-in for the map SDK (com.baidu.mapapi, a renderer): an image for markers and textures.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    final Bitmap mBitmap;
    final int mResId;
    final String mAsset;

    BitmapDescriptor(Bitmap bitmap, int resId, String asset) {
        mBitmap = bitmap;
        mResId = resId;
        mAsset = asset;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void recycle() {
    }
}
