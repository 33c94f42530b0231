/*
 * Controller callbacks: quality label tapped, and a quality chosen by index.
 */
package com.velvodor.fenster.controller;

public interface FensterPlayerControllerQualityListener {
	void onclickQuality();

	void onChooseIndexQuality(int index);
}
