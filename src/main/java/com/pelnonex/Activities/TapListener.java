package com.pelnonex.Activities;

/**
 * Told by a TileView each time it opens, with the number of times that tile has opened.
 */
public interface TapListener
{
	void onTap(int tapCount);
}
