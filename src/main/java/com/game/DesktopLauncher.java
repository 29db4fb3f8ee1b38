/*
 * Starts the game in a desktop window, passing the command-line arguments to DesktopPlatform.
 */
package com.game;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start on LWJGL3: the 720x1280 portrait screen scaled down. Arguments key=value whose key
 * contains "reward_item" become the reward items, as the Android launch intent's extras do.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Worm");
		// 405 x 720 is 720 x 1280 scaled by 0.5625, keeping the 9:16 portrait shape.
		config.setWindowedMode(405, 720);
		new Lwjgl3Application(new GameApplication(new DesktopPlatform(args)), config);
	}
}
