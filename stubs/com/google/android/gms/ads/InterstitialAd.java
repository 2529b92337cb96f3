// Stand-in for Google Mobile Ads' InterstitialAd, which is not served here: it counts as loaded after
// loadAd and as no longer loaded once shown, and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
	private String adUnitId;
	private boolean loaded = false;

	public InterstitialAd(Context context)
	{
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request)
	{
		loaded = true;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public void show()
	{
		loaded = false;
	}
}
