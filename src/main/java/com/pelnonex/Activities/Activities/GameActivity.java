package com.pelnonex.Activities.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnonex.Activities.AdManager;
import com.pelnonex.Activities.BatteryView;
import com.pelnonex.Activities.Dimens;
import com.pelnonex.Activities.R;
import com.pelnonex.Activities.ResourceHelper;
import com.pelnonex.Activities.ScoreRecord;
import com.pelnonex.Activities.SoundPlayer;
import com.pelnonex.Activities.TapListener;
import com.pelnonex.Activities.TileView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The game: the tiles of the chosen pattern hide the chosen theme's images, each on two tiles. Two
 * open tiles with the same image stay open; two that differ are hidden again after a short pause.
 * The clock allows less time the harder the stored difficulty.
 */
public class GameActivity extends SoundActivity implements TapListener
{
	public enum Difficulty
	{
		EASY,
		MEDIUM,
		HARD
	}

	/**
	 * The face that hidden tiles show. Each tick of the clock flips it, so they blink.
	 */
	public static boolean eyesOpen = true;
	/**
	 * The stored results, loaded by HomeActivity. Each win adds one and stores them all.
	 */
	public static ScoreRecord[] topScores = new ScoreRecord[0];

	static final int COLUMNS = 4;
	/**
	 * One arrangement per pattern picture, stage1 to stage5: the cells of a 4x4 grid row by row,
	 * 1 for a tile. Each has an even number of tiles.
	 */
	static final String[] patterns = {
			"1111" + "1111" + "1111" + "1111",
			"1001" + "1111" + "1111" + "1001",
			"0110" + "1111" + "1111" + "0110",
			"1111" + "1001" + "1001" + "1111",
			"1010" + "0101" + "1010" + "0101" };

	private final Handler handler = new Handler();
	private final ArrayList<TileView> tiles = new ArrayList<TileView>();
	private AdManager adManager;
	private LinearLayout bodyLayout;
	private TextView movesText;
	private BatteryView battery;
	private int shape;
	private String item;
	private TileView openTile;
	private TileView[] wrongPair;
	private int pairsLeft;
	private int moves;
	private int timeAllowed;
	private int secondsLeft;
	private boolean playing = false;

	private final Runnable hideWrongPair = new Runnable()
	{
		@Override
		public void run()
		{
			if (wrongPair != null)
			{
				wrongPair[0].setHidden(true);
				wrongPair[1].setHidden(true);
				wrongPair = null;
			}
		}
	};

