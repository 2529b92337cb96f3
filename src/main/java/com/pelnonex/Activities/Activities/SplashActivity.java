/*
 * Splash screen that zooms the logo, then slides the three texts in from the left, right and
 * bottom once the zoom ends. After 2000 ms it finishes and opens HomeActivity. It also copies the
 * "REVIEW" flag from the "showReview" preferences into Dimens.reviewDue, defaulting to true.
 * onDestroy drops the pending launch.
 */
package com.pelnonex.Activities.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnonex.Activities.Dimens;
import com.pelnonex.Activities.R;
import com.pelnonex.Activities.TextStyler;

public class SplashActivity extends Activity {
	/**
	 * Holds the delayed launch so that onDestroy can remove it.
	 */
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		ImageView iv = (ImageView) findViewById(R.id.splashImage);

		Animation zoomAnimation = AnimationUtils.loadAnimation(this,
				R.anim.zoom);
		iv.startAnimation(zoomAnimation);

		final TextView tv1 = (TextView) findViewById(R.id.tvText1);
		final TextView tv2 = (TextView) findViewById(R.id.tvText2);
		final TextView tv3 = (TextView) findViewById(R.id.tvTitle);

		// The texts stay hidden until the zoom ends, so they first appear through their slide-in
		// animations.
		tv1.setVisibility(View.INVISIBLE);
		tv2.setVisibility(View.INVISIBLE);
		tv3.setVisibility(View.INVISIBLE);

		zoomAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				tv1.setVisibility(View.VISIBLE);
				tv2.setVisibility(View.VISIBLE);
				tv3.setVisibility(View.VISIBLE);

				Animation animation1 = AnimationUtils.loadAnimation(
						SplashActivity.this, R.anim.slide_in_left);
				Animation animation2 = AnimationUtils.loadAnimation(
						SplashActivity.this, R.anim.slide_in_right);
				Animation animation3 = AnimationUtils.loadAnimation(
						SplashActivity.this, R.anim.slide_in_bottom);

				tv1.startAnimation(animation1);
				tv2.startAnimation(animation2);
				tv3.startAnimation(animation3);
			}
		});

		TextStyler.applyTitleStyle(this, tv1);
		TextStyler.applyTitleStyle(this, tv2);
		TextStyler.applyTitleStyle(this, tv3);

		// Created before HomeActivity opens, alongside the other screens that rely on Dimens'
		// sizes.
		new Dimens(this);

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Finishing the splash keeps back from HomeActivity from returning here.
				finish();
				Intent i = new Intent(SplashActivity.this, HomeActivity.class);
				startActivity(i);
			}
		}, 2000L);

		SharedPreferences preferences = getApplicationContext()
				.getSharedPreferences("showReview", Context.MODE_PRIVATE);
		if (preferences != null) {
			Dimens.reviewDue = preferences.getBoolean("REVIEW", true);
		}
	}

	// Leaving during the two seconds (back) cancels the pending HomeActivity.
	@Override
	protected void onDestroy() {
		// A null token removes every runnable and message posted to this handler.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
