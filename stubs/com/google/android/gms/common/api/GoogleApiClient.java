// Stand-in for Play services' GoogleApiClient (a sign-in service, not rebuilt). connect() answers later on
// the main thread: it succeeds once the player has signed in on this device (after this client's sign-in
// screen was shown), and fails with a resolution before. The client keeps what the game gave it in this process.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GoogleApiClient
{
	public static String sPlayerId = null;

	/**
	 * Achievements and scores live in memory on each client, so a newly built client starts empty,
	 * unlike Play Games, which keeps them on the player's account.
	 */
	public final Map<String, Integer> achievements = new LinkedHashMap<String, Integer>();
	public final Map<String, Long> scores = new LinkedHashMap<String, Long>();
	private final List<ConnectionCallbacks> mCallbacks;
	private final List<OnConnectionFailedListener> mFailedListeners;
	private boolean mConnected = false;
	private boolean mConnecting = false;
	public boolean signInShown = false;

	GoogleApiClient(Builder builder)
	{
		mCallbacks = builder.mCallbacks;
		mFailedListeners = builder.mFailedListeners;
	}

	public void connect()
	{
		mConnecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				mConnecting = false;
				if (signInShown && sPlayerId == null)
				{
					sPlayerId = "g" + Math.abs(UUID.randomUUID().getMostSignificantBits());
				}
				signInShown = false;
				mConnected = sPlayerId != null;
				if (mConnected)
				{
					for (ConnectionCallbacks callbacks : mCallbacks) callbacks.onConnected(null);
				}
				else
				{
					for (OnConnectionFailedListener listener : mFailedListeners)
						listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, GoogleApiClient.this));
				}
			}
		});
	}

	public void disconnect()
	{
		mConnected = false;
	}

	public boolean isConnected()
	{
		return mConnected;
	}

	public boolean isConnecting()
	{
		return mConnecting;
	}

	public interface ConnectionCallbacks
	{
		void onConnected(android.os.Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder
	{
		private final List<ConnectionCallbacks> mCallbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> mFailedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context context)
		{
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) { mCallbacks.add(callbacks); return this; }
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) { mFailedListeners.add(listener); return this; }
		/**
		 * addApi and addScope ignore their argument, so a client built here behaves the same
		 * whatever was added.
		 */
		public Builder addApi(Object api) { return this; }
		public Builder addScope(Object scope) { return this; }
		public GoogleApiClient build() { return new GoogleApiClient(this); }
	}
}
