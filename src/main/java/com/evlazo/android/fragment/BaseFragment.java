/*
 * Base for the app's fragments. It recursively gives every TextView under a view a light
 * sans-serif typeface.
 */
package com.evlazo.android.fragment;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BaseFragment extends Fragment {
	/**
	 * Created once and shared by all fragments.
	 */
	private static final Typeface APP_TYPEFACE = Typeface.create("sans-serif-light", Typeface.NORMAL);

	protected void overrideFonts(Context context, View view) {
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			// ViewGroups are only walked, never restyled. TextView subclasses such as EditText,
			// Button and CheckBox also get the typeface.
			for (int i = 0; i < viewGroup.getChildCount(); i++)
				overrideFonts(context, viewGroup.getChildAt(i));
		} else if (view instanceof TextView) {
			((TextView) view).setTypeface(APP_TYPEFACE);
		}
	}
}
