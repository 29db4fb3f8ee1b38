/*
 * Wraps one AssetLoader and turns short asset names into paths, so callers never build paths
 * themselves. Queued loads advance through poll until isLoaded is true; anything asked for before
 * then is finished by the private get, which queues the asset if needed and blocks until it is
 * ready. Spine skeleton data does not go through the loader: it is parsed once per name and kept
 * in a map for the rest of the run.
 */
package com.core.util;

import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.utils.assets.AssetLoader;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * Asset access by name over the AssetLoader, with the fixed layout under assets/: atlas/NAME.atlas,
 * sound/NAME, map/NAME.tmx, spine/NAME.json with spine/NAME.atlas, i18n/KEY(.properties) and
 * particle/NAME.p. The load methods only queue (poll() advances them); the getters load on demand
 * what is not loaded yet.
 */
public class ScreenManager {
    private AssetLoader loader;
    /**
     * Parsed skeletons by name; entries are never removed, so each JSON is read at most once.
     */
    private final ObjectMap<String, SkeletonData> skeletons = new ObjectMap<>();

    /**
     * Must be called before any other method, since all of them use the loader.
     */
    public void setAssetLoader(AssetLoader loader) {
        this.loader = loader;
    }

    public AssetLoader getLoader() {
        return loader;
    }

    /** Advances the queued loads by one step. */
    public void poll() {
        // The boolean that update returns is dropped; isLoaded reports the same state.
        loader.update();
    }

    /** True when nothing queued is left to load. */
    public boolean isLoaded() {
        return loader.isFinished();
    }

    public void loadSound(String name) {
        loader.load("sound/" + name, Sound.class);
    }

    public void loadAtlas(String name) {
        loader.load("atlas/" + name + ".atlas", TextureAtlas.class);
    }

    /** Queues the atlas of the skeleton; getSkeletonData reads its JSON. */
    public void preload(String skeleton) {
        loader.load("spine/" + skeleton + ".atlas", TextureAtlas.class);
    }

    /** Queues a particle effect whose images come from the given atlas. */
    public void loadEffect(String path, String atlasName) {
        // The parameter points the effect loader at the atlas for its images, e.g. atlasName "fx"
        // gives atlas/fx.atlas; path itself is used as given, without a folder.
        ParticleEffectLoader.ParticleEffectParameter parameter = new ParticleEffectLoader.ParticleEffectParameter();
        parameter.atlasFile = "atlas/" + atlasName + ".atlas";
        loader.load(path, ParticleEffect.class, parameter);
    }

    public ParticleEffect getEffect(String path) {
        return get(path, ParticleEffect.class);
    }

    /**
     * Called as a copy of a loaded effect is disposed. The copies share the template's atlas
     * images, so the loaded effect stays for later copies and nothing else is released.
     */
    public void freeEffect(ParticleEffect effect) {
    }

    public Sound getSound(String name) {
        return get("sound/" + name, Sound.class);
    }

    public Music getMusic(String name) {
        return get("sound/" + name, Music.class);
    }

    public TextureRegion getRegion(String atlas, String region) {
        // findRegion returns null when the atlas has no such region, which lets Theme try the next
        // atlas.
        return get("atlas/" + atlas + ".atlas", TextureAtlas.class).findRegion(region);
    }

    public TiledMap loadMap(String name) {
        return get("map/" + name + ".tmx", TiledMap.class);
    }

    /** The bundle whose base file is i18n/resKey, e.g. "lang_en". */
    public I18NBundle getBundle(String resKey) {
        return get("i18n/" + resKey, I18NBundle.class);
    }

    /** Read once from spine/NAME.json with the attachments of spine/NAME.atlas. */
    public SkeletonData getSkeletonData(String name) {
        SkeletonData data = skeletons.get(name);
        if (data == null) {
            // Blocks until the skeleton's atlas is loaded, finishing a load queued by preload if
            // there was one.
            TextureAtlas atlas = get("spine/" + name + ".atlas", TextureAtlas.class);
            // The JSON is resolved through the loader's resolver, so it is found wherever the
            // loader finds the atlas.
            data = new SkeletonJson(atlas).readSkeletonData(loader.getFileHandleResolver().resolve("spine/" + name + ".json"));
            skeletons.put(name, data);
        }
        return data;
    }

    private <T> T get(String path, Class<T> type) {
        // contains is true for assets already loaded or queued, so an asset is never queued twice.
        if (!loader.contains(path))
            loader.load(path, type);
        // finishLoadingAsset blocks until this asset is loaded and returns it; a failure goes
        // through the loader's error listener.
        return loader.finishLoadingAsset(path);
    }
}
