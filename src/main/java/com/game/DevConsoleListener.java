/*
 * Command executor for the debug console, adding nothing to CommandExecutor.
 */
package com.game;

import com.strongjoshua.console.CommandExecutor;

public class DevConsoleListener extends CommandExecutor {
}
