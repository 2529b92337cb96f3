/*
 * Checks the rules that the jobs in JobsTest rest on. These cover how matches, misses and the
 * clock decide a game and its score, how many tiles each pattern holds, which ages are accepted,
 * how ads are picked and paced, where rating bands meet, and how the stored difficulty and theme
 * choices behave. It reuses JobsTest's game helpers and the looper and reflection helpers from
 * AppScreens.
 */
package com.pelnonex.Activities;

import static com.pelnonex.Activities.JobsTest.playPairs;
import static com.pelnonex.Activities.JobsTest.startGame;
import static com.pelnonex.Activities.JobsTest.tilesOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.pelnonex.Activities.Activities.GameActivity;
import com.pelnonex.Activities.Activities.HomeActivity;
import com.pelnonex.Activities.Activities.MyPopup;
import com.pelnonex.Activities.Activities.PatternActivity;
import com.pelnonex.Activities.Activities.SettingActivity;
import com.pelnonex.Activities.Activities.TopScoreActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules that the jobs rest on, related cases together.
 */
public class RulesTest extends AppScreens
{
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void gameKeepsMatchesOpenHidesDifferingPairsAndScoresTheMisses()
	{
		GameActivity game = startGame(5, "animal");
		List<TileView> tiles = tilesOf(game);
		TileView first = tiles.get(0);
		TileView partner = null;
		TileView other = null;
		// On pattern 5 every image is on exactly two tiles, so the loop finds first's partner and
		// some tile with a different image.
		for (TileView tile : tiles)
		{
			if (tile != first && tile.getOpenResId() == first.getOpenResId()) partner = tile;
			else if (tile.getOpenResId() != first.getOpenResId()) other = tile;
		}
		first.performClick();
		other.performClick();
		// A differing pair stays open during the 700 ms pause and is hidden after it.
		assertFalse(first.isHidden() || other.isHidden());
		idle(700);
		assertTrue(first.isHidden() && other.isHidden());

		first.performClick();
		partner.performClick();
		idle(700);
		// A matching pair is still open after the same pause.
		assertFalse(first.isHidden() || partner.isHidden());

		// The miss costs 2 moves, the match 2 and the other three pairs 6, so 10 moves and a score
		// of 100*8/10 = 80, which is the only stored row.
		playPairs(tiles);
		View row = ((LinearLayout) Robolectric.setupActivity(TopScoreActivity.class).findViewById(R.id.body)).getChildAt(0);
		assertEquals("80", ((TextView) row.findViewById(R.id.tvscore)).getText().toString());
		assertEquals("10", ((TextView) row.findViewById(R.id.tvmove)).getText().toString());
	}

