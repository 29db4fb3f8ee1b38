package com.game;

import d.f.a.c_2;

/**
 * Handed to the desktop debug console in GameApplication. It adds no members.
 */
public class DevConsoleListener extends c_2 {
}
