package com.pelnonex.Activities;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The text styles of the app: titles, body texts and the plain texts of the score rows.
 */
public class TextStyler
{
	public static void applyTitleStyle(Context context, TextView tv)
	{
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
	}

	public static void applyBodyStyle(Context context, TextView tv)
	{
		tv.setTypeface(Typeface.DEFAULT);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	}

	public static void styleText(Context context, TextView tv)
	{
		tv.setTypeface(Typeface.DEFAULT);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	}
}