	private final Runnable tick = new Runnable()
	{
		@Override
		public void run()
		{
			secondsLeft--;
			battery.setBar(100 * secondsLeft / timeAllowed);
			eyesOpen = !eyesOpen;
			for (TileView tile : tiles)
			{
				if (tile.isHidden()) tile.refreshBackground();
			}
			if (secondsLeft <= 0) endGame(false);
			else handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		enterTransition = EnterTransition.NONE;
		exitTransition = ExitTransition.EXIT_RIGHT_OUT_ENTER_FADE_IN;
		super.onCreate(savedInstanceState);
		new Dimens(this);
		setContentView(R.layout.game);
		bodyLayout = (LinearLayout) findViewById(R.id.body);
		movesText = (TextView) findViewById(R.id.tvMoves);
		battery = (BatteryView) findViewById(R.id.battery);
		shape = getIntent().getIntExtra("SHAPE", 1);
		item = getIntent().getStringExtra("ITEM");
		adManager = new AdManager(this);
		newGame();
		soundIndex = 0;
		soundReady = true;
	}

	/**
	 * Lays out a shuffled board and sets the clock; onResume starts it.
	 */
	private void newGame()
	{
		String pattern = patterns[shape - 1];
		int rows = pattern.length() / COLUMNS;
		int padding = 10 * Dimens.scale;
		int size = Math.min((Dimens.screenWidth - (COLUMNS + 1) * padding) / COLUMNS,
				(Dimens.screenHeight - 60 * Dimens.scale - (rows + 1) * padding) / rows);

		pairsLeft = pattern.replace("0", "").length() / 2;
		ArrayList<Integer> images = new ArrayList<Integer>();
		for (int i = 1; i <= pairsLeft; i++)
		{
			int resId = getResources().getIdentifier(item + i, "drawable", getPackageName());
			images.add(resId);
			images.add(resId);
		}
		Collections.shuffle(images);

		LinearLayout row = null;
		for (int cell = 0; cell < pattern.length(); cell++)
		{
			if (cell % COLUMNS == 0)
			{
				row = new LinearLayout(this);
				row.setOrientation(LinearLayout.HORIZONTAL);
				bodyLayout.addView(row);
			}
			View view = new View(this);
			if (pattern.charAt(cell) == '1')
			{
				TileView tile = new TileView(this, this);
				tile.setTileId("" + cell / COLUMNS + cell % COLUMNS);
				tile.setOpenResId(images.remove(0));
				tiles.add(tile);
				view = tile;
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(padding, padding, 0, 0);
			row.addView(view, params);
		}

		moves = 0;
		movesText.setText("Moves: 0");
		eyesOpen = true;
		switch (ResourceHelper.loadDifficulty(this))
		{
			case HARD:
				timeAllowed = 60;
				break;
			case MEDIUM:
				timeAllowed = 90;
				break;
			default:
				timeAllowed = 120;
				break;
		}
		secondsLeft = timeAllowed;
		battery.setBar(100);
		playing = true;
		adManager.loadAd();
	}

	public void onTileOpened(String id)
	{
		// A tile opened during the pause hides the differing pair at once.
		handler.removeCallbacks(hideWrongPair);
		hideWrongPair.run();

		TileView tile = null;
		for (TileView t : tiles)
		{
			if (t.getTileId().equals(id)) tile = t;
		}
		if (openTile == null)
		{
			openTile = tile;
		}
		else if (openTile.getOpenResId() == tile.getOpenResId())
		{
			openTile = null;
			pairsLeft--;
			if (pairsLeft == 0) endGame(true);
		}
		else
		{
			wrongPair = new TileView[] { openTile, tile };
			openTile = null;
			handler.postDelayed(hideWrongPair, 700);
		}
	}

	@Override
	public void onTap(int tapCount)
	{
		moves++;
		movesText.setText("Moves: " + moves);
	}

	/**
	 * A win stores the score, a percentage that is 100 when no tile was opened in vain. Either
	 * way the popup offers a new board or the way out, after a pause that lets the applause play.
	 */
	private void endGame(boolean won)
	{
		playing = false;
		stopClock();
		final String[] texts;
		if (won)
		{
			int seconds = timeAllowed - secondsLeft;
			int score = 100 * tiles.size() / moves;
			topScores = Arrays.copyOf(topScores, topScores.length + 1);
			topScores[topScores.length - 1] = new ScoreRecord(score, moves, seconds);
			ResourceHelper.saveScores(this, topScores);
			if (getApplicationContext().getSharedPreferences("SOUND_PREFERRENCES", MODE_PRIVATE).getBoolean("SOUND", true))
			{
				soundIndex = 2;
				playSound();
				soundIndex = 0;
			}
			adManager.showAd();
			texts = new String[] { "You found all pairs! Score " + score + "%, " + moves + " moves, "
					+ seconds + " seconds.", "Play again?" };
		}
		else
		{
			// The tiles still hidden can no longer be opened.
			handler.removeCallbacks(hideWrongPair);
			hideWrongPair.run();
			for (TileView tile : tiles)
			{
				tile.setHidden(false);
			}
			texts = new String[] { "Time is up!", "Play again?" };
		}

		Dimens.popupYesAction = new Runnable()
		{
			@Override
			public void run()
			{
				// A fresh screen, so that the new board's BatteryView starts full and green.
				startActivity(getIntent());
				finish();
			}
		};
		Dimens.popupNoAction = new Runnable()
		{
			@Override
			public void run()
			{
				finish();
			}
		};
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				Intent intent = new Intent(GameActivity.this, MyPopup.class);
				intent.putExtra("TextArray", texts);
				intent.putExtra("ButtonArray", new String[] { "Play again", "Quit" });
				startActivity(intent);
			}
		}, 1500);
	}

	private void startClock()
	{
		handler.removeCallbacks(tick);
		handler.postDelayed(tick, 1000);
		SoundPlayer.play(this);
	}

	private void stopClock()
	{
		handler.removeCallbacks(tick);
		SoundPlayer.stopAndRelease();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (playing) startClock();
	}

	@Override
	protected void onPause()
	{
		stopClock();
		super.onPause();
	}
}
