/*
 * Every method does nothing, and the three query methods always return false, so callers find
 * recording unsupported, not running and the front camera inactive.
 */
package com.midera.motorworldcarfactory;

import org.json.JSONObject;

public class jniEveryplay
{
	static public void init()
	{

	}

	static public boolean isFrontCameraActive()
	{
		return false;
	}

	static public boolean isRecording()
	{
		return false;
	}

	static public boolean isRecordingSupported()
	{
		return false;
	}

	static public void setTargetFPS(int inFPS)
	{

	}

	static public void setUserProperties(JSONObject inProperties)
	{
	}

	static public void showEveryplaySharingModal()
	{
	}

	static public void startFrontCameraDisplay()
	{
	}

	static public void startRecording()
	{
	}

	static public void stopFrontCameraDisplay()
	{
	}

	static public void stopRecording()
	{
	}
}
