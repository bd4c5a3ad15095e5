// Stand-in for Play Games (a sign-in and games service, not rebuilt): players, achievements and leaderboards
// work on what the client was given in this process; their screens are intents for the caller to start.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.achievement.Achievement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Games
{
	public static final Object API = "Games.API";
	public static final Object SCOPE_GAMES = "https://www.googleapis.com/auth/games";

	public static void signOut(GoogleApiClient client)
	{
		GoogleApiClient.sPlayerId = null;
	}

	public static final class Players
	{
		public static String getCurrentPlayerId(GoogleApiClient client)
		{
			return client.isConnected() ? GoogleApiClient.sPlayerId : null;
		}
	}

	public static final class Achievements
	{
		public static void unlock(GoogleApiClient client, String id)
		{
			client.achievements.put(id, Achievement.STATE_UNLOCKED);
		}

		public static com.google.android.gms.games.achievement.Achievements.PendingResult load(GoogleApiClient client, boolean forceReload)
		{
			List<Achievement> list = new ArrayList<Achievement>();
			for (Map.Entry<String, Integer> entry : client.achievements.entrySet())
			{
				list.add(new Achievement(entry.getKey(), entry.getValue()));
			}
			return new com.google.android.gms.games.achievement.Achievements.PendingResult(list);
		}

		public static Intent getAchievementsIntent(GoogleApiClient client)
		{
			return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		}
	}

	public static final class Leaderboards
	{
		public static void submitScore(GoogleApiClient client, String leaderboardId, long score)
		{
			Long best = client.scores.get(leaderboardId);
			// Only a higher score replaces the kept one, whatever the leaderboard's order, where
			// Play Games keeps the lower score on leaderboards ranked smallest first.
			if (best == null || score > best) client.scores.put(leaderboardId, score);
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client)
		{
			return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId)
		{
			return getAllLeaderboardsIntent(client).putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
		}
	}
}
