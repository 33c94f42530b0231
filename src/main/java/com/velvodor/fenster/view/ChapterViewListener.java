/*
 * Chapter list callbacks: fill a row's title, and react to a tap.
 */
package com.velvodor.fenster.view;

import android.widget.TextView;

public interface ChapterViewListener {
	void loadTitle(TextView textview, int position);

	void onclick(int position);
}
