/*
 * Provides static helpers that apply bundled typefaces to a TextView, given either directly or by
 * id within an activity. The setFont overloads load fonts/AGENCYR.TTF and setHeaderFont loads
 * fonts/AGENCYB.TTF. Every call loads the typeface from the assets again.
 */
package com.velledor.wifihackersimulator.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

@SuppressLint("DefaultLocale")
public class Utils {

	public static String DEV_NAME = "Sample Studio Ltd.";

	public static void setFont(Activity mContext, TextView tv) {

		Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/AGENCYR.TTF");
		tv.setTypeface(typeFace);
	}

	/**
	 * Serves callers that hold only a Context, such as the list adapter; when an Activity is
	 * passed, Java picks the more specific Activity overload instead.
	 */
	public static void setFont(Context mContext, TextView tv) {

		Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/AGENCYR.TTF");
		tv.setTypeface(typeFace);
	}
	public static void setFont(Activity mContext, int textViewId) {
		// Looks the id up in the activity's current layout, so the call must come after
		// setContentView; if the id is not found, tv is null and setTypeface throws a
		// NullPointerException.
		TextView tv = (TextView) mContext.findViewById(textViewId);
		Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/AGENCYR.TTF");
		tv.setTypeface(typeFace);
	}

	public static void setHeaderFont(Activity mContext, int textViewId) {
		TextView tv = (TextView) mContext.findViewById(textViewId);
		Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/AGENCYB.TTF");
		tv.setTypeface(typeFace);
	}
}
