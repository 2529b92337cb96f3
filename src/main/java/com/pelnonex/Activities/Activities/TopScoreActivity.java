/*
 * Shows the saved score records as rows, highest first, each with its score, moves, time, a thumbs
 * icon and a star rating. onCreate sets the transitions, inflates the layout, loads and sorts the
 * records and then adds the rows. It also arms the inherited sound so the click clip plays on
 * resume.
 */
package com.pelnonex.Activities.Activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelnonex.Activities.R;
import com.pelnonex.Activities.ResourceHelper;
import com.pelnonex.Activities.ScoreRecord;
import com.pelnonex.Activities.TextStyler;

import java.util.Arrays;

public class TopScoreActivity extends SoundActivity {

	LinearLayout bodyLayout;
	
	/**
	 * Rating comes from score bands checked from the top down. For example, 85 gives 5 stars, 82
	 * gives 4.5, 75 gives 4, and 70 gives 3.5 because the test is strictly above 70. The thumbs
	 * icon is up above 40 and down at 40 or below. A null record leaves both views unchanged.
	 */
	public void setRatingIcon(ScoreRecord scoreRecord, ImageView ivThumbs,
			RatingBar rbRating) {
		if (scoreRecord != null) {
			int percentage = scoreRecord.getScore();
			if (percentage >= 85) {
				ivThumbs.setImageResource(R.drawable.thumbsup);
				rbRating.setRating(5f);
			} else if (percentage >= 80) {
				ivThumbs.setImageResource(R.drawable.thumbsup);
				rbRating.setRating(4.5f);
			} else if (percentage > 70) {
				ivThumbs.setImageResource(R.drawable.thumbsup);
				rbRating.setRating(4f);
			} else if (percentage > 60) {
				ivThumbs.setImageResource(R.drawable.thumbsup);
				rbRating.setRating(3.5f);
			} else if (percentage > 50) {
				ivThumbs.setImageResource(R.drawable.thumbsup);
				rbRating.setRating(3f);
			} else if (percentage > 40) {
				ivThumbs.setImageResource(R.drawable.thumbsup);
				rbRating.setRating(2.5f);
			} else if (percentage > 30) {
				ivThumbs.setImageResource(R.drawable.thumbsdown);
				rbRating.setRating(2);
			} else if (percentage > 20) {
				ivThumbs.setImageResource(R.drawable.thumbsdown);
				rbRating.setRating(1.5f);
			} else {
				ivThumbs.setImageResource(R.drawable.thumbsdown);
				rbRating.setRating(1f);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate because the parent reads enterTransition there; NONE shows
		// this screen without animation.
		enterTransition = EnterTransition.NONE;
		exitTransition = ExitTransition.EXIT_RIGHT_OUT_ENTER_FADE_IN;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topscore);

		View back = findViewById(R.id.ivback);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}

		);
		
		TextStyler.applyTitleStyle(this, (TextView)findViewById(R.id.tvHeading));

		bodyLayout = (LinearLayout) findViewById(R.id.body);

		// Arrays.sort orders the records ascending by ScoreRecord's natural ordering, which is why
		// the loop below walks from the end.
		ScoreRecord[] scores = ResourceHelper.loadScores(this);
		Arrays.sort(scores);
		// Highest scores first
		for (int i = scores.length - 1; i>=0; i--) {
			ScoreRecord r = scores[i];
			// Null slots and records with moves of -1 are skipped and produce no row.
			if (r != null && r.getMoves() != -1) {
				View row = LayoutInflater.from(this).inflate(
						R.layout.score_row, null);
				TextView tvscore = (TextView) row.findViewById(R.id.tvscore);
				TextView tvtime = (TextView) row.findViewById(R.id.tvtime);
				TextView tvmove = (TextView) row.findViewById(R.id.tvmove);
				TextStyler.styleText(this, tvscore);
				TextStyler.styleText(this, tvtime);
				TextStyler.styleText(this, tvmove);
				ImageView thumbs = (ImageView) row
						.findViewById(R.id.ivthumbs_indicate);
				RatingBar rating = (RatingBar) row.findViewById(R.id.rating);
				// For a score of 0 or below, the three fields keep the text from the row layout,
				// but the rating is still applied.
				if (r.getScore() > 0)
					tvscore.setText("" + r.getScore());
				if (r.getScore() > 0)
					tvmove.setText("" + r.getMoves());
				if (r.getScore() > 0)
					tvtime.setText(""+r.getTime());
				setRatingIcon(r, thumbs, rating);
				bodyLayout.addView(row);
			}
		}
		
		//Sound
		soundIndex = 0;
		// With soundIndex 0 and soundReady true, the inherited onResume, which runs after this
		// method, plays the click when the SOUND preference allows it.
		soundReady = true;
	}
}
