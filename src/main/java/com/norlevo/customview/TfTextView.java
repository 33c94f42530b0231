/*
 * A plain TextView that only passes its layout attributes to the parent constructor, so it can be
 * used from XML.
 */
package com.norlevo.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TfTextView extends TextView {
    public TfTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
