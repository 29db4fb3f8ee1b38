/*
 * Builds an OverlayPanel from a background image, an optional overlay image, an optional icon and
 * an optional label, then builds each child into the panel and places the panel itself with
 * applyTo. For the background and the overlay, a nine-patch takes priority over a path. A
 * background is always set, falling back to an image built from imagePath. The label is made only
 * when fontName is non-empty, and fontName starts empty. Each child gets the panel as its parent,
 * so the child's own applyTo attaches it there.
 */
package com.core.utils.hud.widget;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.core.utils.hud.OverlayPanel;

public class NinePatchPanelBuilder extends ActorBuilder<OverlayPanel> {
	String iconPath;
	NinePatch backgroundPatch;
	int iconAlign;
	float iconOffsetX;
	float iconOffsetY;
	float fontScale;
	NinePatch overlayPatch;
	String overlayPath;
	int textAlign;
	String fontName;
	String labelText;
	float textX;
	float textY;
	String textColor;
	String imagePath;

	public NinePatchPanelBuilder(){
		super();
		this.fontScale = 1;
		// White text by default; an empty string skips setting a font color at all.
		this.textColor = "FFFFFF";
		this.iconPath = "";
		this.iconAlign = Align.center;
		this.imagePath = "";
		this.overlayPath = "";
		this.fontName = "";
		this.labelText = "";
		this.textAlign = Align.center;
	}

	public static NinePatchPanelBuilder create(){
		return new NinePatchPanelBuilder();
	}

	public NinePatchPanelBuilder setImagePath(String imagePath) {
		this.imagePath = imagePath;
		return this;
	}

	@Override
	public OverlayPanel build(){
		OverlayPanel result = new OverlayPanel();
		Image img;
		if (backgroundPatch != null){
			// Nine-patches are sized to the panel's width and height, while path-based images keep
			// the drawable's own size because no size is passed to them.
			img = new Image(backgroundPatch);
			img.setSize(width, height);
			result.setBackgroundImage(img);
		}
		else{
			ImageBuilder b = ImageBuilder.create();
			b.setImagePath(imagePath);
			// The image builder has no parent, so its applyTo attaches nothing and only the
			// panel's setter places the image.
			b.setLayer(1);
			result.setBackgroundImage(b.build());
		}
		if (overlayPatch != null){
			img = new Image(overlayPatch);
			img.setSize(width, height);
			result.setOverlayImage(img);
		}
		else if (overlayPath != null && !overlayPath.equals("")){
			ImageBuilder b = ImageBuilder.create();
			b.setImagePath(overlayPath);
			b.setLayer(1);
			result.setOverlayImage(b.build());
		}
		if (iconPath != null && !iconPath.equals("")){
			ImageBuilder b = ImageBuilder.create();
			b.setImagePath(iconPath);
			result.setIcon(b.build(), iconOffsetX, iconOffsetY, iconAlign);			
		}
		if (fontName != null && !fontName.equals("")){
			LabelBuilder b = LabelBuilder.create();
			b.setFontName(fontName);
			b.setText(labelText);
			b.setFontScale(fontScale);
			if (textColor != null && !textColor.equals(""))
				b.setFontColor(textColor);
			result.setLabel(b.build(), textX, textY, textAlign);
		}
		if (children != null)
			for (final ActorBuilder child : children) {
				// Each child's name is replaced by this panel's name and group name joined with a
				// slash, so a panel "menu" with group "top" gives "menu/top".
				child.setName(this.name + "/" + this.groupName);
				child.setParent(result);
				final Actor actor = child.build();

				//print group name when landscape mode
				if (theme.isLandscape())
					actor.addListener(new ClickListener() {
						@Override
						public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
							// Only children with a group name react on enter; exit clears debug
							// and loads an empty string for every child.
							if (child.groupName != null && !child.groupName.equals("")) {
								actor.setDebug(true);
								theme.load(child.name + "/" + child.groupName);
							}
						}

						@Override
						public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
							actor.setDebug(false);
							theme.load("");
						}
					});
			}

		// applyTo runs last, after the children are added, so the panel's own parent is resolved
		// only now.
		applyTo(result);

		return result;
	}

}
