// Stand-in for Google Play services' GoogleMap (com.google.android.gms.maps): the camera, map type
// and my-location layer of one MapView, which draws them. No tiles, no gestures.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    private final MapView view;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private OnCameraMoveListener onCameraMoveListener;
    private final UiSettings uiSettings = new UiSettings();
    private boolean myLocationEnabled;

    GoogleMap(MapView view) {
        this.view = view;
    }

    /** Moves at once: there is nothing to animate over. */
    public void animateCamera(CameraUpdate update) {
        camera = update.change.applyTo(camera);
        view.invalidate();
        if (onCameraMoveListener != null) {
            onCameraMoveListener.onCameraMove();
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        view.invalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Shows the device's last known position on the map. */
    public void setMyLocationEnabled(boolean enabled) {
        // Unlike Play services, which throws a SecurityException without location permission, this
        // stub does not check here and draws no dot if denied.
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }
}
