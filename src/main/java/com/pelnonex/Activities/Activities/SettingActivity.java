/*
 * Settings screen with a 4x2 grid of item category tiles, a checkbox that fixes one item, a sound
 * checkbox and an age field. Tapping a tile records its name in selectedItem and highlights it.
 * Save copies the choice into HomeActivity's static fields and SHOW_ITEM_PREFERRENCES, checks the
 * age, then closes the screen. The sound box writes to SOUND_PREFERRENCES on each click. At
 * start-up the controls are preset from HomeActivity's statics, stored preferences and AdManager.
 */
package com.pelnonex.Activities.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnonex.Activities.AdManager;
import com.pelnonex.Activities.Dimens;
import com.pelnonex.Activities.R;
import com.pelnonex.Activities.ResourceHelper;
import com.pelnonex.Activities.TextStyler;

public class SettingActivity extends SoundActivity implements OnClickListener {
	CheckBox showItemsBox;
	private CheckBox soundBox;
	/**
	 * The id order must match the images array, the names in onClick and the order of
	 * ItemActivity.itemNames used at the end of onCreate.
	 */
	int[] optionIds = { 20001, 20002, 20003, 20004, 20005, 20006, 20007, 20008 };
	/**
	 * The start-up highlight in onCreate does not change this field, so saving without tapping a
	 * tile stores "card".
	 */
	String selectedItem = "card";

	private void resetBorders() {
		for (int i = 0; i < optionIds.length; i++) {
			ImageView iv = (ImageView) findViewById(optionIds[i]);
			iv.setBackgroundColor(Color.BLACK);
			iv.invalidate();
		}
	}

