/*
 * A Robolectric test that starts CarFabricBox2D with its splash forced on. It checks the view
 * stack that onCreate builds, then checks that PlatformInterface.hideSplash hides the splash once
 * the main looper has run.
 */
package com.midera.motorworldcarfactory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the game's Android side as the device does: `mvn test -Dtest=StartTest`. */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void launchesGameUnderSplashAndHidesIt() throws Exception
	{
		// showSplash is a private static field, so reflection sets it with a null target; it must
		// be set before setup, because the layout is built during onCreate.
		Field showSplash = CarFabricBox2D.class.getDeclaredField("showSplash");
		showSplash.setAccessible(true);
		showSplash.set(null, true);

		ActivityController<CarFabricBox2D> controller = Robolectric.buildActivity(CarFabricBox2D.class).setup();
		CarFabricBox2D activity = controller.get();
		assertSame(activity, CarFabricBox2D.getInstance());
		// The content view's first child is the game's root; its children are expected in this
		// order: the GL surface, a RelativeLayout, the hidden loading layout, and the splash last,
		// so the splash is drawn above the rest.
		ViewGroup parent = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(parent.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue(parent.getChildAt(1) instanceof RelativeLayout);
		assertEquals(R.id.loading_layout, parent.getChildAt(2).getId());
		assertEquals(View.GONE, parent.getChildAt(2).getVisibility());
		View splash = parent.getChildAt(3);
		assertEquals(R.id.splash, splash.getId());
		assertEquals(View.VISIBLE, splash.getVisibility());

		PlatformInterface.hideSplash();
		// The splash is checked only after the main looper idles, so any hide that was posted to
		// the UI thread has run by then.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, splash.getVisibility());

		controller.pause().stop().destroy();
	}
}
