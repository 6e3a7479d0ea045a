/*
 * Implemented by the fragment component; Hilt_MapFragment casts to it to inject MapFragment.
 */
package com.jalberix.wiatag.presentation.screens.main.map;

public interface MapFragment_GeneratedInjector {
  void injectMapFragment(MapFragment mapFragment);
}
