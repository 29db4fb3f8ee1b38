/*
 * Stores the whole session as one JSON string under a single key. load reads and rebalances it
 * before handing it on, and keeps it, since save writes that same object back.
 */
package com.core.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.core.model.Session;

/**
 * Keeps the session as JSON in the libGDX Preferences named by the package. With nothing saved the
 * session starts from the defaults.
 */
public class PackageDataLoader implements DataLoader {
    private static final String KEY = "session";

    private final String packageName;
    private final Json json = new Json(JsonWriter.OutputType.json);
    private Session session;

    public PackageDataLoader(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void load(Callback callback) {
        // A missing key reads as the empty string, which selects a fresh session.
        String saved = Gdx.app.getPreferences(packageName).getString(KEY, "");
        session = saved.isEmpty() ? new Session() : json.fromJson(Session.class, saved);
        session.reBalance();
        callback.loaded(session);
    }

    @Override
    public void save() {
        // Before the first load there is nothing to write.
        if (session == null) return;
        Preferences prefs = Gdx.app.getPreferences(packageName);
        prefs.putString(KEY, json.toJson(session));
        // flush persists the preferences; without it the change may stay only in memory.
        prefs.flush();
    }
}
