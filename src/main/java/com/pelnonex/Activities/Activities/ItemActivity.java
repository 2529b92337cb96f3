/*
 * Lets the user pick one of eight item sets from a four-row, two-column grid of images built in
 * code, then starts GameActivity. The game receives the chosen item and the SHAPE extra passed
 * through from this screen's own intent. The current choice lives in HomeActivity's static
 * selectedItem and is marked by a white background behind its tile. The checkbox sets
 * HomeActivity.showItems to the opposite of its state. Tiles are found again by the fixed view ids
 * in itemIds, whose order matches itemNames and the drawable table. Tapping a tile or Play both
 * launch the game.
 */
package com.pelnonex.Activities.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnonex.Activities.Dimens;
import com.pelnonex.Activities.R;
import com.pelnonex.Activities.ResourceHelper;
import com.pelnonex.Activities.TextStyler;

@SuppressWarnings("deprecation")
public class ItemActivity extends SoundActivity implements View.OnClickListener
{
	/**
	 * Index n here pairs with itemIds[n] and with resourceIds[n] in onCreate, so all three orders
	 * must stay aligned, along with the branch order in onClick.
	 */
	public static final String[] itemNames = {"card", "flower", "fruit", "game", "wonder", "animal", "flag", "shape"};
	private CheckBox showItemsCheckBox;
	private int shapeIndex;
	/**
	 * Set on the tiles with setId so findViewById can find them later. The values must stay
	 * distinct from each other.
	 */
	int[] itemIds = {30001, 30002, 30003, 30004, 30005, 30006, 30007, 30008};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		this.enterTransition = EnterTransition.NONE;
		this.exitTransition = ExitTransition.EXIT_RIGHT_OUT_ENTER_FADE_IN;
		super.onCreate(savedInstanceState);
		new Dimens(this);
		setContentView(R.layout.itemsetting);

		findViewById(R.id.ivback).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		TextStyler.applyTitleStyle(this, (TextView) findViewById(R.id.tvHeading));

		// getExtras() must return non-null, so the starting intent has to carry extras. Within
		// them a missing SHAPE falls back to 1.
		shapeIndex = getIntent().getExtras().getInt("SHAPE", 1);
		int[] resourceIds = new int[8];
		resourceIds[0] = R.drawable.card1;
		resourceIds[1] = R.drawable.flower1;
		resourceIds[2] = R.drawable.fruit1;
		resourceIds[3] = R.drawable.game1;
		resourceIds[4] = R.drawable.wonder1;
		resourceIds[5] = R.drawable.animal1;
		resourceIds[6] = R.drawable.flag1;
		resourceIds[7] = R.drawable.shape0;

		LinearLayout.LayoutParams layoutParamsLinearLayout = null;

		LinearLayout.LayoutParams layoutParams = null;
		int availableWidth = Dimens.screenWidth;
		// Example: scale 3, screen 1080x1920, so margins are 30. Width (1080-90)/2 = 495. Height
		// 1920-420 = 1500, then (1500-120)/4 = 345.
		int availableHeight = Dimens.screenHeight - 60 * Dimens.scale - 80 * Dimens.scale;
		int widthMargin = 10 * Dimens.scale;
		int heightMargin = 10 * Dimens.scale;
		int colImage = 2;
		// Two columns need three horizontal margins, which gives the (1080-90)/2 = 495 of the
		// example above.
		int widthOfImage = (availableWidth - widthMargin * (colImage + 1)) / colImage;
		int heightOfImage = (availableHeight - heightMargin * 4) / 4; //4 Rows
		LinearLayout[] rowLayout = new LinearLayout[4];
		LinearLayout body = ((LinearLayout) findViewById(R.id.body));
		Bitmap bitmap = null;
		int imageId = 0;
		ImageView imageView = null;
		int row = 0; //current row
		for (row = 0; row < 4; row++)
		{
			rowLayout[row] = new LinearLayout(this);
			// Rows after the first are taller by one margin because their tiles carry a top
			// margin.
			layoutParamsLinearLayout = new LinearLayout.LayoutParams(availableWidth, row == 0 ? heightOfImage
							: (heightOfImage + heightMargin));
			rowLayout[row].setLayoutParams(layoutParamsLinearLayout);
			rowLayout[row].setOrientation(LinearLayout.HORIZONTAL);
			for (int col = 0; col < colImage; col++)
			{
				imageView = new ImageView(this);
				// imageId runs 0..7 over the four rows and two columns, matching the eight entries
				// of itemIds. It is post-incremented, so the drawable below uses imageId - 1.
				imageView.setId(itemIds[imageId++]);
				layoutParams = new LinearLayout.LayoutParams(widthOfImage, heightOfImage);
				if (row == 0)
				{
					layoutParams.setMargins(widthMargin, 0, 0, 0);
				}
				else
				{
					layoutParams.setMargins(widthMargin, heightMargin, 0, 0);
				}
				imageView.setLayoutParams(layoutParams);
				bitmap = ResourceHelper.decodeSampledBitmap(getResources(), resourceIds[imageId - 1], widthOfImage,
						heightOfImage);
				// Rescaled to exactly the tile size, whatever size the decode returned.
				bitmap = Bitmap.createScaledBitmap(bitmap, widthOfImage, heightOfImage, true);
				imageView.setImageDrawable(new BitmapDrawable(bitmap));
				// The 3-pixel padding lets the background show as a border. Selection is drawn by
				// switching this background between black and white.
				imageView.setPadding(3, 3, 3, 3);
				imageView.setBackgroundColor(Color.BLACK);
				imageView.setOnClickListener(this);
				rowLayout[row].addView(imageView);
			}
			body.addView(rowLayout[row]);
		}

