// Stand-in for Cocos2d-x's game view: a plain GLSurfaceView; the engine that renders into it is not here.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView
{
	public Cocos2dxGLSurfaceView(Context context)
	{
		super(context);
	}
}
