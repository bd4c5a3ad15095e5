// Stand-in for Cocos2d-x's Java library (served by no registry): the engine is not in this repository.
// It only gives the game's activity its view and the static context that the game's classes ask for.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity
{
	private static Context sContext = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		sContext = this;
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView()
	{
		return new Cocos2dxGLSurfaceView(this);
	}

	public static Context getContext()
	{
		return sContext;
	}
}
