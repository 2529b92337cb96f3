package com.pelnonex.Activities;

/**
 * One finished game: the score as a percentage, the moves and the seconds it took. Records sort by
 * score, lowest first.
 */
public class ScoreRecord implements Comparable<ScoreRecord>
{
	private int score;
	private int moves;
	private int time;

	public ScoreRecord(int score, int moves, int time)
	{
		this.score = score;
		this.moves = moves;
		this.time = time;
	}

	public int getScore()
	{
		return score;
	}

	public int getMoves()
	{
		return moves;
	}

	public int getTime()
	{
		return time;
	}

	@Override
	public int compareTo(ScoreRecord other)
	{
		return score - other.score;
	}
}
