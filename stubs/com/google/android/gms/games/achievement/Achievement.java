// Stand-in for Play Games' Achievement: an id and its state.
package com.google.android.gms.games.achievement;

public class Achievement
{
	public static final int STATE_UNLOCKED = 0;

	private final String mId;
	private final int mState;

	public Achievement(String id, int state)
	{
		mId = id;
		mState = state;
	}

	public String getAchievementId()
	{
		return mId;
	}

	public int getState()
	{
		return mState;
	}
}
