// Stand-in for Google Maps Android API (com.google.android.gms.maps.SupportMapFragment): an
// androidx Fragment showing a plain View; getMapAsync hands the GoogleMap stand-in to the callback,
// posted on the main looper once the fragment's view exists. No map rendering.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    public SupportMapFragment() {
    }

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(0xFFE5E3DF);
        if (map == null) {
            map = new GoogleMap(view);
        } else {
            map.setView(view);
        }
        deliverPending();
        return view;
    }

    /** Call on the main thread. The callback runs on the main looper once the view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (callback == null) throw new NullPointerException("callback must not be null");
        pending.add(callback);
        deliverPending();
    }

    private void deliverPending() {
        if (map == null || pending.isEmpty()) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                while (!pending.isEmpty()) {
                    pending.remove(0).onMapReady(map);
                }
            }
        });
    }
}
