// Stand-in for Google Play services' CameraUpdate (com.google.android.gms.maps): a change of the
// camera, applied by GoogleMap.moveCamera/animateCamera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Change {
        CameraPosition applyTo(CameraPosition camera);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
