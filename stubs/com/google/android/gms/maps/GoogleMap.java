// Stand-in for Google Maps' map, a renderer: it draws nothing and keeps its markers and camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    private LatLng target;
    private float zoom = 2;

    public void clear() {
        markers.clear();
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        apply(update);
    }

    /**
     * In this stub the update takes effect at once, just like moveCamera, whereas the real
     * GoogleMap animates the camera over time.
     */
    public void animateCamera(CameraUpdate update) {
        apply(update);
    }

    private void apply(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    public LatLng getCameraTarget() {
        return target;
    }

    public float getCameraZoom() {
        return zoom;
    }
}
