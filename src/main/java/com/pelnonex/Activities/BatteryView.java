/*
 * Draws a bar meter as three rectangles: a grey frame, a white interior inset by 3 pixels, and a
 * coloured fill whose width setBar sets as a percentage of maxWidth.
 */
package com.pelnonex.Activities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class BatteryView extends View
{
	final int maxWidth = Dimens.scale * 60;
	final int maxHeight = Dimens.scale * 20;
	
	Paint paint = new Paint();
	
	/**
	 * Starts full, so the bar draws at 100% until setBar is called.
	 */
	private int fillWidth = maxWidth;
	private int height = maxHeight;
	private int fillColor = Color.GREEN;
	
	public BatteryView(Context context)
	{
		super(context);
		fillColor = getResources().getColor(R.color.dark_green);
	}
	
	public BatteryView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		fillColor = getResources().getColor(R.color.dark_green);
	}
	 
	public BatteryView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		fillColor = getResources().getColor(R.color.dark_green);
	}

	@Override
	public void onDraw(Canvas canvas)
	{ 
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(3);
	    canvas.drawRect(0, 0, maxWidth, height, paint);
	    
	    paint.setColor(Color.WHITE);
	    paint.setStrokeWidth(0);
	    canvas.drawRect(3, 3, maxWidth - 3, height - 3, paint);
	    
	    paint.setStrokeWidth(0);
	    paint.setColor(fillColor);
	    canvas.drawRect(3, 3, fillWidth - 3, height - 3, paint);
	}


	public void setBar(int percentage)
	{
		// Nothing switches the colour back, so once 50 or less has been passed the fill stays red
		// even if a later call is higher.
		if(percentage <= 50) fillColor = Color.RED;
		// Multiplies before dividing so integer division keeps precision; for example, a maxWidth
		// of 120 and 25 give 30.
		fillWidth = (maxWidth*percentage)/100;
		this.invalidate();
	}

}