		showItemsCheckBox = (CheckBox) findViewById(R.id.chkBox);
		final Button saveButton = (Button) findViewById(R.id.saveBtn);
		saveButton.setText("Play");
		saveButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// A checked box means the items are hidden, so showItems is set to false.
				if (showItemsCheckBox.isChecked())
				{
					HomeActivity.showItems = false;
				}
				else
				{
					HomeActivity.showItems = true;
				}
				Intent navigationIntent = new Intent(ItemActivity.this, GameActivity.class);
				navigationIntent.putExtra("SHAPE", shapeIndex);
				navigationIntent.putExtra("ITEM", HomeActivity.selectedItem);
				startActivity(navigationIntent);
			}
		});

		// Marks the saved choice when the screen opens. If selectedItem matches no name, no tile
		// is highlighted.
		for (int n = 0; n < itemNames.length; n++)
		{
			if (HomeActivity.selectedItem.equals(itemNames[n]))
			{
				ImageView img = (ImageView) findViewById(this.itemIds[n]);
				img.setBackgroundColor(Color.WHITE);
				img.invalidate();
				break;
			}
		}
		soundIndex = 0;
		soundReady = true;
	}

	/**
	 * Turns every tile's border black. onClick calls this before marking the tapped tile, so only
	 * one tile is white at a time.
	 */
	private void resetBorders()
	{
		for (int i = 0; i < itemIds.length; i++)
		{
			ImageView img = (ImageView) findViewById(this.itemIds[i]);
			img.setBackgroundColor(Color.BLACK);
			img.invalidate();
		}
	}

	@Override
	public void onClick(View v)
	{
		// Read on every tile tap as well, so the game gets the current checkbox state whichever
		// way it is launched.
		if (showItemsCheckBox.isChecked())
		{
			HomeActivity.showItems = false;
		}
		else
		{
			HomeActivity.showItems = true;
		}

		resetBorders();

		Intent navigationIntent = new Intent(ItemActivity.this, GameActivity.class);
		navigationIntent.putExtra("SHAPE", shapeIndex);
		if (v.getId() == itemIds[0])
		{
			HomeActivity.selectedItem = "card";
			navigationIntent.putExtra("ITEM", "card");
		}
		else if (v.getId() == itemIds[1])
		{
			HomeActivity.selectedItem = "flower";
			navigationIntent.putExtra("ITEM", "flower");
		}
		else if (v.getId() == itemIds[2])
		{
			HomeActivity.selectedItem = "fruit";
			navigationIntent.putExtra("ITEM", "fruit");
		}
		else if (v.getId() == itemIds[3])
		{
			HomeActivity.selectedItem = "game";
			navigationIntent.putExtra("ITEM", "game");
		}
		else if (v.getId() == itemIds[4])
		{
			HomeActivity.selectedItem = "wonder";
			navigationIntent.putExtra("ITEM", "wonder");
		}
		else if (v.getId() == itemIds[5])
		{
			HomeActivity.selectedItem = "animal";
			navigationIntent.putExtra("ITEM", "animal");
		}
		else if (v.getId() == itemIds[6])
		{
			HomeActivity.selectedItem = "flag";
			navigationIntent.putExtra("ITEM", "flag");
		}
		else if (v.getId() == itemIds[7])
		{
			HomeActivity.selectedItem = "shape";
			navigationIntent.putExtra("ITEM", "shape");
		}
		else
		{
			HomeActivity.selectedItem = "animal";
			navigationIntent.putExtra("ITEM", "animal");
		}

		ImageView img = (ImageView) v;
		img.setBackgroundColor(Color.WHITE);
		img.invalidate();
		startActivity(navigationIntent);
	}
}
