/*
 * Keeps the user's age in shared preferences, turns it into an AgeGroup, and uses that group to
 * pick an ad unit id and to block interstitials for the Kid group. loadAd passes its guards, then
 * sets the unit id and loads on the UI thread; showAd shows a loaded ad once and sets isShowing,
 * which lets the next loadAd fetch a replacement.
 */
package com.pelnonex.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager
{
	public enum AgeGroup
	{
		Kid,
		AboveKid,
		Adult
	};

	private boolean isShowing = false;
	/**
	 * Used as both the preferences file name and the key inside it.
	 */
	private static String ageKey = "SP_AGE_OF_USER";
	private InterstitialAd interstitial;
	private Activity activity;
	/**
	 * Static, so the every-third-call throttle counts loadAd calls across all instances.
	 */
	private static int callCount = 0;

	public static int getAge(Context context)
	{
		// An unset age reads as 17, which getAgeGroup maps to Adult.
		return context.getSharedPreferences(ageKey, Context.MODE_PRIVATE).getInt(ageKey, 17);
	}

	public static String getAdUnitId(Context context, boolean isInterstitial)
	{
		AgeGroup ag = getAgeGroup(context);

		String adUnitId = "ca-app-pub-0000000000000000/0000000001";

		switch (ag)
		{
		// Kid and AboveKid share one unit id whatever isInterstitial is; only Adult picks by the
		// flag.
		case Kid:
			adUnitId = "ca-app-pub-0000000000000000/0000000002";
		break;
		case AboveKid:
			adUnitId = "ca-app-pub-0000000000000000/0000000002";
		break;
		case Adult:
			if(isInterstitial)
				adUnitId = "ca-app-pub-0000000000000000/0000000003";
			else
				adUnitId = "ca-app-pub-0000000000000000/0000000001";
		break;
		}

		return  adUnitId;
	}

	public static void setAge(Context context, int age)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences(ageKey, Context.MODE_PRIVATE).edit();
		editor.putInt(ageKey, age);
		editor.commit();
	}

	public static boolean isNotKid(AgeGroup ag)
	{
		boolean result = true;

		switch (ag)
		{
			case Kid:
				result = false;
			break;
		}
		return result;
	}

	public static boolean hasAgeSet(Context context)
	{
		// Default 0 means an unstored age, or a stored 0, counts as not set.
		return context.getSharedPreferences(ageKey, Context.MODE_PRIVATE).getInt(ageKey, 0) != 0;
	}

	public static AgeGroup getAgeGroup(Context context)
	{
		int age = getAge(context);

		// Example: 8 gives Kid, 12 gives AboveKid, and 17 or the unset default gives Adult.
		if (age <= 8)
			return AgeGroup.Kid;
		else if (age > 8 && age < 17)
			return AgeGroup.AboveKid;
		else
			return AgeGroup.Adult;
	}

	private static boolean shouldRequestAd(){
		// Post-increment makes the first call (count 0) true, then the fourth, the seventh and so
		// on.
		return callCount++ % 3 == 0;
	}

	public AdManager(Activity a)
	{
		this.activity = a;
		this.interstitial = new InterstitialAd(a);
	}

	public void loadAd(){
		try {
			// if we have no idea who called loadAd : return asap
			if (activity == null || interstitial == null) return;
			// an ad is already loaded and not shown yet
			if (interstitial.isLoaded() && !isShowing) return;
			// age <= 8
			if(!isNotKid(AdManager.getAgeGroup(activity))) return;
			// only request on every third call
			if (!shouldRequestAd()) return;

			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// Reset so the newly requested ad is not treated as already shown.
						isShowing = false;
						interstitial.setAdUnitId(getAdUnitId(activity, true));
						AdRequest adRequest = new AdRequest.Builder().build();
						interstitial.loadAd(adRequest);
						Log.e("***", "loading...");
					} catch (Exception e) { }
				}
			});
		} catch (Exception e) { }
	}

	public void showAd(){
		try {
			// if there is no interstitial : return asap
			if (interstitial == null) return;
			// if ad is not ready : return asap
			if (!interstitial.isLoaded()) return;
			// if we're already showing it : return asap
			if (isShowing) return;
			interstitial.show();
			isShowing = true;
			Log.e("***", "showing...");
		} catch (Exception e) { }
	}
}
