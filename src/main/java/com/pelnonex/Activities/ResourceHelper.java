/*
 * Keeps the game's stored results and difficulty in private SharedPreferences files, and decodes
 * drawables at a reduced size. saveScores writes all scores as one joined string and loadScores
 * splits it again, so the two must use the same separators. Difficulty is stored as the enum
 * constant's name and read back with valueOf.
 */
package com.pelnonex.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelnonex.Activities.Activities.GameActivity;

/**
 * Stored scores and difficulty, kept in SharedPreferences like the other settings, and bitmaps
 * decoded near the size they are shown at.
 */
public class ResourceHelper
{
	private static final String SCORE_PREFERENCES = "SCORE_PREFERRENCES";
	private static final String DIFFICULTY_PREFERENCES = "DIFFICULTY_PREFERRENCES";

	/**
	 * Scores are stored as "score,moves,time" entries separated by ";".
	 */
	public static ScoreRecord[] loadScores(Context context)
	{
		String stored = context.getSharedPreferences(SCORE_PREFERENCES, Context.MODE_PRIVATE).getString("SCORES", "");
		// Nothing stored yet, or an empty array saved, reads as no records; without this check,
		// splitting "" would give one empty entry and parseInt would throw.
		if (stored.length() == 0) return new ScoreRecord[0];
		String[] entries = stored.split(";");
		ScoreRecord[] records = new ScoreRecord[entries.length];
		for (int i = 0; i < entries.length; i++)
		{
			String[] fields = entries[i].split(",");
			// Each entry must hold three integers, and one malformed entry makes the whole load
			// throw.
			records[i] = new ScoreRecord(Integer.parseInt(fields[0]), Integer.parseInt(fields[1]),
					Integer.parseInt(fields[2]));
		}
		return records;
	}

	public static void saveScores(Context context, ScoreRecord[] records)
	{
		StringBuilder stored = new StringBuilder();
		for (ScoreRecord r : records)
		{
			// Separators go only between entries, so [(50,32,70),(90,18,40)] is stored as
			// 50,32,70;90,18,40 and an empty array as an empty string.
			if (stored.length() > 0) stored.append(';');
			stored.append(r.getScore()).append(',').append(r.getMoves()).append(',').append(r.getTime());
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(SCORE_PREFERENCES, Context.MODE_PRIVATE).edit();
		editor.putString("SCORES", stored.toString());
		editor.commit();
	}

	/**
	 * Decodes with the largest power-of-two sample size that keeps the bitmap at least as large as
	 * the requested size.
	 */
	public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		int sampleSize = 1;
		// A 1000x800 image asked for at 200x200 passes at 2 (500x400) and at 4 (250x200) but not
		// at 8 (125x100), so it decodes at a quarter of its size; a request larger than the image
		// keeps 1.
		while (options.outWidth / (sampleSize * 2) >= reqWidth
				&& options.outHeight / (sampleSize * 2) >= reqHeight)
		{
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	public static void saveDifficulty(Context context, GameActivity.Difficulty difficulty)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences(DIFFICULTY_PREFERENCES, Context.MODE_PRIVATE).edit();
		editor.putString("DIFFICULTY", difficulty.name());
		editor.commit();
	}

	public static GameActivity.Difficulty loadDifficulty(Context context)
	{
		// Nothing stored reads as EASY; a stored string that names no constant makes valueOf
		// throw.
		return GameActivity.Difficulty.valueOf(
				context.getSharedPreferences(DIFFICULTY_PREFERENCES, Context.MODE_PRIVATE).getString("DIFFICULTY", "EASY"));
	}
}
