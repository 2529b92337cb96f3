package com.pelnonex.Activities;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen sizes in pixels, shared by the screens that lay out their views in code, and the state
 * that one screen hands on to the next.
 */
public class Dimens
{
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Pixels per layout unit: the screen density, rounded, at least 1.
	 */
	public static int scale;
	/**
	 * Height of the banner ad, which is 50 units high.
	 */
	public static int bannerHeight;
	/**
	 * Set by SplashActivity from the stored REVIEW flag; HomeActivity offers a review while it is
	 * set.
	 */
	public static boolean reviewDue = false;
	/**
	 * Run by MyPopup's Yes and No buttons.
	 */
	public static Runnable popupYesAction;
	public static Runnable popupNoAction;

	public Dimens(Activity activity)
	{
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		scale = Math.max(1, Math.round(metrics.density));
		bannerHeight = 50 * scale;
	}
}
