// Stand-in for the Mapbox Navigation SDK v1 interface com.mapbox.navigation.ui.listeners.InstructionListListener (no registry serves that SDK).
package com.mapbox.navigation.ui.listeners;

/** Told when an InstructionView shows or hides its list of instructions. */
public interface InstructionListListener {

    void onInstructionListVisibilityChanged(boolean visible);
}
