/*
 * Separates how the session is stored from the game: load hands the session to a callback, and
 * save writes it back.
 */
package com.core.utils;

import com.core.model.Session;

/**
 * Loads the saved session and saves it again: GameApplication.saveSession() calls save() after
 * every change to the session.
 */
public interface DataLoader {
    void load(Callback callback);

    void save();

    interface Callback {
        void loaded(Session session);
    }
}
