/*
 * Builds a shape-choice screen with five image tiles (two rows of two and one centred tile),
 * easy/medium/hard options and a banner ad. The difficulty is saved through ResourceHelper and
 * restored at start-up; medium and hard hide every tile except the first. Tapping a tile
 * highlights it and opens ItemActivity or GameActivity, depending on HomeActivity.showItems, with
 * extra "SHAPE" 1 to 5. For GameActivity it also passes the selected item.
 */
package com.pelnonex.Activities.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.pelnonex.Activities.AdManager;
import com.pelnonex.Activities.Dimens;
import com.pelnonex.Activities.R;
import com.pelnonex.Activities.ResourceHelper;
import com.pelnonex.Activities.TextStyler;

public class PatternActivity extends SoundActivity implements OnClickListener{
	ImageView easyTick, mediumTick, hardTick;
	/**
	 * The order of these ids gives the tile order, the images stage1..stage5 and the SHAPE values
	 * 1..5.
	 */
	int[] shapeIds = {10001,10002,10003,10004,10005};
	/**
	 * Assigned in onCreate before applyDifficulty runs, and that method still checks it for null.
	 */
	LinearLayout bodyLayout;
	private void applyDifficulty(GameActivity.Difficulty diff) {
		// A null difficulty falls back to EASY, and EASY is then saved.
		GameActivity.Difficulty difficulty = diff != null ? diff : GameActivity.Difficulty.EASY;
		ResourceHelper.saveDifficulty(this, difficulty);
		switch(difficulty){
			case EASY:
				easyTick.setVisibility(View.VISIBLE);
				mediumTick.setVisibility(View.INVISIBLE);
				hardTick.setVisibility(View.INVISIBLE);
				// Easy shows every tile: each child of each row, and any direct child that is not
				// a group.
				if(bodyLayout != null && bodyLayout.getChildCount() > 0){
					int i=0;
					while(i < bodyLayout.getChildCount()){
						// i is advanced inside getChildAt, unlike the medium/hard loop, which
						// increments it at the end.
						View vw = bodyLayout.getChildAt(i++);
						if(vw != null){
							if(vw instanceof ViewGroup){
								for (int j = 0; j < ((ViewGroup)vw).getChildCount(); j++) {
									View childVw = ((ViewGroup)vw).getChildAt(j);
									if(childVw != null){
										childVw.setVisibility(View.VISIBLE);
									}
								}
							} else{
								vw.setVisibility(View.VISIBLE);
							}
						}
					}
				}
				break;
			// There is no break here, so MEDIUM falls through into the HARD block and shares its
			// tile hiding; the check below keeps the medium tick.
			case MEDIUM:
				easyTick.setVisibility(View.INVISIBLE);
				mediumTick.setVisibility(View.VISIBLE);
				hardTick.setVisibility(View.INVISIBLE);
			case HARD:
				if(difficulty == GameActivity.Difficulty.HARD){
					easyTick.setVisibility(View.INVISIBLE);
					mediumTick.setVisibility(View.INVISIBLE);
					hardTick.setVisibility(View.VISIBLE);
				}
				// Medium and hard only show the first shape
				if(bodyLayout != null && bodyLayout.getChildCount() > 0){
					int i=0;
					while(i < bodyLayout.getChildCount()){
						View vw = bodyLayout.getChildAt(i);
						if(vw != null){
							if(vw instanceof ViewGroup){
								for (int j = 0; j < ((ViewGroup)vw).getChildCount(); j++) {
									View childVw = ((ViewGroup)vw).getChildAt(j);
									if(childVw != null){
										// Only row 0, column 0 survives, which is shapeIds[0] and
										// SHAPE 1. The centred third-row tile, for example, is set
										// to GONE.
										if(i == 0 && j == 0){
											childVw.setVisibility(View.VISIBLE);
										} else{
											childVw.setVisibility(View.GONE);
										}
									}
								}
							} else{
								vw.setVisibility(View.GONE);
							}
						}
						i++;
					}
				}
				break;
			default:
				break;
				
		}
	}
	
