/*
 * Runs each user-facing job of the app end to end under Robolectric. Each test opens screens
 * through the same intents the app sends, clicks views and moves the looper clock on, then checks
 * views, stored preferences, sounds and ads. The static helpers at the end start a game board,
 * list its tiles and play it through, and RulesTest imports them as well.
 */
package com.pelnonex.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pelnonex.Activities.Activities.GameActivity;
import com.pelnonex.Activities.Activities.HelpActivity;
import com.pelnonex.Activities.Activities.HomeActivity;
import com.pelnonex.Activities.Activities.ItemActivity;
import com.pelnonex.Activities.Activities.MyPopup;
import com.pelnonex.Activities.Activities.PatternActivity;
import com.pelnonex.Activities.Activities.PrivacyPolicyWebViewActivity;
import com.pelnonex.Activities.Activities.SettingActivity;
import com.pelnonex.Activities.Activities.SoundActivity;
import com.pelnonex.Activities.Activities.SplashActivity;
import com.pelnonex.Activities.Activities.TopScoreActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * One test per job of the app, each run the way the app joins its screens.
 */
public class JobsTest extends AppScreens
{
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void splashShowsItsTextsThenOpensHomeAfterTwoSeconds()
	{
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
		SplashActivity splash = controller.get();
		// Before start and resume the title is invisible, and after them it is visible, so the
		// splash reveals its texts on resume and not in onCreate.
		assertEquals(View.INVISIBLE, splash.findViewById(R.id.tvTitle).getVisibility());
		controller.start().resume().visible();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.tvTitle).getVisibility());
		// Nothing has been started before the two-second delay runs on the looper.
		assertNull(shadowOf(splash).getNextStartedActivity());
		idle(2000);
		assertTrue(splash.isFinishing());
		// By now the splash has filled Dimens and, with no stored preferences, has set reviewDue.
		assertTrue(Dimens.screenWidth > 0 && Dimens.scale > 0 && Dimens.reviewDue);
		open(splash, HomeActivity.class);
	}

	@Test
	public void homeCardsOpenTheirScreens()
	{
		HomeActivity home = startApp();
		// ids[i] pairs with screens[i]; each getNextStartedActivity takes the start made by the
		// click just before it, so the checks cannot drift out of step.
		int[] ids = { R.id.play, R.id.report, R.id.settings, R.id.help, R.id.tvPrivacyPolicy };
		Class<?>[] screens = { PatternActivity.class, TopScoreActivity.class, SettingActivity.class,
				HelpActivity.class, PrivacyPolicyWebViewActivity.class };
		for (int i = 0; i < ids.length; i++)
		{
			home.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void speakerFlipsTheSoundAndScreensClickOnlyWhileItIsOn() throws Exception
	{
		// Called before startApp so that the click player is created at all.
		playClips();
		HomeActivity home = startApp();
		MediaPlayer click = (MediaPlayer) field(home, SoundActivity.class, "_player");
		assertEquals(clip(R.raw.buttonclick), shadowOf(click).getDataSource());
		ImageView speaker = home.findViewById(R.id.ivSound);
		// While sound is on the speaker shows no image; turning sound off sets an image and the
		// sound background.
		assertNull(speaker.getDrawable());

		speaker.performClick();
		assertFalse(prefs("SOUND_PREFERRENCES").getBoolean("SOUND", true));
		assertNotNull(speaker.getDrawable());
		assertEquals(R.drawable.sound, shadowOf(speaker.getBackground()).getCreatedFromResId());
		home.findViewById(R.id.help).performClick();
		// A screen opened while sound is off holds no click player.
		assertNull(field(open(home, HelpActivity.class), SoundActivity.class, "_player"));

		speaker.performClick();
		assertTrue(prefs("SOUND_PREFERRENCES").getBoolean("SOUND", false));
		assertNull(speaker.getDrawable());
	}

	@Test
	public void homeAsksForTheAgeAndStoresIt()
	{
		HomeActivity home = startApp();
		// With no stored age, the age popup shows once the clock has moved on 700 ms.
		idle(700);
		PopupWindow popup = latestPopup();
		assertTrue(popup.isShowing());
		((EditText) popup.getContentView().findViewById(R.id.etAge)).setText("42");
		popup.getContentView().findViewById(R.id.ivYes).performClick();
		assertEquals(42, AdManager.getAge(home));
		assertFalse(popup.isShowing());
	}

	@Test
	public void homeOffersAReviewAfterTheFirstLaunchAndOpensTheStore()
	{
		// A stored age keeps the age popup away, so any popup seen later is the review offer.
		AdManager.setAge(app, 30);
		startApp();
		idle(700);
		// The first Home after the splash offers nothing, yet reviewDue stays set.
		assertNull(latestPopup());
		assertTrue(Dimens.reviewDue);

		HomeActivity home = null;
		// Each new Home clears reviewDue and may offer the review; the loop sets the flag again
		// and relaunches Home until a popup shows, at most 40 times.
		for (int i = 0; i < 40 && latestPopup() == null; i++)
		{
			Dimens.reviewDue = true;
			home = Robolectric.setupActivity(HomeActivity.class);
			assertFalse(Dimens.reviewDue);
			idle(700);
		}
		// Yes opens the store page and stores REVIEW as false, which is the flag the splash reads
		// on the next launch.
		latestPopup().getContentView().findViewById(R.id.ivYes).performClick();
		assertEquals("market://details?id=com.pelnonex.Activities",
				shadowOf(home).getNextStartedActivity().getDataString());
		assertFalse(prefs("showReview").getBoolean("REVIEW", true));
	}

	@Test
	public void backOnHomeAsksBeforeExiting()
	{
		AdManager.setAge(app, 30);
		HomeActivity home = startApp();
		home.onBackPressed();
		// idle(0) runs the tasks that are already due, which shows the exit popup without moving
		// the clock.
		idle(0);
		View popup = latestPopup().getContentView();
		assertEquals("Do you want to exit ?", ((TextView) popup.findViewById(R.id.tvText1)).getText().toString());
		popup.findViewById(R.id.ivYes).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void patternPickerShowsFivePatternsAndABanner()
	{
		HomeActivity home = startApp();
		home.findViewById(R.id.play).performClick();
		PatternActivity patterns = open(home, PatternActivity.class);
		// The patterns are the views with ids 10001 to 10005, one per pattern, and all of them
		// show at the default difficulty.
		for (int id = 10001; id <= 10005; id++)
			assertEquals(View.VISIBLE, patterns.findViewById(id).getVisibility());
		assertTrue(((LinearLayout) patterns.findViewById(R.id.adMobAds)).getChildAt(0) instanceof AdView);
		patterns.findViewById(10003).performClick();
		assertEquals(3, open(patterns, ItemActivity.class).getIntent().getIntExtra("SHAPE", 0));
	}

	@Test
	public void themePickerStartsTheGameWithTheChosenTheme()
	{
		Intent intent = new Intent(app, ItemActivity.class).putExtra("SHAPE", 2);
		ItemActivity items = Robolectric.buildActivity(ItemActivity.class, intent).setup().get();
		// View 30003 is the fruit theme, and SHAPE passes through to the game unchanged.
		items.findViewById(30003).performClick();
		Intent game = shadowOf(items).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(2, game.getIntExtra("SHAPE", 0));
		assertEquals("fruit", game.getStringExtra("ITEM"));

		((CheckBox) items.findViewById(R.id.chkBox)).setChecked(true);
		// Ticking the box and saving starts the game with the current theme and sets
		// HomeActivity.showItems to false.
		items.findViewById(R.id.saveBtn).performClick();
		assertEquals("fruit", shadowOf(items).getNextStartedActivity().getStringExtra("ITEM"));
		assertFalse(HomeActivity.showItems);
	}

	@Test
	public void gameWonWithoutMissesScoresFullMarksAndOffersANewBoard() throws Exception
	{
		playClips();
		// Pattern 5 has 8 tiles; the clock's sound is SoundPlayer's static player, which loops
		// while the game runs.
		GameActivity game = startGame(5, "card");
		MediaPlayer timer = (MediaPlayer) field(null, SoundPlayer.class, "player");
		assertEquals(clip(R.raw.timer), shadowOf(timer).getDataSource());
		assertTrue(timer.isLooping() && timer.isPlaying());

		List<TileView> tiles = tilesOf(game);
		assertEquals(8, tiles.size());
		// With no stored difficulty the game allows 120 seconds; after 70 ticks, 50 are left and
		// the bar is set to 100*50/120 = 41, which the test expects to be red.
		idle(70000);
		BatteryView bar = game.findViewById(R.id.battery);
		assertEquals(Color.RED, field(bar, BatteryView.class, "fillColor"));
		// Four matched pairs take 8 opens, so 8 moves and a score of 100*8/8 = 100; the win
		// releases the clock's sound and plays the applause through SoundActivity's _player.
		playPairs(tiles);
		assertEquals("Moves: 8", ((TextView) game.findViewById(R.id.tvMoves)).getText().toString());
		assertNull(field(null, SoundPlayer.class, "player"));
		assertEquals(clip(R.raw.applause),
				shadowOf((MediaPlayer) field(game, SoundActivity.class, "_player")).getDataSource());
		assertEquals(100, ResourceHelper.loadScores(game)[0].getScore());

		// The popup starts 1500 ms after the win.
		idle(1500);
		MyPopup popup = open(game, MyPopup.class);
		// Yes restarts the game from its own intent: both screens finish, and the new board has
		// all tiles hidden, no moves, a full green bar and the clock sound playing again.
		popup.findViewById(R.id.ivYes).performClick();
		assertTrue(game.isFinishing() && popup.isFinishing());
		GameActivity again = open(game, GameActivity.class);
		assertEquals("Moves: 0", ((TextView) again.findViewById(R.id.tvMoves)).getText().toString());
		assertEquals(8, tilesOf(again).size());
		for (TileView tile : tilesOf(again))
			assertTrue(tile.isHidden());
		bar = again.findViewById(R.id.battery);
		assertEquals(again.getResources().getColor(R.color.dark_green), field(bar, BatteryView.class, "fillColor"));
		assertEquals(bar.maxWidth, field(bar, BatteryView.class, "fillWidth"));
		assertTrue(((MediaPlayer) field(null, SoundPlayer.class, "player")).isPlaying());
	}

	@Test
	public void topScoresListsStoredResultsHighestFirst()
	{
		// The records are saved out of order, so the screen must sort them itself.
		ResourceHelper.saveScores(app, new ScoreRecord[] { new ScoreRecord(50, 32, 70),
				new ScoreRecord(90, 18, 40), new ScoreRecord(70, 22, 55) });
		HomeActivity home = startApp();
		home.findViewById(R.id.report).performClick();
		LinearLayout rows = open(home, TopScoreActivity.class).findViewById(R.id.body);
		assertEquals(3, rows.getChildCount());
		View best = rows.getChildAt(0);
		assertEquals("90", ((TextView) best.findViewById(R.id.tvscore)).getText().toString());
		assertEquals("18", ((TextView) best.findViewById(R.id.tvmove)).getText().toString());
		assertEquals("40", ((TextView) best.findViewById(R.id.tvtime)).getText().toString());
		// A score of 90 earns five stars and the thumbs-up.
		assertEquals(5f, ((RatingBar) best.findViewById(R.id.rating)).getRating(), 0f);
		assertEquals(R.drawable.thumbsup, shadowOf(((ImageView) best.findViewById(R.id.ivthumbs_indicate))
				.getDrawable()).getCreatedFromResId());
		// The lowest score, 50, is the last of the three rows.
		assertEquals("50", ((TextView) rows.getChildAt(2).findViewById(R.id.tvscore)).getText().toString());
	}

	@Test
	public void settingsStoreTheChoicesOnSave()
	{
		HomeActivity home = startApp();
		home.findViewById(R.id.settings).performClick();
		SettingActivity settings = open(home, SettingActivity.class);
		// View 20002 is the flower theme; each choice is checked in its store only after Save,
		// which also closes the screen.
		settings.findViewById(20002).performClick();
		((CheckBox) settings.findViewById(R.id.chkBox)).setChecked(true);
		settings.findViewById(R.id.sound).performClick();
		((EditText) settings.findViewById(R.id.etAge)).setText("30");
		settings.findViewById(R.id.saveBtn).performClick();

		assertEquals("flower", prefs("SHOW_ITEM_PREFERRENCES").getString("SAVED_ITEMS", null));
		assertFalse(prefs("SHOW_ITEM_PREFERRENCES").getBoolean("SHOW_ITEMS", true));
		assertFalse(prefs("SOUND_PREFERRENCES").getBoolean("SOUND", true));
		assertEquals(30, AdManager.getAge(settings));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void helpTurnsAPageEveryTwoSecondsAndTheDotsFollow()
	{
		HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
		ViewPager pager = help.findViewById(R.id.view_pager);
		int[] dots = { R.id.pageindicator1, R.id.pageindicator2, R.id.pageindicator3 };
		// Before each two-second step the page equals the step number and only that page's dot is
		// selected.
		for (int page = 0; page < 3; page++)
		{
			assertEquals(page, pager.getCurrentItem());
			for (int i = 0; i < 3; i++)
			{
				assertEquals(i == page ? R.drawable.select_circle : R.drawable.unselect_circle,
						shadowOf(((ImageView) help.findViewById(dots[i])).getDrawable()).getCreatedFromResId());
			}
			idle(2000);
		}
		// A third step leaves the pager on its last page.
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void privacyPolicyLoadsItsPageAndHidesTheSpinnerWhenDone()
	{
		PrivacyPolicyWebViewActivity policy = Robolectric.setupActivity(PrivacyPolicyWebViewActivity.class);
		WebView web = policy.findViewById(R.id.webView);
		ProgressBar spinner = policy.findViewById(R.id.progressWebView);
		assertEquals(policy.getString(R.string.privacy_web_url), shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, spinner.getVisibility());
		// The client's callbacks are called directly, since no page really loads; a finished page
		// and an error both hide the spinner, which is made visible again in between so that the
		// error case is seen on its own.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.INVISIBLE, spinner.getVisibility());
		spinner.setVisibility(View.VISIBLE);
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.INVISIBLE, spinner.getVisibility());

		// The first ImageButton in the toolbar finishes the screen.
		viewsOf(policy.findViewById(R.id.toolbar), ImageButton.class).get(0).performClick();
		assertTrue(policy.isFinishing());
	}

	@Test
	public void gameRequestsAnInterstitialAndAWinShowsIt() throws Exception
	{
		GameActivity game = startGame(5, "flag");
		// newGame requests the interstitial, and the request has loaded by the time setup returns;
		// the win shows it, after which it is no longer loaded.
		InterstitialAd ad = (InterstitialAd) field(field(game, GameActivity.class, "adManager"), AdManager.class,
				"interstitial");
		assertTrue(ad.isLoaded());
		playPairs(tilesOf(game));
		assertFalse(ad.isLoaded());
	}

	@Test
	public void popupShowsItsExtrasAndRunsTheChosenAction()
	{
		final int[] runs = new int[2];
		// The counters prove that each button runs its own static action exactly once.
		Dimens.popupYesAction = () -> runs[0]++;
		Dimens.popupNoAction = () -> runs[1]++;
		Intent intent = new Intent(app, MyPopup.class).putExtra("TextArray", new String[] { "Title", "Text" })
				.putExtra("ButtonArray", new String[] { "OK" });
		MyPopup popup = Robolectric.buildActivity(MyPopup.class, intent).setup().get();
		assertEquals("Title", ((TextView) popup.findViewById(R.id.tvText)).getText().toString());
		assertEquals("Text", ((TextView) popup.findViewById(R.id.tvText1)).getText().toString());
		// With a single button name the No button is gone; Yes runs popupYesAction and finishes
		// the popup.
		assertEquals(View.GONE, popup.findViewById(R.id.ivNo).getVisibility());
		popup.findViewById(R.id.ivYes).performClick();
		assertTrue(popup.isFinishing());

		// The same intent with two buttons and a background array: BgImgArray[1] becomes the
		// background of the second text.
		intent.putExtra("ButtonArray", new String[] { "Yes", "No" }).putExtra("BgImgArray", new int[] { 0, R.drawable.yes });
		popup = Robolectric.buildActivity(MyPopup.class, intent).setup().get();
		assertEquals(R.drawable.yes, shadowOf(popup.findViewById(R.id.tvText1).getBackground()).getCreatedFromResId());
		popup.findViewById(R.id.ivNo).performClick();
		assertTrue(popup.isFinishing());
		assertEquals(1, runs[0]);
		assertEquals(1, runs[1]);
	}

	/**
	 * Gives every clip a length, without which MediaPlayer.create returns null here; ten minutes, as the
	 * shadow player spins at the end of a looping clip.
	 */
	static void playClips()
	{
		// The second MediaInfo value is a preparation delay of zero, so clips are prepared at
		// once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	static DataSource clip(int raw)
	{
		// The data source that the app's clip with this raw id is created from, to compare with
		// the shadow player's source.
		return DataSource.toDataSource("android.resource://com.pelnonex.Activities/" + raw);
	}

	static GameActivity startGame(int shape, String item)
	{
		// These are the same extras the theme and pattern screens send; setup runs onCreate, which
		// lays out the board, and onResume, which starts the clock.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
				.putExtra("SHAPE", shape).putExtra("ITEM", item);
		return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
	}

	static List<TileView> tilesOf(Activity game)
	{
		// Only TileViews are listed, so the blank spacer views of a pattern are left out.
		return viewsOf(game.findViewById(R.id.body), TileView.class);
	}

	/** Opens every hidden tile together with its partner. */
	static void playPairs(List<TileView> tiles)
	{
		// No lone tile may be open at the start, since the first click would pair with it. A
		// clicked tile is no longer hidden, so it opens with one partner only and tiles already
		// open are skipped; each pair costs two opens, so 8 hidden tiles cost 8 moves.
		for (TileView tile : tiles)
		{
			for (TileView partner : tiles)
			{
				if (partner != tile && tile.isHidden() && partner.isHidden()
						&& partner.getOpenResId() == tile.getOpenResId())
				{
					tile.performClick();
					partner.performClick();
				}
			}
		}
	}
}
