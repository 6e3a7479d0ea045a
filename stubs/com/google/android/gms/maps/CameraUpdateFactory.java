// Stand-in for Google Play services' CameraUpdateFactory (com.google.android.gms.maps).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate(camera -> new CameraPosition.Builder(camera).target(target).build());
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(camera -> new CameraPosition.Builder(camera).target(target).zoom(zoom).build());
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(camera -> position);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(camera -> new CameraPosition.Builder(camera).zoom(zoom).build());
    }
}
