// Stand-in for Google Maps' support map fragment, a renderer: it shows a plain placeholder and
// hands out a GoogleMap that keeps what it is given.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View placeholder = new View(getActivity());
        placeholder.setBackgroundColor(Color.rgb(170, 211, 223));
        return placeholder;
    }

    public GoogleMap getMap() {
        return map;
    }
}
