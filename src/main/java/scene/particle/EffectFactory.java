/*
 * Each factory queues its effect file with the screen manager and registers itself in a shared
 * static map, so other code can look it up by the same name it was built with. Spawned effects
 * come from a pool whose new objects copy the loaded template. That template must therefore have
 * finished loading before the first spawn that finds no free effect.
 */
package scene.particle;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.game.GameApplication;

/**
 * A pool of PooledParticleEffect for one effect file, registered under its name. The effect is
 * queued for loading when the factory is made and read when the first effect is spawned.
 */
public class EffectFactory {
    /**
     * Keyed by the name as passed, not by the path, so "smoke" and "smoke.p" are different keys,
     * and a second factory with the same name replaces the first.
     */
    private static final ObjectMap<String, EffectFactory> factories = new ObjectMap<>();

    private final String path;
    private final Pool<PooledParticleEffect> pool;
    private boolean additive;

    /**
     * name is the file under particle/ (".p" is appended when missing); its images come from the
     * named atlas. The pool starts with room for initial effects and keeps at most max free ones.
     */
    public EffectFactory(String name, String atlasName, int initial, int max) {
        path = "particle/" + (name.endsWith(".p") ? name : name + ".p");
        GameApplication.getScreenManager().loadEffect(path, atlasName);
        pool = new Pool<PooledParticleEffect>(initial, max) {
            @Override
            protected PooledParticleEffect newObject() {
                ParticleEffect template = GameApplication.getScreenManager().getEffect(path);
                // This runs for every new object and the flag only ever turns true, so isAdditive
                // reads false until the pool has created its first effect.
                for (ParticleEmitter emitter : template.getEmitters())
                    additive |= emitter.isAdditive();
                PooledParticleEffect effect = new PooledParticleEffect(template);
                effect.setFactory(EffectFactory.this);
                return effect;
            }
        };
        factories.put(name, this);
    }

    public static EffectFactory obtain(String name) {
        return factories.get(name);
    }

    /** Starts an effect of this kind at (x, y) of the parent, on top of its children. */
    public PooledParticleEffect spawn(Group parent, float x, float y) {
        PooledParticleEffect effect = pool.obtain();
        effect.setPosition(x, y);
        effect.getEffect().start();
        parent.addActor(effect);
        return effect;
    }

    /** Effects of this kind are drawn additive when the effect file makes any emitter additive. */
    public boolean isAdditive() {
        return additive;
    }
}
