/*
 * Configures the AssetManager once in its constructor; it adds no other behaviour.
 */
package com.core.utils.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.utils.GdxRuntimeException;

import shared.platform.ActorEventHandler;

/**
 * The game's AssetManager on the given resolver, Tiled maps included. A failed load is reported to the platform's log
 * and then thrown as before.
 */
public class AssetLoader extends AssetManager {

    public AssetLoader(ActorEventHandler platform, FileHandleResolver resolver) {
        super(resolver);
        // TmxMapLoader gets the same resolver, so map files and their tilesets are found like
        // other assets.
        setLoader(TiledMap.class, new TmxMapLoader(resolver));
        setErrorListener((asset, error) -> {
            platform.log("Failed to load " + asset.fileName + ": " + error);
            // Rethrowing stops the update or finishLoadingAsset call that hit the failure.
            throw new GdxRuntimeException(error);
        });
    }
}
