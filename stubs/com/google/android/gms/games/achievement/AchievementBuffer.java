// Stand-in for Play Games' AchievementBuffer: the loaded achievements.
package com.google.android.gms.games.achievement;

import java.util.List;

public class AchievementBuffer
{
	private final List<Achievement> mItems;

	AchievementBuffer(List<Achievement> items)
	{
		mItems = items;
	}

	public int getCount()
	{
		return mItems.size();
	}

	public Achievement get(int position)
	{
		return mItems.get(position);
	}

	/**
	 * No-op; Play Games frees held data.
	 */
	public void release()
	{
	}
}
