/*
 * Base activity that plays one short sound clip on resume and animates the screen on entry and
 * exit. A subclass picks the clip with soundIndex, turns playback on with soundReady and picks the
 * animations through the two transition fields. onResume starts playback through playSound, and
 * onPause stops and releases the player. onCreate reads enterTransition, while finish and
 * onBackPressed read exitTransition. Each media call swallows its exceptions, so a failed load or
 * play leaves the screen silent and does not crash it.
 */
package com.pelnonex.Activities.Activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.pelnonex.Activities.R;

import java.util.HashMap;
import java.util.Map;

public class SoundActivity extends Activity {

	/**
	 * Holds at most one player. playSound and onPause release it and reset it to null, so the next
	 * play builds a fresh one.
	 */
	private MediaPlayer _player = null;
	/**
	 * onResume plays only once a subclass sets this true; it starts false, so a plain
	 * SoundActivity stays silent.
	 */
	protected boolean soundReady = false;
	/**
	 * Selects the clip in loadSound: 0 is the click, 1 the timer, 2 the applause, and any other
	 * value falls back to the click.
	 */
	protected int soundIndex = 0;

	/**
	 * Subclasses must assign these before calling super.onCreate, because onCreate reads
	 * enterTransition only once; exitTransition is read on every finish or back press.
	 */
	protected EnterTransition enterTransition = EnterTransition.ENTER_RIGHT_IN_EXIT_FADE_OUT;
	protected ExitTransition exitTransition = ExitTransition.EXIT_RIGHT_OUT_ENTER_FADE_IN;
	
	/**
	 * MediaPlayer.create returns null when the clip cannot be prepared, so _player can still be
	 * null after this call.
	 */
	private void loadSound(int i) {
		try {
			switch (i) {
			case 0:
				_player = MediaPlayer.create(this, R.raw.buttonclick);
				break;
			case 1:
				_player = MediaPlayer.create(this, R.raw.timer);
				break;
			case 2:
				_player = MediaPlayer.create(this, R.raw.applause);
				break;
			default:
				_player = MediaPlayer.create(this, R.raw.buttonclick);
				break;
			}
		} catch (Exception ex) {
		}
	}

	private void pauseSound() {
		try {
			if (_player != null)
				_player.pause();
		} catch (Exception ex) {
		}
	}

	private void stopSound() {
		try {
			if (_player != null)
				_player.stop();
		} catch (Exception ex) {
		}
	}