	@Override
	public void onClick(View v) {
		resetBorders();
		if (v.getId() == optionIds[0]) {
			selectedItem = "card";
		} else if (v.getId() == optionIds[1]) {
			selectedItem = "flower";
		} else if (v.getId() == optionIds[2]) {
			selectedItem = "fruit";
		} else if (v.getId() == optionIds[3]) {
			selectedItem = "game";
		} else if (v.getId() == optionIds[4]) {
			selectedItem = "wonder";
		} else if (v.getId() == optionIds[5]) {
			selectedItem = "animal";
		} else if (v.getId() == optionIds[6]) {
			selectedItem = "flag";
		} else if (v.getId() == optionIds[7]) {
			selectedItem = "shape";
		} else {
			selectedItem = "animal";
		}

		ImageView iv = (ImageView) v;
		iv.setBackgroundColor(Color.WHITE);
		iv.invalidate();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		enterTransition = EnterTransition.NONE;
		exitTransition = ExitTransition.EXIT_RIGHT_OUT_ENTER_FADE_IN;
		super.onCreate(savedInstanceState);
		new Dimens(this);
		setContentView(R.layout.setting);

		View backbtn = findViewById(R.id.ivback);
		backbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		TextView tv = (TextView) findViewById(R.id.tvHeading);
		TextStyler.applyTitleStyle(this, tv);

		int[] images = { R.drawable.card1, R.drawable.flower1,
				R.drawable.fruit1, R.drawable.game1, R.drawable.wonder1,
				R.drawable.animal1, R.drawable.flag1, R.drawable.shape0 };

		// With scale 2 and a 720x1280 screen: top 120, bottom 360, padding 20, actualHeight 800,
		// mw 330 and mh (800-80)/4=180.
		int topHeight = 60 * Dimens.scale;
		int bottomHeight = 180 * Dimens.scale;
		int padding = 10 * Dimens.scale;

		int actualHeight = Dimens.screenHeight - bottomHeight - topHeight;
		int mw = (Dimens.screenWidth - 3 * padding) / 2;
		int mh = (actualHeight - 4 * padding) / 4;

		LinearLayout[] rowViews = new LinearLayout[4];
		LinearLayout bodyLayout = (LinearLayout) findViewById(R.id.body);

		int counter = 0;
		for (int rowCounter = 0; rowCounter < 4; rowCounter++) {
			rowViews[rowCounter] = new LinearLayout(this);
			// Rows after the first add padding for their tiles' top margin: 180, then 200.
			int ht = (rowCounter == 0) ? mh : mh + padding;
			rowViews[rowCounter]
					.setLayoutParams(new LayoutParams(Dimens.screenWidth, ht));
			rowViews[rowCounter].setOrientation(LinearLayout.HORIZONTAL);
			for (int columnCounter = 0; columnCounter < 2; columnCounter++) {
				ImageView iv = new ImageView(this);
				iv.setId(optionIds[counter++]);
				LayoutParams params = new LayoutParams(mw, mh);
				if (rowCounter == 0) {
					params.setMargins(padding, 0, 0, 0);
				} else {
					params.setMargins(padding, padding, 0, 0);
				}
				iv.setLayoutParams(params);
				Bitmap bmp = ResourceHelper.decodeSampledBitmap(getResources(),
						images[counter - 1], mw, mh);
				bmp = Bitmap.createScaledBitmap(bmp, mw, mh, true);
				iv.setImageDrawable(new BitmapDrawable(bmp));
				iv.setPadding(3, 3, 3, 3);
				iv.setBackgroundColor(Color.BLACK);
				iv.setOnClickListener(this);
				rowViews[rowCounter].addView(iv);
			}
			bodyLayout.addView(rowViews[rowCounter]);
		}

		showItemsBox = (CheckBox) findViewById(R.id.chkBox);

		Button save = (Button) findViewById(R.id.saveBtn);
		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checked stores showItems false together with the item. Unchecked stores only the
				// flag, so SAVED_ITEMS keeps its old value while the static selectedItem is still
				// overwritten.
				if (showItemsBox.isChecked()) {
					// A checked box fixes the item: with showItems false, PatternActivity skips
					// ItemActivity and passes this item to GameActivity.
					HomeActivity.showItems = false;
					HomeActivity.selectedItem = selectedItem;
					SharedPreferences preferences = getApplicationContext()
							.getSharedPreferences("SHOW_ITEM_PREFERRENCES",
									Context.MODE_PRIVATE);
					Editor e = preferences.edit();
					e.putBoolean("SHOW_ITEMS", false);
					e.putString("SAVED_ITEMS", selectedItem);
					e.commit();

				} else {
					HomeActivity.showItems = true;
					HomeActivity.selectedItem = selectedItem;
					SharedPreferences preferences = getApplicationContext()
							.getSharedPreferences("SHOW_ITEM_PREFERRENCES",
									Context.MODE_PRIVATE);
					Editor e = preferences.edit();
					e.putBoolean("SHOW_ITEMS", true);
					e.commit();

				}

				EditText et = (EditText) findViewById(R.id.etAge);
				String age = et.getText().toString();
				// An empty age field leaves the stored age untouched and still closes the screen.
				if (age != null && age.trim().length() > 0) {
					int ag;
					try {
						ag = Integer.parseInt(age.trim());
					} catch (NumberFormatException e) {
						// Too many digits for an int: refused below like any age outside 1..100.
						ag = 0;
					}
					// Ages outside 1..100, e.g. "0" or "150", show a toast and keep the screen
					// open, although the item settings above are already saved.
					if (ag < 1 || ag > 100) {
						Toast.makeText(SettingActivity.this, "Invalid Age",
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						AdManager.setAge(SettingActivity.this, ag);
					}
				}
				SettingActivity.this.finish();
			}
		});

		soundBox = (CheckBox) findViewById(R.id.sound);
		soundBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (soundBox.isChecked()) {
					SharedPreferences preferences = getApplicationContext()
							.getSharedPreferences("SOUND_PREFERRENCES",
									Context.MODE_PRIVATE);
					Editor e = preferences.edit();
					e.putBoolean("SOUND", true);
					e.commit();
				} else {
					SharedPreferences preferences = getApplicationContext()
							.getSharedPreferences("SOUND_PREFERRENCES",
									Context.MODE_PRIVATE);
					Editor e = preferences.edit();
					e.putBoolean("SOUND", false);
					e.commit();
				}
			}
		});
		// Defaults to true when never saved. The box is only ever checked here, so a stored false
		// leaves the layout's initial state.
		boolean isSoundOn = getApplicationContext().getSharedPreferences(
				"SOUND_PREFERRENCES", Context.MODE_PRIVATE).getBoolean(
				"SOUND", true);
		if (isSoundOn) {
			soundBox.setChecked(true);
		}

		// The match index i is used as an index into optionIds, so the tile highlighted is the one
		// at the item's position in itemNames.
		for (int i = 0; i < ItemActivity.itemNames.length; i++) {
			if (HomeActivity.selectedItem.equals(ItemActivity.itemNames[i])) {
				ImageView iv = (ImageView) findViewById(optionIds[i]);
				iv.setBackgroundColor(Color.WHITE);
				iv.invalidate();
				break;
			}
		}

		// The box starts checked only when the static showItems and the stored SHOW_ITEMS flag are
		// both false.
		if (!HomeActivity.showItems) {
			boolean isEnabled = getApplicationContext().getSharedPreferences(
					"SHOW_ITEM_PREFERRENCES", Context.MODE_PRIVATE).getBoolean(
					"SHOW_ITEMS", true);
			if (!isEnabled) {
				showItemsBox.setChecked(true);
			}
		}

		EditText et = (EditText) findViewById(R.id.etAge);
		if (AdManager.hasAgeSet(this)) {
			et.setText(AdManager.getAge(this) + "");
			// Places the cursor after the restored age.
			et.setSelection((AdManager.getAge(this) + "").length());
		}

		soundIndex = 0;
		soundReady = true;
	}
}
