/*
 * Lets libGDX's Android backend start under Robolectric by replacing three AndroidGraphics
 * methods. The GL 2.0 check always passes, and the back buffer reports the size of the graphics'
 * own view.
 */
package com.game;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for the GPU under Robolectric, which has no EGL: OpenGL ES 2.0 is reported present, and
 * the back buffer has the size of the game view.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
	@RealObject
	AndroidGraphics graphics;

	@Implementation
	protected boolean checkGL20() {
		return true;
	}

	@Implementation
	protected int getBackBufferWidth() {
		return graphics.getView().getWidth();
	}

	@Implementation
	protected int getBackBufferHeight() {
		return graphics.getView().getHeight();
	}
}
