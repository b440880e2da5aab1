/*
 * Text view that renders its text with a typeface loaded from a font file in the app's assets,
 * applied by each of the three constructors.
 */
package com.oblelio.mm.patient.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconTextView extends TextView {

	public IconTextView(Context context) {
		super(context);
		setViewTypeFace(context);
	}

	public IconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setViewTypeFace(context);
	}

	public IconTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setViewTypeFace(context);
	}

	private void setViewTypeFace(Context context) {
		AssetManager mgr = context.getAssets();
		// A new Typeface is read from the asset file each time a view is constructed.
		Typeface tf = Typeface.createFromAsset(mgr, "iconfont/fontello.ttf");
		setTypeface(tf);
	}

}
