/*
 * Gives each Robolectric test the app's screens started the way Android starts them, control over
 * the main looper's clock, the app's preference files, and reflection on private or static fields.
 * Subclasses inherit resetStatics, which clears static state that would otherwise carry from one
 * test into the next.
 */
package com.pelnonex.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelnonex.Activities.Activities.HomeActivity;
import com.pelnonex.Activities.Activities.SplashActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the tests share: the app started as Android starts it, the screens it opens, its stored
 * settings, and the static state that outlives one test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppScreens
{
	/**
	 * callCount is static, hence the null owner, so counting starts afresh in each test; the popup
	 * actions are cleared so that one test's runnables never run in another.
	 */
	@Before
	public void resetStatics() throws Exception
	{
		setField(null, AdManager.class, "callCount", 0);
		Dimens.popupYesAction = null;
		Dimens.popupNoAction = null;
	}

	static HomeActivity startApp()
	{
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		idle(2000);
		return open(splash, HomeActivity.class);
	}

	/** The screen that {@code from} started last, which must be {@code screen}, set up from its intent. */
	static <T extends Activity> T open(Activity from, Class<T> screen)
	{
		// This takes the next queued start, so a second call sees the start after it; from must
		// have started something.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void idle(long millis)
	{
		// Moves the paused main looper's clock forward by millis and runs each task that falls
		// due, such as the splash delay or the game's one-second ticks.
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	static SharedPreferences prefs(String name)
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	static PopupWindow latestPopup()
	{
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Depth first, with the root before its children, so matches come in layout order.
	 */
	static <T extends View> List<T> viewsOf(View root, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) found.add(type.cast(root));
		if (root instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(viewsOf(((ViewGroup) root).getChildAt(i), type));
		}
		return found;
	}

	static Object field(Object owner, Class<?> type, String name) throws Exception
	{
		// getDeclaredField searches only type itself, so a field that HomeActivity inherits from
		// SoundActivity is read with SoundActivity as type; owner is null for static fields.
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	static void setField(Object owner, Class<?> type, String name, Object value) throws Exception
	{
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(owner, value);
	}
}
