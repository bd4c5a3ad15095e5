// Stand-in for the Facebook SDK (a sign-in service, not rebuilt).
package com.facebook.share.model;

import android.os.Bundle;

public final class GameRequestContent extends ShareModel
{
	public enum ActionType
	{
		SEND, ASKFOR, TURN
	}

	GameRequestContent(Bundle parameters)
	{
		super(parameters);
	}

	public static class Builder
	{
		private final Bundle mParameters = new Bundle();

		public Builder setMessage(String message) { mParameters.putString("message", message); return this; }
		public Builder setTo(String to) { mParameters.putString("to", to); return this; }
		public Builder setActionType(ActionType type) { mParameters.putString("action_type", type.name().toLowerCase()); return this; }
		public Builder setObjectId(String objectId) { mParameters.putString("object_id", objectId); return this; }
		public GameRequestContent build() { return new GameRequestContent(mParameters); }
	}
}
