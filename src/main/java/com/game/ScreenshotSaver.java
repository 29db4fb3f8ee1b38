/*
 * Renders the stage afresh, reads the back buffer at its pixel size and encodes it into the given
 * file.
 */
package com.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.core.util.ScreenSize;

/**
 * Writes the current frame of the stage as an opaque PNG. Must run on the render thread.
 */
public class ScreenshotSaver {
	public static void save(FileHandle file) {
		// Between frames the back buffer holds no finished frame, so the stage is drawn into it
		// first.
		Stage stage = ScreenSize.getStage();
		ScreenUtils.clear(0, 0, 0, 1);
		stage.getViewport().apply();
		stage.draw();
		int width = Gdx.graphics.getBackBufferWidth();
		int height = Gdx.graphics.getBackBufferHeight();
		// Read bottom-up by GL, flipped here so the image is upright.
		byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, width, height, true);
		// Bytes come four per pixel in RGBA order, so indices 3, 7, 11 and so on are alpha;
		// forcing them to 255 drops any transparency that the clear and draw left behind.
		for (int i = 3; i < pixels.length; i += 4)
			pixels[i] = (byte) 255;
		Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
		PixmapIO.writePNG(file, pixmap);
		// The pixmap holds native memory and is freed once the file is written.
		pixmap.dispose();
	}
}
