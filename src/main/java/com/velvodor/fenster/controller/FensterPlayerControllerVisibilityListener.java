/*
 * Receives true when the player controls appear, false when they hide.
 */
package com.velvodor.fenster.controller;

public interface FensterPlayerControllerVisibilityListener {
	void onControlsVisibilityChange(boolean value);
}
