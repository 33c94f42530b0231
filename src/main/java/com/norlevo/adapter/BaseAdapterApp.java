package com.norlevo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * List adapter base: the items, the context and an inflater for the subclass's getView.
 */
public abstract class BaseAdapterApp<T> extends ArrayAdapter<T> {
	protected Context mContext;
	protected LayoutInflater mInflater;

	public BaseAdapterApp(Context context, List<T> objects) {
		// Resource 0 gives ArrayAdapter no row layout of its own, so subclasses inflate their rows
		// in getView.
		super(context, 0, objects);
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}
}