	private void releaseSound() {
		try {
			if (_player != null) {
				_player.release();
				_player = null;
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Each call tears down any existing player and loads a new one, so the clip always restarts
	 * from its beginning instead of resuming.
	 */
	public void playSound() {
		try {
			if (_player == null)
				loadSound(soundIndex);
			else {
				pauseSound();
				stopSound();
				releaseSound();
				loadSound(soundIndex);
			}
			if (_player != null)
				_player.start();
		} catch (Exception ex) {
		}
	}

	@Override
	public void finish() {
		    super.finish();
		    // The first animation is for the activity being revealed and the second for this one
		    // leaving. NONE and ENTER_SCALE_IN_EXIT_SCALE_OUT reach default, where 0, 0 disables
		    // animation.
		    switch (exitTransition) {
			case EXIT_RIGHT_OUT_ENTER_FADE_IN:
				overridePendingTransition(R.anim.inv_activity_fade_in, R.anim.slide_out_right);
				break;
			case EXIT_BOTTOM_OUT_ENTER_FADE_IN:
				overridePendingTransition(R.anim.inv_activity_fade_in, R.anim.slide_out_bottom);
				break;
			case EXIT_BOTTOM_OUT_ENTER_TOP_IN:
				overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
				break;
			default:
				overridePendingTransition(0, 0);
				break;
			}
	    }
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same mapping as finish, so a back press leaves with the same animation pair.
        switch (exitTransition) {
		case EXIT_RIGHT_OUT_ENTER_FADE_IN:
			overridePendingTransition(R.anim.inv_activity_fade_in, R.anim.slide_out_right);
			break;
		case EXIT_BOTTOM_OUT_ENTER_FADE_IN:
			overridePendingTransition(R.anim.inv_activity_fade_in, R.anim.slide_out_bottom);
			break;
		case EXIT_BOTTOM_OUT_ENTER_TOP_IN:
			overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
			break;
		default:
			overridePendingTransition(0, 0);
			break;
		}
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This mapping runs once per creation, so changing enterTransition after super.onCreate
		// has no effect.
		switch (enterTransition) {
		case ENTER_RIGHT_IN_EXIT_FADE_OUT:
			overridePendingTransition(R.anim.slide_in_right, R.anim.inv_activity_fade_out);	
			break;
		case ENTER_BOTTOM_IN_EXIT_FADE_OUT:
			overridePendingTransition(R.anim.slide_in_bottom, R.anim.inv_activity_fade_out);
			break;
		case ENTER_BOTTOM_IN_EXIT_TOP_OUT:
			overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
			break;
		default:
			overridePendingTransition(0, 0);
			break;
		}
	}

	@Override
	protected void onPause() {
		// Freeing the player whenever the screen leaves the foreground is safe to undo, because
		// onResume rebuilds it through playSound.
		pauseSound();
		stopSound();
		releaseSound();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences s = getApplicationContext()
				.getSharedPreferences("SOUND_PREFERRENCES", MODE_PRIVATE);
		// The flag defaults to true when never stored, so sound plays unless the preference was
		// turned off; soundReady must also hold.
		boolean sound = s.getBoolean("SOUND", true);
		if (sound) {
			if (soundReady)
				playSound();
		}
	}

	public enum EnterTransition {
		
				ENTER_RIGHT_IN_EXIT_FADE_OUT(1, "ENTER_RIGHT_IN_EXIT_FADE_OUT"),
				ENTER_BOTTOM_IN_EXIT_FADE_OUT(2, "ENTER_BOTTOM_IN_EXIT_FADE_OUT"),
				ENTER_BOTTOM_IN_EXIT_TOP_OUT(3, "ENTER_BOTTOM_IN_EXIT_TOP_OUT"),
				NONE(4, "NONE"), ENTER_SCALE_IN_EXIT_SCALE_OUT(5, "ENTER_SCALE_IN_EXIT_SCALE_OUT");

		private final int code;
		private final String label;

		private EnterTransition(int code, String label) {
			this.code = code;
			this.label = label;
		}

		/**
		 * Filled once when the enum class loads, keyed by the distinct codes 1 to 5.
		 */
		private static final Map<Integer, EnterTransition> byCode = new HashMap<Integer, EnterTransition>();

		static {
			for (EnterTransition enterTransition : values()) {
				byCode.put(enterTransition.code, enterTransition);
			}
		}
	}

	public enum ExitTransition {
		
		EXIT_RIGHT_OUT_ENTER_FADE_IN(1, "EXIT_RIGHT_OUT_ENTER_FADE_IN"),
		EXIT_BOTTOM_OUT_ENTER_FADE_IN(2, "EXIT_BOTTOM_OUT_ENTER_FADE_IN"),
		EXIT_BOTTOM_OUT_ENTER_TOP_IN(3, "EXIT_BOTTOM_OUT_ENTER_TOP_IN"),
		NONE(4, "NONE"), ENTER_SCALE_IN_EXIT_SCALE_OUT(5, "ENTER_SCALE_IN_EXIT_SCALE_OUT");

		private final int code;
		private final String label;

		private ExitTransition(int code, String label) {
			this.code = code;
			this.label = label;
		}

		private static final Map<Integer, ExitTransition> byCode = new HashMap<Integer, ExitTransition>();

		static {
			for (ExitTransition exitTransition : values()) {
				byCode.put(exitTransition.code, exitTransition);
			}
		}
	}
}
