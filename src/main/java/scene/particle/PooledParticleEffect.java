/*
 * Wraps a particle effect in a group whose single child actor owns a copy of that effect. The
 * child's act only stores delta. Its draw then advances and renders the effect by that delta and
 * zeroes it, so the effect moves only when drawn and each delta is used once. Emitter flags and
 * scale calls are forwarded to the copy. Pool reset restarts it, and dispose both disposes it and
 * hands it back to the screen manager.
 */
package scene.particle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;
import com.game.GameApplication;

public class PooledParticleEffect extends Group implements Pool.Poolable, Disposable {
	private ParticleEffectActor effectActor;
	private EffectFactory factory;
	@Override
	public void reset () {
		effectActor.reset();
	}

	/** Indicates whether all the particle emitters have completed. */
	public boolean isComplete () {
		return effectActor.isEffectComplete();
	}
	public PooledParticleEffect(ParticleEffect effect) {
		// The child copies the effect, so the effect passed in is left untouched and can serve as
		// a template.
		effectActor = new ParticleEffectActor(effect, null);
        addActor(effectActor);
	}

    public void setAdditive(boolean additive) {
        for(ParticleEmitter emitter : effectActor.getEffect().getEmitters()) {
            emitter.setAdditive(additive);
        }

    }

    @Override
    public void dispose() {
        effectActor.dispose();
    }

    public void setEffectPosition(float x, float y) {
        effectActor.setEffectPosition(x, y);
	}

    public void setContinuous(boolean continuous) {
        for(ParticleEmitter emitter : effectActor.getEffect().getEmitters()) {
            emitter.setContinuous(continuous);
        }
    }
	public void setFactory(EffectFactory factory) {
        this.factory = factory;
	}
	public ParticleEffect getEffect() {
		return effectActor.getEffect();
	}

	@Override
	public void setScale(float scale) {
		effectActor.setScale(scale);
	}

	@Override
	public void setScaleX(float scaleX) {
		effectActor.setScaleX(scaleX);
	}

	@Override
	public void setScaleY(float scaleY) {
		effectActor.setScaleY(scaleY);
	}

    private class ParticleEffectActor extends Actor implements Pool.Poolable, Disposable {
		private ParticleEffect effect;
        float delta;
        ParticleEffectActor(ParticleEffect effect, ParticleEffectActor src) {
            this.effect = new ParticleEffect(effect);

        }
        private boolean isEffectComplete () {
			return effect.isComplete();
		}
        @Override
        public void act(float delta) {
            this.delta = delta;
        }
        @Override
        public void dispose() {
            this.effect.dispose();
            // Disposes the copy and then passes it to the screen manager's freeEffect.
            GameApplication.getScreenManager().freeEffect(this.effect);
        }
        @Override
        public void draw(Batch batch, float parentAlpha) {
            // The factory is dereferenced here, so setFactory must be called before the first
            // draw.
            if(factory.isAdditive()) {
                PooledParticleEffect.this.setAdditive(true);
                // The effect follows the actor's position only in the additive case. Otherwise its
                // position comes from setEffectPosition alone.
                effect.setPosition(getX(), getY());
            }

            this.effect.draw(batch, this.delta);
            // Zeroed so that a second draw without an act in between renders without advancing the
            // simulation again.
            this.delta = 0;
        }
        public void setEffectPosition(float x, float y) {
            this.effect.setPosition(x, y);
        }
        @Override
        public void reset () {
            effect.reset();
        }

        @Override
        public void setScale(float scale) {
            super.setScale(scale);
            // scaleEffect scales the emitters' current values, so repeated calls multiply
            // together.
            effect.scaleEffect(scale);
        }

        @Override
        public void setScale(float scaleX, float scaleY) {
            super.setScale(scaleX, scaleY);
            // A motion scale of 1 leaves particle velocities unscaled while sizes follow scaleX
            // and scaleY.
            effect.scaleEffect(scaleX, scaleY, 1);
        }

        private ParticleEffect getEffect () {
			return effect;
		}
    }
}
