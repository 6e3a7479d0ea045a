// Stand-in for Google Play services' BitmapDescriptor (com.google.android.gms.maps.model): the
// picture of a marker, a bitmap or a drawable resource.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The picture to draw, or null for the default marker. */
    public Drawable toDrawable(Context context) {
        if (bitmap != null) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        return resourceId != 0 ? ContextCompat.getDrawable(context, resourceId) : null;
    }
}
