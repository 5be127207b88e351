package com.bosch.myspin.keyboardlib;

public interface MapCallbacks {
    void onMapMoved();

    void onMapReady();

    void onMarkerDeselected(int i);

    void onMarkerSelected(int i);
}