	@Test
	public void hardGameRunsOutAfterAMinuteStoringNothing() throws Exception
	{
		ResourceHelper.saveDifficulty(app, GameActivity.Difficulty.HARD);
		GameActivity game = startGame(1, "card");
		TileView tile = tilesOf(game).get(0);
		// Hidden tiles start on the open-eyes face and switch faces on the first one-second tick.
		assertEquals(R.drawable.openeyes, shadowOf(tile.getBackground()).getCreatedFromResId());
		idle(1000);
		assertEquals(R.drawable.closeeyes, shadowOf(tile.getBackground()).getCreatedFromResId());

		// After 30 of HARD's 60 seconds, the bar's fill is half the maximum width, give or take a
		// tenth.
		idle(29000);
		BatteryView battery = game.findViewById(R.id.battery);
		assertEquals(battery.maxWidth / 2, (int) field(battery, BatteryView.class, "fillWidth"), battery.maxWidth / 10);
		// At 50 seconds no popup has been started yet.
		idle(20000);
		assertNull(shadowOf(game).getNextStartedActivity());
		// By 64 seconds the clock has run out at 60, revealed the tiles and started the popup 1500
		// ms later; a click on the revealed tile adds no move.
		idle(14000);
		tile.performClick();
		assertEquals("Moves: 0", ((TextView) game.findViewById(R.id.tvMoves)).getText().toString());
		MyPopup popup = open(game, MyPopup.class);
		assertEquals("Time is up!", ((TextView) popup.findViewById(R.id.tvText)).getText().toString());
		// A lost game stores no score, and No finishes the game.
		assertEquals(0, ResourceHelper.loadScores(game).length);
		popup.findViewById(R.id.ivNo).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void eachPatternHoldsItsOwnCountOfTilesInPairs()
	{
		// Tiles per pattern: 16 for the full grid, 12 for patterns 2 to 4 (two rows of 2 tiles and
		// two of 4), and 8 for the checkerboard.
		int[] counts = { 16, 12, 12, 12, 8 };
		for (int shape = 1; shape <= 5; shape++)
		{
			Map<Integer, Integer> images = new HashMap<Integer, Integer>();
			for (TileView tile : tilesOf(startGame(shape, "shape")))
				images.merge(tile.getOpenResId(), 1, Integer::sum);
			assertEquals(counts[shape - 1] / 2, images.size());
			// getIdentifier returns 0 when no drawable has the theme's name followed by the
			// number, so the absence of 0 means every image name resolved.
			assertFalse(images.containsKey(0));
			for (int times : images.values())
				assertEquals(2, times);
		}
	}

	@Test
	public void ageOutsideOneToHundredIsRefusedOnHomeAndInSettings()
	{
		startApp();
		idle(700);
		View popup = latestPopup().getContentView();
		// Yes with an empty field closes the popup without storing an age.
		popup.findViewById(R.id.ivYes).performClick();
		assertFalse(latestPopup().isShowing());
		assertFalse(AdManager.hasAgeSet(app));

		Robolectric.setupActivity(HomeActivity.class);
		idle(700);
		popup = latestPopup().getContentView();
		// 99999999999 does not fit an int; it, 0 and 101 are refused with a toast and leave the
		// popup open, while 1 is accepted and closes it.
		for (String age : new String[] { "0", "101", "99999999999", "1" })
		{
			ShadowToast.reset();
			((EditText) popup.findViewById(R.id.etAge)).setText(age);
			popup.findViewById(R.id.ivYes).performClick();
			assertEquals(age.equals("1") ? null : "Invalid Age", ShadowToast.getTextOfLatestToast());
			assertEquals(!age.equals("1"), latestPopup().isShowing());
		}
		assertEquals(1, AdManager.getAge(app));

		for (String age : new String[] { "0", "99999999999", "100", "" })
		{
			// Settings refuses 0 and anything longer than three characters, keeping the stored 1;
			// 100 is stored, and an empty field then saves without changing it, so the age stays
			// 100.
			boolean refused = age.equals("0") || age.length() > 3;
			ShadowToast.reset();
			SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
			((EditText) settings.findViewById(R.id.etAge)).setText(age);
			settings.findViewById(R.id.saveBtn).performClick();
			assertEquals(refused ? "Invalid Age" : null, ShadowToast.getTextOfLatestToast());
			assertEquals(!refused, settings.isFinishing());
			assertEquals(refused ? 1 : 100, AdManager.getAge(app));
		}
	}

	@Test
	public void adManagerPicksUnitsByAgeAndRequestsOneInterstitialInThreeCalls() throws Exception
	{
		Activity activity = Robolectric.setupActivity(Activity.class);
		int[] ages = { 8, 9, 16, 17 };
		// For each age, the expected last digit of the interstitial and banner unit ids; among the
		// ages tested, both change only between 16 and 17.
		String[] interstitialUnits = { "2", "2", "2", "3" };
		String[] bannerUnits = { "2", "2", "2", "1" };
		for (int i = 0; i < ages.length; i++)
		{
			AdManager.setAge(activity, ages[i]);
			assertTrue(AdManager.getAdUnitId(activity, true).endsWith("/000000000" + interstitialUnits[i]));
			assertTrue(AdManager.getAdUnitId(activity, false).endsWith("/000000000" + bannerUnits[i]));
		}

		AdManager.setAge(activity, 8);
		AdManager kids = new AdManager(activity);
		kids.loadAd();
		// At age 8 loadAd leaves the interstitial unloaded.
		assertFalse(((InterstitialAd) field(kids, AdManager.class, "interstitial")).isLoaded());

		AdManager.setAge(activity, 30);
		AdManager ads = new AdManager(activity);
		InterstitialAd ad = (InterstitialAd) field(ads, AdManager.class, "interstitial");
		// At age 30 the first loadAd loads; after showAd, two more calls load nothing, and the
		// third loads again and clears isShowing.
		ads.loadAd();
		assertTrue(ad.isLoaded());
		ads.showAd();
		assertFalse(ad.isLoaded());
		assertTrue((Boolean) field(ads, AdManager.class, "isShowing"));
		ads.loadAd();
		ads.loadAd();
		assertFalse(ad.isLoaded());
		ads.loadAd();
		assertTrue(ad.isLoaded());
		assertFalse((Boolean) field(ads, AdManager.class, "isShowing"));
	}

	@Test
	public void ratingBandsMeetAtTheirEdgesAndRowsWithoutMovesAreSkipped()
	{
		// The record with -1 moves gets no row.
		ResourceHelper.saveScores(app, new ScoreRecord[] { new ScoreRecord(60, -1, 10), new ScoreRecord(60, 12, 10) });
		TopScoreActivity top = Robolectric.setupActivity(TopScoreActivity.class);
		assertEquals(1, ((LinearLayout) top.findViewById(R.id.body)).getChildCount());

		ImageView thumbs = new ImageView(top);
		RatingBar rating = new RatingBar(top);
		// Scores on each side of every band edge: 85 gives 5 stars, 84 and 80 give 4.5, 79 and 71
		// give 4, 70 gives 3.5, 41 gives 2.5, 40 gives 2, 21 gives 1.5 and 20 gives 1; the
		// thumbs-up shows only above 40.
		int[] scores = { 85, 84, 80, 79, 71, 70, 41, 40, 21, 20 };
		float[] stars = { 5f, 4.5f, 4.5f, 4f, 4f, 3.5f, 2.5f, 2f, 1.5f, 1f };
		for (int i = 0; i < scores.length; i++)
		{
			top.setRatingIcon(new ScoreRecord(scores[i], 10, 10), thumbs, rating);
			assertEquals(stars[i], rating.getRating(), 0f);
			assertEquals(scores[i] > 40 ? R.drawable.thumbsup : R.drawable.thumbsdown,
					shadowOf(thumbs.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void patternDifficultyIsStoredAndOnlyEasyShowsEveryPattern()
	{
		PatternActivity patterns = Robolectric.setupActivity(PatternActivity.class);
		// Hard and Medium each leave only the first pattern visible; Medium, clicked last, is the
		// stored difficulty.
		for (int button : new int[] { R.id.cvHard, R.id.cvMedium })
		{
			patterns.findViewById(button).performClick();
			for (int id = 10001; id <= 10005; id++)
				assertEquals(id == 10001 ? View.VISIBLE : View.GONE, patterns.findViewById(id).getVisibility());
		}
		assertEquals(GameActivity.Difficulty.MEDIUM, ResourceHelper.loadDifficulty(patterns));

		// A new picker reads the stored MEDIUM back: its tick shows and the fifth pattern stays
		// hidden until Easy is chosen.
		patterns = Robolectric.setupActivity(PatternActivity.class);
		assertEquals(View.VISIBLE, patterns.findViewById(R.id.ivMediumTick).getVisibility());
		assertEquals(View.INVISIBLE, patterns.findViewById(R.id.ivHardTick).getVisibility());
		assertEquals(View.GONE, patterns.findViewById(10005).getVisibility());
		patterns.findViewById(R.id.cvEasy).performClick();
		for (int id = 10001; id <= 10005; id++)
			assertEquals(View.VISIBLE, patterns.findViewById(id).getVisibility());

		// With themes not shown, a pattern click goes straight to the game, using
		// HomeActivity.selectedItem as the theme.
		HomeActivity.showItems = false;
		HomeActivity.selectedItem = "wonder";
		patterns.findViewById(10004).performClick();
		Intent game = shadowOf(patterns).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("wonder", game.getStringExtra("ITEM"));
		assertEquals(4, game.getIntExtra("SHAPE", 0));
	}

	@Test
	public void settingsSavedWithThemesShownKeepTheStoredTheme()
	{
		// The stored theme is flag with themes hidden, so settings opens with the box ticked.
		prefs("SHOW_ITEM_PREFERRENCES").edit().putString("SAVED_ITEMS", "flag").putBoolean("SHOW_ITEMS", false).commit();
		HomeActivity home = startApp();
		home.findViewById(R.id.settings).performClick();
		SettingActivity settings = open(home, SettingActivity.class);
		CheckBox hideThemes = settings.findViewById(R.id.chkBox);
		assertTrue(hideThemes.isChecked());
		// Picking 20005 and then unticking the box still keeps the stored flag on Save, and themes
		// are shown again.
		settings.findViewById(20005).performClick();
		hideThemes.setChecked(false);
		settings.findViewById(R.id.saveBtn).performClick();
		assertEquals("flag", prefs("SHOW_ITEM_PREFERRENCES").getString("SAVED_ITEMS", null));
		assertTrue(prefs("SHOW_ITEM_PREFERRENCES").getBoolean("SHOW_ITEMS", false));
		assertTrue(HomeActivity.showItems);
	}
}
