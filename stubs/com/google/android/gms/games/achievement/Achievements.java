// Stand-in for Play Games' Achievements: the load result, its status and the pending result's await.
package com.google.android.gms.games.achievement;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class Achievements
{
	public static final class PendingResult
	{
		private final List<Achievement> mItems;

		public PendingResult(List<Achievement> items)
		{
			mItems = items;
		}

		public LoadAchievementsResult await(long time, TimeUnit unit)
		{
			// The time limit is ignored and the status is always 0, where Play Games' await can
			// report a timeout.
			return new LoadAchievementsResult(new AchievementBuffer(mItems));
		}
	}

	public static final class LoadAchievementsResult
	{
		private final AchievementBuffer mBuffer;

		LoadAchievementsResult(AchievementBuffer buffer)
		{
			mBuffer = buffer;
		}

		public Status getStatus()
		{
			return new Status(0);
		}

		public AchievementBuffer getAchievements()
		{
			return mBuffer;
		}

		public void release()
		{
		}
	}

	public static final class Status
	{
		private final int mCode;

		Status(int code)
		{
			mCode = code;
		}

		public int getStatusCode()
		{
			return mCode;
		}
	}
}
