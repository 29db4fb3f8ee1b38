/*
 * Keeps one music track at a time and two mute flags in static state. Sounds are fetched by name
 * on each play, loading on demand; music is fetched only when the name changes, so pause, resume
 * and the music switch all act on the one current track.
 */
package com.core.util;

import com.badlogic.gdx.audio.Music;
import com.game.GameApplication;

/**
 * Plays sounds and the looping music by file name through GameApplication's ScreenManager, and
 * keeps the sound and music switches.
 */
public class SoundPlayer {
    private static boolean soundMuted;
    private static boolean musicMuted;
    private static Music music;
    private static String musicName;

    /** Starts from a clean state; static fields outlive a restarted application on Android. */
    public static void init() {
        soundMuted = false;
        musicMuted = false;
        music = null;
        musicName = null;
    }

    public static void play(String name) {
        if (!soundMuted)
            GameApplication.getScreenManager().getSound(name).play();
    }

    /** Loops the named music in place of the current one; the same name keeps it going. */
    public static void playMusic(String name) {
        // Switching stops the old track before the new one is fetched; a null name fails here.
        if (!name.equals(musicName)) {
            if (music != null)
                music.stop();
            musicName = name;
            music = GameApplication.getScreenManager().getMusic(name);
            music.setLooping(true);
        }
        // With music muted the track is still selected, so unmuting later starts it through
        // resume.
        if (!musicMuted)
            music.play();
    }

    public static void pause() {
        // Does nothing before the first playMusic.
        if (music != null)
            music.pause();
    }

    public static void resume() {
        if (music != null && !musicMuted)
            music.play();
    }

    public static void setSoundMuted(boolean muted) {
        // Affects only later play calls; sounds already playing go on.
        soundMuted = muted;
    }

    public static void setMusicMuted(boolean muted) {
        musicMuted = muted;
        if (muted)
            pause();
        else
            resume();
    }
}
