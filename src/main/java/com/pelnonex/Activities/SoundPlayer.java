/*
 * Plays the looping timer sound through one static MediaPlayer shared by every caller. play checks
 * the SOUND flag, which defaults to true, and replaces any existing player with a fresh one, so
 * only one plays at a time. Every step swallows its exceptions.
 */
package com.pelnonex.Activities;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundPlayer
{
	private static MediaPlayer player = null;

	public static void stopAndRelease()
	{
		try {
			pause();
			stop();
			release();
		} catch (Exception e) { }
	}


	public static void play(Context ctx)
	{
		try {
			if(ctx.getApplicationContext().getSharedPreferences("SOUND_PREFERRENCES", Context.MODE_PRIVATE).getBoolean("SOUND", true))
			{
				if(player == null) createPlayer(ctx);
				else
				{
					pause();
					stop();
					release();
					createPlayer(ctx);
				}
				// Checked because a failed create leaves player null.
				if(player != null)
				{
					player.setLooping(true);
					player.start();
				}
			}
		} catch (Exception e) { }
	}
	
	private static void pause()
	{
		try {
			if(player != null) player.pause();
		} catch (Exception e) { }
	}
	
	private static void createPlayer(Context ctx)
	{
		try {
			player = MediaPlayer.create(ctx, R.raw.timer);
		} catch (Exception e) { }
	}
	
	private static void stop()
	{
		try {
			if(player != null) player.stop();
		} catch (Exception e) { }
	}
	
	private static void release()
	{
		try {
			if(player != null)
			{
				player.release();
				// Nulled so the next play creates a new player instead of reusing a released one.
				player = null;
			}
		} catch (Exception e) { }
	}
}
