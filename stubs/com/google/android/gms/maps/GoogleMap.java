// Stand-in for Google Play services' GoogleMap (com.google.android.gms.maps): the markers, camera
// and map type of one MapView, which draws them. No tiles, no gestures.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private final Marker.Owner markerOwner = new Marker.Owner() {
        @Override
        public void onMarkerChanged(Marker marker) {
            view.invalidate();
        }

        @Override
        public void onMarkerRemoved(Marker marker) {
            markers.remove(marker);
            view.invalidate();
        }
    };
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2);
    private int mapType = MAP_TYPE_NORMAL;
    private OnCameraMoveListener onCameraMoveListener;
    private final UiSettings uiSettings = new UiSettings();
    private boolean myLocationEnabled;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markerOwner, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.change.applyTo(camera);
        view.invalidate();
        if (onCameraMoveListener != null) {
            onCameraMoveListener.onCameraMove();
        }
    }

    /** Moves at once: there is nothing to animate over. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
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
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }
}
