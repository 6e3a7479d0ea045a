// Stand-in for Google Play services' Marker (com.google.android.gms.maps.model): a point the map
// shows; every change redraws the map.
package com.google.android.gms.maps.model;

public final class Marker {

    /** The map a marker is on: redraws on changes and forgets removed markers. */
    public interface Owner {
        void onMarkerChanged(Marker marker);

        void onMarkerRemoved(Marker marker);
    }

    private final Owner owner;
    private LatLng position;
    private String title;
    private BitmapDescriptor icon;
    private float rotation;
    private final float anchorU;
    private final float anchorV;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        position = options.position;
        title = options.title;
        icon = options.icon;
        rotation = options.rotation;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        owner.onMarkerChanged(this);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        owner.onMarkerChanged(this);
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        owner.onMarkerChanged(this);
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        owner.onMarkerChanged(this);
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void remove() {
        owner.onMarkerRemoved(this);
    }
}
