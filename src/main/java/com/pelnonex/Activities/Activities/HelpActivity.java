/*
 * Shows a three-page help slideshow. A ViewPager is filled by the inner adapter, and three dot
 * indicators follow the selected page through the page-change listener. A Handler-posted runnable
 * advances the pager every two seconds. onCreate wires all of this and starts the timer, and
 * onPause removes the pending runnable so no advance fires while the screen is paused. The adapter
 * builds each page from parallel image, title and body arrays indexed by page position.
 */
package com.pelnonex.Activities.Activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnonex.Activities.R;
import com.pelnonex.Activities.TextStyler;

import java.util.ArrayList;

public class HelpActivity extends SoundActivity
{
	/**
	 * Counts timer advances only and is never reset. Once onPause has removed the runnable,
	 * nothing in this class posts it again, so auto-advance does not resume.
	 */
	int currentPage = 0;
	private Handler slideHandler;
	private Runnable slideRunnable;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Both transitions are assigned before super.onCreate so they are already in place while
		// the superclass's onCreate runs.
		enterTransition = EnterTransition.NONE;
		exitTransition = ExitTransition.EXIT_RIGHT_OUT_ENTER_FADE_IN;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);

		findViewById(R.id.ivback).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		TextStyler.applyTitleStyle(this, (TextView) findViewById(R.id.tvHeading));

		final ArrayList<ImageView> indicators = new ArrayList<ImageView>();
		indicators.add((ImageView) findViewById(R.id.pageindicator1));
		indicators.add((ImageView) findViewById(R.id.pageindicator2));
		indicators.add((ImageView) findViewById(R.id.pageindicator3));
		// The first dot is marked by hand because the listener below only fires when the page
		// changes, not for the initial page 0.
		indicators.get(0).setImageResource(R.drawable.select_circle);

		final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
		final HelpPagerAdapter adapter = new HelpPagerAdapter(this);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int position)
			{
				// highlight the indicator of the selected page
				if (position >= indicators.size())
				{
					// A page beyond the last indicator lights the last dot instead of indexing
					// past the list. With three pages and three dots this clamp is not reached.
					position = indicators.size() - 1;
				}
				for (int i = 0; i < indicators.size(); i++)
				{
					if (i == position)
					{
						indicators.get(i).setImageResource(R.drawable.select_circle);
					}
					else
					{
						indicators.get(i).setImageResource(R.drawable.unselect_circle);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});

		slideHandler = new Handler();
		// Auto-advances one page every 2000 ms. With adapter.getCount() = 3: page 1 at 2 s, page 2 at 4
		// s. At 6 s currentPage becomes 3 and the chain stops. currentPage counts only these timer
		// steps, not swipes.
		slideRunnable = new Runnable()
		{
			public void run()
			{
				currentPage++;
				if (currentPage < adapter.getCount())
				{
					viewPager.setCurrentItem(currentPage, true);
					slideHandler.postDelayed(slideRunnable, 2000);
				}
				else
				{
					if (slideHandler != null && slideRunnable != null)
					{
						slideHandler.removeCallbacks(slideRunnable);
					}
				}
			}
		};

		// Posts the first step. Each run then reposts itself until the last page is reached.
		slideHandler.postDelayed(slideRunnable, 2000);
		soundIndex = 0;
		soundReady = true;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (slideHandler != null && slideRunnable != null)
		{
			slideHandler.removeCallbacks(slideRunnable);
		}
	}

	public class HelpPagerAdapter extends PagerAdapter {

		/**
		 * getCount is taken from this array, so titles and bodies must have at least as many
		 * entries or instantiateItem indexes past them.
		 */
		private int[] screenImages = {R.drawable.screen1, R.drawable.screen2, R.drawable.screen3};	

		private LayoutInflater inflater;
		String[] titles = {"Select Pattern", "Select Theme", "Game Screen"};
		String[] bodies = {
				"Click any of the pattern to play.\n\nYour Game Screen will position images in selected pattern.",
				"Click any of the theme to play.\n\nYour Game Screen will display with selected theme.",
				"1. Game Screen will display with hidden images. \n\n2. Each image has its pair. You need to find out its partner position.\n\n3. Click two similar images consecutively to unlock.\n\n"
		};

		HelpPagerAdapter(Context context)
		{
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return screenImages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough to match a view to its key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// The layout is inflated unattached because a PagerAdapter must add the page to the
			// container itself, which happens just below.
			View imageLayout = inflater.inflate(R.layout.viewpagerlayout, container, false);
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.imageview);
			imageView.setImageResource(screenImages[position]);

			TextView tvTitle = (TextView) imageLayout.findViewById(R.id.tvTitle);
			TextView tvBody = (TextView) imageLayout.findViewById(R.id.tvBody);
			TextStyler.applyTitleStyle(HelpActivity.this, tvTitle);
			TextStyler.applyBodyStyle(HelpActivity.this, tvBody);
			tvTitle.setText(titles[position]);
			tvBody.setText(bodies[position]);

			container.addView(imageLayout);
			getItemPosition(imageLayout);
			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			// Removes the same view that instantiateItem returned as the key for this position.
			container.removeView((View) object);

		}
	}
}
