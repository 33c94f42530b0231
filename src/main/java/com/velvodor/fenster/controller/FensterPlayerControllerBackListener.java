/*
 * Callback the player controller fires when its back button is tapped.
 */
package com.velvodor.fenster.controller;

public interface FensterPlayerControllerBackListener {
	void onBack();
}
