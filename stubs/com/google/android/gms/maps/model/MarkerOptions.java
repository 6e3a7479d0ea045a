// Stand-in for Google Play services' MarkerOptions (com.google.android.gms.maps.model): what a new
// marker starts with.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position = new LatLng(0, 0);
    String title;
    BitmapDescriptor icon;
    float rotation;
    float anchorU = 0.5f;
    float anchorV = 1f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    /** Which point of the icon sits on the position, as fractions of its width and height. */
    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }
}
