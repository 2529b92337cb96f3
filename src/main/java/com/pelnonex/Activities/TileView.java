/*
 * A tappable tile that shows a face-up or closed drawable while hidden and swaps to its open
 * drawable on the first press. It reports that press to GameActivity.onTileOpened and to the
 * TapListener with a running tap count. canFlip is the hidden flag: onTouch and onClick open the
 * tile only while it is true and then clear it, so one press seen by both handlers opens the tile
 * once; setHidden(true) re-arms it.
 */
package com.pelnonex.Activities;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.pelnonex.Activities.Activities.GameActivity;

public class TileView extends ImageView implements View.OnClickListener, View.OnTouchListener
{
	private GameActivity activity; 
	private String tileId = "00";
	private boolean canFlip = true;
	private int openResId = R.drawable.openeyes;
	private int faceUpResId = R.drawable.openeyes;
	private int closeResId = R.drawable.closeeyes;
	/**
	 * Per tile and never reset, so onTap receives how many times this tile has been opened.
	 */
	private int tapCount = 0;
	TapListener tapListener = null;
	
	public TileView(GameActivity context, TapListener listener)
	{
		super(context);
		init(context, listener);
	}
 
	private void init(GameActivity context, TapListener listener)
	{
		this.activity = context;
		this.tapListener = listener;
		
		this.setBackgroundResource(faceUpResId);
		setClickable(true);
		setFocusableInTouchMode(true);
		setFocusable(true);
		this.setOnClickListener(this);
		this.setOnTouchListener(this);   
	}

	private void countTap()
	{
		tapCount++;
		// The listener is called without a null check, so it must be supplied to the constructor.
		tapListener.onTap(tapCount);
	}
	public void clear()
	{
		try
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) this.setBackground(null);
			else this.setBackgroundDrawable(null);
			setImageDrawable(null);
		} catch (Exception e) { }
	}
	
	public void refreshBackground()
	{
		if(GameActivity.eyesOpen)
			this.setBackgroundResource(faceUpResId);
		else this.setBackgroundResource(closeResId);
		
		this.invalidate();
	}
	
	public boolean isHidden()
	{
		return canFlip;
	}

	public String getTileId()
	{
		return tileId;
	}

	public int getOpenResId()
	{
		return openResId;
	}

	@Override
	public void onClick(View v)
	{
		if(canFlip)
		{
			countTap();
			this.setBackgroundResource(openResId);
			activity.onTileOpened(getTileId());
		} 
		canFlip = false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if(canFlip)
			{
				countTap();
				this.setBackgroundResource(openResId);
				activity.onTileOpened(getTileId());
			} 
			canFlip = false;
		} 
		
		// Returning false leaves the event unconsumed, so the click still fires and onClick finds
		// canFlip already false.
		return false;
	}

	public void setHidden(boolean hidden)
	{
		canFlip = hidden;
		// setHidden(false) only locks the tile and keeps whatever drawable is showing.
		if(canFlip)
		{
			if(GameActivity.eyesOpen)this.setBackgroundResource(faceUpResId);
			else this.setBackgroundResource(closeResId);
			this.invalidate();
		}
	}

	public void setTileId(String id)
	{
		tileId = id;
	}

	public void setOpenResId(int resId)
	{
		openResId = resId;
	}
}
