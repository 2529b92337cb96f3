/*
 * Runs the main menu. Four cards open other screens, an icon toggles a stored sound flag, and two
 * popup windows ask questions. onCreate loads saved item settings and scores into static fields,
 * records the first launch, builds both popups, then schedules either the age popup or, if the age
 * is already known, possibly a review popup. The yes/no popup serves both the review request and
 * the exit prompt. The buttons of both popups route to the shared onClick, which tells the cases
 * apart by which popup is showing and by exitPromptShown, which onBackPressed sets.
 */
package com.pelnonex.Activities.Activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnonex.Activities.AdManager;
import com.pelnonex.Activities.Dimens;
import com.pelnonex.Activities.R;
import com.pelnonex.Activities.ResourceHelper;
import com.pelnonex.Activities.TextStyler;

import java.util.Random;

public class HomeActivity extends SoundActivity implements View.OnClickListener
{
	/**
	 * Static so ItemActivity can read and overwrite it. onCreate reloads both static fields from
	 * preferences each time this screen is created.
	 */
	public static boolean showItems = true;
	public static String selectedItem = "card";

	private int firstLaunchCount;
	private PopupWindow popupWindow;
	private ViewGroup parentLayout;
	private TextView popupMessage;
	private TextView popupTitle;
	private PopupWindow agePopup;
	private EditText ageInput;
	private ImageView soundToggle;
	/**
	 * True only while the yes/no popup is showing the exit question. onClick then treats Yes as
	 * "finish", not "open the review page".
	 */
	boolean exitPromptShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		enterTransition = EnterTransition.NONE;
		exitTransition = ExitTransition.EXIT_RIGHT_OUT_ENTER_FADE_IN;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		SharedPreferences showItemsPref = getApplicationContext().getSharedPreferences("SHOW_ITEM_PREFERRENCES",
				MODE_PRIVATE);
		showItems = showItemsPref.getBoolean("SHOW_ITEMS", true);
		selectedItem = showItemsPref.getString("SAVED_ITEMS", selectedItem);

		// Scores are kept in a static field of GameActivity, so they are loaded here once the menu
		// is created.
		GameActivity.topScores = ResourceHelper.loadScores(this);

		SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("first_Time", MODE_PRIVATE);
		// Read before 1 is written, so on the very first launch this instance keeps 0 and
		// offerReview never offers one. Later launches read 1.
		firstLaunchCount = sharedPref.getInt("FIRST_LAUNCHS", 0);
		// commit writes synchronously, so the flag is on disk before any later launch reads it.
		if (firstLaunchCount <= 0)
		{
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putInt("FIRST_LAUNCHS", 1);
			editor.commit();
		}

		TextView privacyPolicy = (TextView) findViewById(R.id.tvPrivacyPolicy);

