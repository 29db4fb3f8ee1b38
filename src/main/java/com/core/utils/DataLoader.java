package com.core.utils;

import com.core.model.Session;

/**
 * Loads the saved session and saves it again. hide() is the save: GameApplication.hideLoader()
 * calls it after every change to the session.
 */
public interface DataLoader {
    void load(Callback callback);

    void hide();

    interface Callback {
        void loaded(Session session);
    }
}
