/*
 * Base for renderers that draw one texture changing into another at a given progress.
 */
package render;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

public abstract class TextureRenderer {
	public float alpha;
    public abstract void renderTextures(Batch batch, Texture from, Texture to, float progress);

}