		privacyPolicy.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(HomeActivity.this, PrivacyPolicyWebViewActivity.class);
				startActivity(intent);
			}
		});

		CardView play = (CardView) findViewById(R.id.play);
		play.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(HomeActivity.this, PatternActivity.class);
				startActivity(intent);
			}
		});

		CardView report = (CardView) findViewById(R.id.report);
		report.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(HomeActivity.this, TopScoreActivity.class);
				startActivity(intent);
			}
		});

		CardView settings = (CardView) findViewById(R.id.settings);
		settings.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(HomeActivity.this, SettingActivity.class);
				startActivity(intent);
			}
		});

		CardView help = (CardView) findViewById(R.id.help);
		help.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(HomeActivity.this, HelpActivity.class);
				startActivity(intent);

			}
		});

		soundToggle = ((ImageView) findViewById(R.id.ivSound));
		// soundToggle must be assigned before this call, because showSoundState draws on it.
		showSoundState();
		soundToggle.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				SharedPreferences soundPref = getApplicationContext().getSharedPreferences("SOUND_PREFERRENCES",
						MODE_PRIVATE);
				// active is the inverse of the stored flag, and the branches write that inverse
				// back. For example, stored true gives active false, so false is saved and the
				// icon then shows the crossed-out state.
				boolean active = !soundPref.getBoolean("SOUND", true);
				if (active)
				{
					SharedPreferences.Editor editor = soundPref.edit();
					editor.putBoolean("SOUND", true);
					editor.commit();
				}
				else
				{
					SharedPreferences.Editor editor = soundPref.edit();
					editor.putBoolean("SOUND", false);
					editor.commit();
				}
				showSoundState();
			}
		});

		// View.setAlpha exists only from Honeycomb on. The icon stays invisible until the play
		// card's slide-in ends and the listener below restores full alpha.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			soundToggle.setAlpha(0.0f);
		}

		ImageView playIcon = (ImageView) findViewById(R.id.iv_play);

		playIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate_around_center_point));

		Animation slideRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
		Animation slideTop = AnimationUtils.loadAnimation(this, R.anim.slide_in_top);
		Animation slideBottom = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
		Animation slideLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);

		play.startAnimation(slideLeft);
		report.startAnimation(slideTop);
		settings.startAnimation(slideBottom);
		help.startAnimation(slideRight);

		// Attached after startAnimation, but the end callback still arrives on a later frame, so
		// it is not missed.
		slideLeft.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				{
					soundToggle.setAlpha(1.0f);
				}
			}
		});

		TextStyler.applyTitleStyle(this, ((TextView) findViewById(R.id.tvplay)));
		TextStyler.applyTitleStyle(this, ((TextView) findViewById(R.id.tvscore)));
		TextStyler.applyTitleStyle(this, ((TextView) findViewById(R.id.tvsettings)));
		TextStyler.applyTitleStyle(this, ((TextView) findViewById(R.id.tvhelp)));

		parentLayout = (ViewGroup) findViewById(R.id.parentlayout);

		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.popuplayout, null);
		popupTitle = ((TextView) view.findViewById(R.id.tvText));
		popupMessage = ((TextView) view.findViewById(R.id.tvText1));
		TextStyler.applyBodyStyle(this, popupTitle);
		TextStyler.applyBodyStyle(this, popupMessage);
		// Both popups use the same button ids ivNo and ivYes, so one onClick handles all four
		// buttons.
		view.findViewById(R.id.ivNo).setOnClickListener(this);
		view.findViewById(R.id.ivYes).setOnClickListener(this);

		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setContentView(view);

		View viewEdit = inflater.inflate(R.layout.popup_edittext_layout, null);
		ageInput = ((EditText) viewEdit.findViewById(R.id.etAge));
		TextView tvText = ((TextView) viewEdit.findViewById(R.id.tvText));
		tvText.setText("Please enter your Age!");
		TextStyler.applyBodyStyle(this, ageInput);
		TextStyler.applyBodyStyle(this, tvText);

		viewEdit.findViewById(R.id.ivNo).setOnClickListener(this);
		viewEdit.findViewById(R.id.ivYes).setOnClickListener(this);

		agePopup = new PopupWindow(viewEdit, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		agePopup.setContentView(viewEdit);
		agePopup.setBackgroundDrawable(new BitmapDrawable());

		// ask for the age first; only when it is already set, maybe ask for a review
		if (!askAgeIfUnset())
		{
			offerReview();
		}
		soundIndex = 0;
		soundReady = true;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		showSoundState();
	}

	/**
	 * Called 200 ms after the age popup is shown, so the popup window can take focus before the
	 * soft keyboard is requested. Any failure is swallowed, and the user can still tap the field.
	 */
	private void focusAgeInput()
	{
		try
		{
			if (ageInput != null)
			{
				ageInput.requestFocus();
				ageInput.performClick();
				InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.showSoftInput(ageInput, InputMethodManager.SHOW_IMPLICIT);
			}
		}
		catch (Exception e)
		{
			// ignored
		}
	}

	/**
	 * Returns true as soon as the age popup is scheduled, not when it appears, which lets onCreate
	 * skip the review offer. After 700 ms it checks the popup is not already up, then posts to
	 * parentLayout so showAtLocation runs once that view is attached and has a window token.
	 * setFocusable is applied through update() after showing, so the EditText can receive keyboard
	 * input.
	 */
	public boolean askAgeIfUnset()
	{
		// Ask the user's age first if it has not been set yet
		if (!AdManager.hasAgeSet(HomeActivity.this))
		{
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (!agePopup.isShowing())
					{
						parentLayout.post(new Runnable()
						{
							@Override
							public void run()
							{
								try
								{
									agePopup.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
									agePopup.setFocusable(true);
									agePopup.update();
									new Handler().postDelayed(new Runnable()
									{
										@Override
										public void run()
										{
											focusAgeInput();
										}
									}, 200);
								}
								catch (Exception e)
								{
								}
							}
						});
					}
				}
			}, 700);
			return true;
		}
		return false;
	}

	/**
	 * Offers a review only when Dimens.reviewDue is set and this is not the first launch.
	 * nextInt(20) yields 0..19, of which 10 values are odd, so the popup appears half the time.
	 * For example, n = 7 shows it and n = 4 does not. reviewDue is cleared before the roll, so a
	 * miss is not retried until something sets it again.
	 */
	public void offerReview()
	{
		if (Dimens.reviewDue && firstLaunchCount > 0)
		{
			Random rand = new Random();
			int n = rand.nextInt(20);
			Dimens.reviewDue = false;
			if ((n % 2) != 0)
			{
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						// The texts are set on every showing because the exit prompt reuses the
						// same two views.
						popupTitle.setText("Leave a review!");
						popupMessage.setText("Please leave a five star review.");

						if (!popupWindow.isShowing())
						{
							parentLayout.post(new Runnable()
							{
								@Override
								public void run()
								{
									popupWindow.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
								}
							});
						}
					}
				}, 700);
			}
		}
	}

	/**
	 * A missing preference counts as sound on. When sound is on the icon has no overlay image;
	 * when it is off the diagonal-line drawable is drawn over it.
	 */
	public void showSoundState()
	{
		SharedPreferences soundPref = getApplicationContext().getSharedPreferences("SOUND_PREFERRENCES", MODE_PRIVATE);
		boolean soundEnabled = soundPref.getBoolean("SOUND", true);
		Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.diagnal_line, null);
		if (soundEnabled)
		{
			soundToggle.setImageDrawable(null);
		}
		else
		{
			soundToggle.setImageDrawable(drawable);
		}
	}

	@Override
	public void onClick(View v)
	{
		// No dismisses whichever popup is up and saves nothing.
		if (v.getId() == R.id.ivNo)
		{
			if (popupWindow != null && popupWindow.isShowing())
			{
				popupWindow.dismiss();
			}
			if (agePopup != null && agePopup.isShowing())
			{
				agePopup.dismiss();
			}
		}
		else if (v.getId() == R.id.ivYes)
		{
			// Outside exit mode, Yes on the yes/no popup means the review request. It opens the
			// store page for this package and stores REVIEW = false. Yes on the age popup saves a
			// trimmed age of 1..100. Blank input just closes the popup unsaved. Out-of-range
			// input, such as "150", shows a toast and returns with the popup still open, while
			// "25" is saved.
			if (!exitPromptShown)
			{
				if (popupWindow != null && popupWindow.isShowing())
				{
					try
					{
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
					}
					catch (ActivityNotFoundException e)
					{
						// No app-store app on the device: there is no page to open.
					}
					Dimens.reviewDue = false;
					SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("showReview",
							MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPref.edit();
					editor.putBoolean("REVIEW", false);
					editor.commit();
					popupWindow.dismiss();
				}
				if (agePopup != null && agePopup.isShowing())
				{
					String str = ageInput.getText().toString();
					if (str != null && str.trim().length() > 0)
					{
						int age;
						try
						{
							age = Integer.parseInt(str.trim());
						}
						catch (NumberFormatException e)
						{
							// Too many digits for an int: refused below like any age outside 1..100.
							age = 0;
						}
						if (age < 1 || age > 100)
						{
							Toast.makeText(this, "Invalid Age", Toast.LENGTH_SHORT).show();
							return;
						}
						else
						{
							AdManager.setAge(this, age);
						}
					}
					agePopup.dismiss();
				}
			}
			else
			{
				if (popupWindow != null && popupWindow.isShowing())
				{
					popupWindow.dismiss();
				}
				if (agePopup != null && agePopup.isShowing())
				{
					String str = ageInput.getText().toString();
					if (str != null && str.trim().length() > 0)
					{
						int age;
						try
						{
							age = Integer.parseInt(str.trim());
						}
						catch (NumberFormatException e)
						{
							// Too many digits for an int: refused below like any age outside 1..100.
							age = 0;
						}
						if (age < 1 || age > 100)
						{
							Toast.makeText(this, "Invalid Age", Toast.LENGTH_SHORT).show();
							return;
						}
						else
						{
							AdManager.setAge(this, age);
							agePopup.dismiss();
						}
					}
				}

				finish();
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// Each back press first clears exit mode. If a popup is showing, it is dismissed. Only
		// when neither popup is showing is the exit question raised.
		exitPromptShown = false;
		if (popupWindow != null && popupWindow.isShowing())
		{
			popupWindow.dismiss();
		}
		else if (agePopup != null && agePopup.isShowing())
		{
			agePopup.dismiss();
		}
		else
		{
			exitPromptShown = true;
			// The title is cleared because the review request may have left text in it.
			popupTitle.setText("");
			popupMessage.setText("Do you want to exit ?");
			if (!popupWindow.isShowing())
			{
				parentLayout.post(new Runnable()
				{
					@Override
					public void run()
					{
						popupWindow.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
					}
				});
			}
		}
	}
}
