/*
 * Shows a dialog-style window with up to two text blocks, optional background drawables and yes/no
 * buttons, all read from the intent extras "TextArray", "ButtonArray" and "BgImgArray". Either
 * button runs its Runnable from Dimens.popupYesAction or Dimens.popupNoAction, if one is set, and
 * then closes the window. The actions are read at click time, so the caller must assign them
 * before the user taps.
 */
package com.pelnonex.Activities.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnonex.Activities.Dimens;
import com.pelnonex.Activities.R;
import com.pelnonex.Activities.TextStyler;

public class MyPopup extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// getExtras() is dereferenced directly, so the starting intent must carry at least one
    	// extra.
    	String[] textStrings = getIntent().getExtras().getStringArray("TextArray");
		String[] buttonStrings = getIntent().getExtras().getStringArray("ButtonArray");
		int[] backgroundIds = getIntent().getExtras().getIntArray("BgImgArray");
		// A missing button array counts as zero buttons, which keeps both buttons visible.
		int buttonCount = buttonStrings != null ? buttonStrings.length : 0;
		// The window feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popuplayout);
		ImageView yesbtn = (ImageView)findViewById(R.id.ivYes);
		ImageView nobtn = (ImageView)findViewById(R.id.ivNo);
		// Only an array of exactly one label hides the no button; zero, two or more labels leave
		// both buttons shown.
		if(buttonCount > 0 && buttonCount < 2){
			nobtn.setVisibility(View.GONE);
		}
		final TextView tv = (TextView)findViewById(R.id.tvText);
		final TextView tv1 = (TextView)findViewById(R.id.tvText1);
		TextStyler.applyBodyStyle(this, tv);
		TextStyler.applyBodyStyle(this, tv1);
		
		// When the text array is present it needs at least two entries, because index 1 is read
		// even if index 0 is set.
		if(textStrings != null){
			if(textStrings[0] != null)
				tv.setText(textStrings[0]);
			if(textStrings[1] != null)
				tv1.setText(textStrings[1]);
		}
		if(backgroundIds != null){
			// At most one background is applied: a positive first id wins and the second is then
			// ignored, e.g. {5, 7} styles only tv.
			if(backgroundIds[0] > 0){
				tv.setBackgroundResource(backgroundIds[0]);
			} else if(backgroundIds[1] > 0){
				tv1.setBackgroundResource(backgroundIds[1]);
			}
		}
		yesbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Dimens.popupYesAction != null){
					Dimens.popupYesAction.run();
				}
				finish();
			}
		});
		nobtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Dimens.popupNoAction != null){
					Dimens.popupNoAction.run();
				}
				finish();
			}
		});
    }
}
