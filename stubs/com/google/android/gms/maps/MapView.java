// Stand-in for Google Play services' MapView (com.google.android.gms.maps): a plain view, with no
// tiles, that shows what the app set on its map: a background per map type, the device's last known
// position as a blue dot around the camera's target (turned by its bearing) when the my-location
// layer is on, and the camera as text.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;

import java.util.Locale;

public class MapView extends View {

    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * density);
    }

    /** Answers on the main thread with this view's map. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    /**
     * These lifecycle calls do nothing here, while the real MapView needs them forwarded to create
     * and run its map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean dark = map.getMapType() == GoogleMap.MAP_TYPE_SATELLITE || map.getMapType() == GoogleMap.MAP_TYPE_HYBRID;
        canvas.drawColor(backgroundColor(map.getMapType()));

        CameraPosition camera = map.getCameraPosition();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Pixels per degree at this zoom: the world is 256 dp wide at zoom 0.
        double scale = 256 * density * Math.pow(2, camera.zoom) / 360;
        canvas.save();
        canvas.rotate(-camera.bearing, centerX, centerY);
        Location myLocation = map.isMyLocationEnabled() ? lastKnownLocation() : null;
        if (myLocation != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLUE);
            // Tilt is ignored, and latitude uses the longitude scale, unlike the Web Mercator
            // projection of Google Maps, which stretches latitude away from the equator.
            canvas.drawCircle(centerX + (float) ((myLocation.getLongitude() - camera.target.longitude) * scale),
                centerY - (float) ((myLocation.getLatitude() - camera.target.latitude) * scale), 5 * density, paint);
        }
        canvas.restore();

        paint.setColor(dark ? Color.WHITE : Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(String.format(Locale.US, "%.5f, %.5f  zoom %.1f  bearing %.0f°",
            camera.target.latitude, camera.target.longitude, camera.zoom, camera.bearing), 8 * density, 16 * density, paint);
    }

    private Location lastKnownLocation() {
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : locationManager.getAllProviders()) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return newest;
    }

    private static int backgroundColor(int mapType) {
        switch (mapType) {
            case GoogleMap.MAP_TYPE_SATELLITE:
                return Color.rgb(0x2E, 0x3B, 0x2E);
            case GoogleMap.MAP_TYPE_HYBRID:
                return Color.rgb(0x3A, 0x3A, 0x50);
            case GoogleMap.MAP_TYPE_TERRAIN:
                return Color.rgb(0xD8, 0xE3, 0xC5);
            default:
                return Color.rgb(0xEE, 0xEA, 0xE0);
        }
    }
}