	/**
	 * Clears the container first, so another call replaces the ad instead of adding a second one.
	 */
	private void loadBanner() {
		final LinearLayout ll = (LinearLayout) findViewById(R.id.adMobAds);
		ll.removeAllViews();
		final AdView adView = new AdView(this);
		adView.setAdUnitId(AdManager.getAdUnitId(this, false));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		adView.setLayoutParams(params);
		adView.setAdSize(AdSize.BANNER);
        ll.addView(adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
	}

	/**
	 * Looks up all five tile ids, so it works only after onCreate has built the grid.
	 */
	private void resetBorders() {
		for (int i = 0; i < shapeIds.length; i++) {
			ImageView iv = (ImageView) findViewById(shapeIds[i]);
			iv.setBackgroundColor(Color.BLACK);
			iv.invalidate();
		}
	}

	@Override
	public void onClick(View v) {
		// Any view that is not one of the three difficulty options is handled as a shape tile.
		boolean diffSelected = false;
		switch (v.getId()) {
		case R.id.cvEasy:
			diffSelected = true;
			applyDifficulty(GameActivity.Difficulty.EASY);
			break;
		case R.id.cvMedium:
			diffSelected = true;
			applyDifficulty(GameActivity.Difficulty.MEDIUM);
			break;
		case R.id.cvHard:
			diffSelected = true;
			applyDifficulty(GameActivity.Difficulty.HARD);
			break;
		default:
			break;
		}
		
		
		if(!diffSelected){
			resetBorders();
			// When showItems is true the user still picks an item in ItemActivity, so no ITEM
			// extra is added.
			Intent intent = HomeActivity.showItems?new Intent(this, ItemActivity.class):new Intent(this, GameActivity.class);
			if(!HomeActivity.showItems){
				intent.putExtra("ITEM", HomeActivity.selectedItem);
			}
			if (v.getId() == shapeIds[0]) {
				intent.putExtra("SHAPE", 1);
			} else if (v.getId() == shapeIds[1]) {
				intent.putExtra("SHAPE", 2);
			} else if (v.getId() == shapeIds[2]) {
				intent.putExtra("SHAPE", 3);
			} else if (v.getId() == shapeIds[3]) {
				intent.putExtra("SHAPE", 4);
			} else {
				intent.putExtra("SHAPE", 5);
			}
			
			// resetBorders has already turned every tile black, so only the tapped tile ends up
			// white.
			ImageView iv = (ImageView) v;
			iv.setBackgroundColor(Color.WHITE);
			iv.invalidate();
			
			startActivity(intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		enterTransition = EnterTransition.NONE;
		exitTransition = ExitTransition.EXIT_RIGHT_OUT_ENTER_FADE_IN;
		super.onCreate(savedInstanceState);
		// Created before the layout math below, which reads Dimens' static sizes.
		new Dimens(this);
		
		setContentView(R.layout.shape);
		View easyOption = findViewById(R.id.cvEasy);
		easyOption.setOnClickListener(this);
		View mediumOption = findViewById(R.id.cvMedium);
		mediumOption.setOnClickListener(this);
		View hardOption = findViewById(R.id.cvHard);
		hardOption.setOnClickListener(this);
		easyTick = (ImageView) findViewById(R.id.ivEasyTick);
		mediumTick = (ImageView) findViewById(R.id.ivMediumTick);
		hardTick = (ImageView) findViewById(R.id.ivHardTick);
		
		View backbtn = findViewById(R.id.ivback);
		backbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		
		TextView tv = (TextView)findViewById(R.id.tvHeading);
		TextStyler.applyTitleStyle(this, tv);
		
		LinearLayout[] rowViews = new LinearLayout[3];
		int rowCounter = 0;
		
		int[] images = { R.drawable.stage1, R.drawable.stage2, R.drawable.stage3,
				R.drawable.stage4, R.drawable.stage5 };

		// With scale 2, screen 720x1280 and bannerHeight 100: topHeight 100, bottomHeight 220,
		// padding 20, actualHeight 960, mw (720-60)/2=330 and mh (960-60)/3=300.
		int topHeight = 50 * Dimens.scale;
		int bottomHeight = Dimens.bannerHeight + 60 * Dimens.scale;
		int padding = 10 * Dimens.scale;

		int actualHeight = Dimens.screenHeight - bottomHeight - topHeight;
		int mw = (Dimens.screenWidth - 3 * padding) / 2;
		int mh = (actualHeight - 3 * padding) / 3;

		bodyLayout = (LinearLayout) findViewById(R.id.body);
		int counter = 0;
		while(rowCounter < 3){
			rowViews[rowCounter] = new LinearLayout(this);
			// Each row's height includes its tiles' vertical margins: row 0 is mh (300), row 1 is
			// mh+padding (320) and row 2 is mh+2*padding (340).
			int ht = (rowCounter == 2) ? 2 * padding + mh : ((rowCounter == 0) ? mh : mh + padding);
			rowViews[rowCounter].setLayoutParams(new LayoutParams(Dimens.screenWidth, ht));
			rowViews[rowCounter].setOrientation(LinearLayout.HORIZONTAL);
			int columnCounter = 0;
			while(columnCounter < 2){
					ImageView iv = new ImageView(this);
					iv.setId(shapeIds[counter++]);
					LayoutParams params = new LayoutParams(mw, mh);
					if (rowCounter == 2) {
						// The left margin centres the single tile, e.g. (720-330)/2=195.
						params.setMargins((Dimens.screenWidth - mw) / 2, padding, 0,
								padding);
					} else {
						if (rowCounter == 0) {
							params.setMargins(padding, 0, 0, 0);
						} else {
							params.setMargins(padding, padding, 0, 0);
						}
					}
					iv.setLayoutParams(params);
					Bitmap bmp = ResourceHelper.decodeSampledBitmap(getResources(),
							images[counter-1], mw, mh);
					// The sampled decode need not match the tile exactly, so the bitmap is
					// rescaled to mw x mh.
					bmp = Bitmap.createScaledBitmap(bmp, mw, mh, true);
					iv.setImageDrawable(new BitmapDrawable(bmp));
					// The 3 px padding lets the background colour show as a border: black
					// normally, white when the tile is chosen.
					iv.setPadding(3, 3, 3, 3);
					iv.setBackgroundColor(Color.BLACK);
					iv.setOnClickListener(this);
					rowViews[rowCounter].addView(iv);
					// The last row holds a single centred shape
					if(rowCounter == 2){
						break;
					}
					columnCounter++;
			}
			bodyLayout.addView(rowViews[rowCounter]);
			rowCounter++;
		}
		loadBanner();
		// Runs after the grid exists so that the saved difficulty can hide tiles at once.
		applyDifficulty(ResourceHelper.loadDifficulty(this));
		soundIndex = 0;
		soundReady = true;
	}
}
