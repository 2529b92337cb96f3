// Stand-in for Google Mobile Ads' AdView, which is not served here: an empty view that keeps its ad
// unit, its size and the last request, and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View
{
	private String adUnitId;
	private AdSize adSize;
	private AdRequest request;

	public AdView(Context context)
	{
		super(context);
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize)
	{
		this.adSize = adSize;
	}

	public void loadAd(AdRequest request)
	{
		this.request = request;
	}
}
