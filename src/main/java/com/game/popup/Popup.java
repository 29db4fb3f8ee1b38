/*
 * Base for the game's modal popups, plus two static HUD effects. Each popup is a full-screen
 * ComposedWidget with its own dark overlay image, which is parented to the HUD and starts hidden.
 * Subclasses add themselves to the HUD and then call reset. reset runs animateIn, which puts the
 * overlay in front and fades it in, and then calls toFront so the popup sits above the overlay.
 * hidePopup fades the overlay out and removes the popup. The static helpers fly gem icons across
 * the HUD and show one sliding banner at a time.
 */
package com.game.popup;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.visible;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.core.util.SoundPlayer;
import com.core.util.ScreenSize;
import com.core.utils.hud.ComposedWidget;
import com.core.utils.hud.widget.ActorBuilder;
import com.core.utils.hud.widget.ImageBuilder;
import com.core.utils.hud.widget.LabelBuilder;
import com.core.utils.hud.widget.StackBuilder;
import com.game.GameApplication;

import scene.particle.EffectFactory;

public abstract class Popup extends ComposedWidget {

    /**
     * Holds only the most recent banner; showNotification removes the old one before building a
     * new one.
     */
    static ComposedWidget notification;
    /**
     * Shared scratch vector that toStageCoords copies, so each call returns a new Vector2.
     */
    private static final Vector2 tmpVec = new Vector2();

    /**
     * Running delay for staggered child animations; subclasses add to it for each child, and reset
     * sets it back to 0.
     */
    float animDelay;

    I18NBundle bundle;

    /**
     * Owned by this popup but parented to the HUD, so removing the popup does not remove it;
     * hidePopup hides it with visible(false) instead.
     */
    Image dim;

    public Popup() {
        // The popup starts at screen size, and subclasses may resize it. The bundle is fixed to
        // the session locale at construction until reloadBundle runs.
        super(ScreenSize.getWidth(), ScreenSize.getHeight());

        setOrigin(Align.center);
        bundle = GameApplication.getScreenManager()
                .getBundle(GameApplication.getSession().setting.getI18nKey());

        ImageBuilder ib = ImageBuilder.create();
        // Black overlay at 80 percent opacity covering the whole screen.
        ib.setOverlay("000000", 0.8f);
        ib.setSize(ScreenSize.getWidth(), ScreenSize.getHeight());
        ib.setPosition(0, 0);
        ib.setLayer(1);
        ib.setVisible(false);
        ib.setParent(GameApplication.getHud());

        dim = ib.build();
    }

    /**
     * Point offset from the actor's aligned anchor, converted to stage coordinates. Example:
     * x=100, width=200, center align, offsetX=10 gives local x 200+10-100 = 110.
     */
    static public Vector2 toStageCoords(Actor actor, float offsetX, float offsetY, int align) {
        return actor.localToStageCoordinates(tmpVec.cpy()
                .set(actor.getX(align) + offsetX - actor.getX(), actor.getY(align) + offsetY - actor.getY()));
    }

    // Coins burst out around the start point, then fly to the end point.
    public static void flyCoins(int coinAmount, float startScreenX, float startScreenY, float endScreenX,
                                float endScreenY, float scale, float endScale, Runnable onFinish) {
        Vector2 startPos = new Vector2(startScreenX, startScreenY);
        Vector2 endPos = new Vector2(endScreenX, endScreenY);
        float maxMoveTime = 0;
        float maxHoverDistance = 0;
        float duration = 0;

        for (int i = 0; i < coinAmount; i++) {
            Image coin = new Image(GameApplication.getScreenManager().getRegion("ui", "diamond"));

            // Each coin moves to a random point in a square of side 2 x radius around the start at
            // 200 px/s, waits the same time, then scales and flies to the end at 1000 px/s. For
            // example, with scale 1 a hover offset of (36, 48) is 60 px, giving 0.3 s out and 0.3
            // s waiting, and a 500 px flight takes 0.5 s.
            float radius = 60f * scale;
            float hoverDx = MathUtils.random(-radius, radius);
            float hoverDy = MathUtils.random(-radius, radius);

            float height = startPos.dst(startPos.cpy().set(startPos.x + hoverDx, startPos.y + hoverDy));
            float dur1 = height / 200f;
            // Start and end are fixed, so every coin gets the same flight duration.
            duration = startPos.dst(endPos) / 1000f;

            if (height > maxHoverDistance) maxHoverDistance = height;
            if (duration > maxMoveTime) maxMoveTime = duration;

            coin.setPosition(startPos.x, startPos.y);
            coin.setOrigin(Align.center);
            coin.setScale(scale);

            coin.addAction(sequence(
                    moveTo(startPos.x + hoverDx, startPos.y + hoverDy, dur1),
                    delay(dur1),
                    parallel(
                            scaleTo(endScale, endScale, duration),
                            moveTo(endPos.x, endPos.y, duration, Interpolation.swingIn)
                    ),
                    run(() -> {
                        // Each coin removes itself on arrival and spawns a money_tick effect
                        // offset 22 px right and up from the end point.
                        coin.remove();
                        EffectFactory.obtain("money_tick").spawn(GameApplication.getHud(), (int) endScreenX + 22, (int) endScreenY + 22).setContinuous(false);
                    })
            ));

            GameApplication.getHud().addActor(coin);
        }

        SoundPlayer.play("flyCoin.mp3");

        // onFinish waits for the longest flight plus the longest hover time plus 0.5 s, while the
        // collect sound waits the flight plus the hover time without that margin. For example,
        // with 0.3 s hover and 0.5 s flight, the sound plays at 0.8 s and onFinish runs at 1.3 s.
        float hoverTime = maxHoverDistance / 200f;
        GameApplication.getHud()
                .addAction(delay((maxMoveTime + hoverTime + .5f),
                        run(() -> {
                            // onFinish may be null, in which case nothing runs.
                            if (onFinish != null) {
                                onFinish.run();
                            }
                        })));
        GameApplication.getHud()
                .addAction(delay(duration + hoverTime,
                        run(() -> SoundPlayer.play("collectGems.mp3"))));
    }

    public static void showNotification(String message) {
        // Removing the previous banner keeps only one on screen at a time.
        if (notification != null) {
            notification.remove();
        }

        // 610x180 banner that starts just above the top (layer 3, 180 px outward). It slides to
        // 10 px under the top, stays 2 s, slides off the top and removes itself.
        ActorBuilder sb = StackBuilder.create();
        sb.setSize(610, 180);
        sb.setPosition(0, -180);
        sb.setLayer(3);
        sb.setParent(GameApplication.getHud());
        ActorBuilder[] children = new ActorBuilder[2];
        ImageBuilder background = ImageBuilder.create();
        background.setImagePath("popup_noti");
        background.setLayer(1);
        children[0] = background;
        LabelBuilder label = LabelBuilder.create();
        label.setText(message);
        label.setFontName("font_unstroke");
        label.setFontScale(1f);
        label.setWrap(false, 600);
        label.setPosition(0, -20);
        label.setGroupName("title");
        label.setLayer(1);
        children[1] = label;
        sb.addChildren(children);

        notification = (ComposedWidget) sb.build();

        notification.addAction(sequence(
                moveTo(notification.getX(),
                        GameApplication.getHud().getHeight() - 190f, 0.2f, Interpolation.swingOut),
                Actions.delay(2f),
                moveTo(notification.getX(),
                        GameApplication.getHud().getHeight(), 0.2f, Interpolation.swingIn),
                Actions.removeActor()
        ));

        // An upward drag of more than 20 px (y grows upward) cancels the timed sequence and slides
        // the banner off at once. For example, a drag starting at y 10 and stopping at y 35
        // dismisses it, while downward or shorter drags leave the timer running.
        notification.addListener(new DragListener() {
            float startY;

            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                this.startY = y;
                super.dragStart(event, x, y, pointer);
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                float dragAmount = Math.abs(y - this.startY);

                if (y > this.startY && dragAmount > 20) {
                    notification.clearActions();
                    notification.addAction(sequence(
                            moveTo(notification.getX(),
                                    GameApplication.getHud().getHeight(), 0.2f, Interpolation.swingIn),
                            Actions.removeActor()
                    ));
                }

                super.dragStop(event, x, y, pointer);
            }
        });
    }

    public void hidePopup() {
        // The popup leaves the HUD at once, while its overlay, which lives on the HUD, fades over
        // 0.2 s and is then hidden.
        dim.addAction(Actions.sequence(
                Actions.fadeOut(.2f),
                visible(false)));

        this.remove();
    }

    public void reset() {
        // Call only after the popup is on the HUD: animateIn puts the overlay in front, and then
        // toFront lifts the popup above it. animDelay goes to 0 last, so a subclass override that
        // calls super first starts its stagger from 0.
        animateIn(0, 0);

        toFront();

        animDelay = 0;
    }

    public void animateIn(float destX, float destY) {
        setOrigin(Align.center);
        // Only y is centered here; x is left as set by the caller.
        setY(ScreenSize.getHeight() / 2f, Align.center);

        dim.toFront();
        // Clearing first keeps a fade-out still running from hidePopup from hiding the overlay
        // again after it is shown.
        dim.clearActions();
        dim.setVisible(true);
        dim.getColor().a = 0;
        dim.addAction(fadeIn(.2f));

        // find may return null for popups without a "title" group, so every use is guarded.
        Actor title = find("title", Actor.class);

        if (title != null) {
          title.getColor().a = 0;
        }

        // The popup scales from 0 to 1 over 0.35 s, and only after that does the title fade in
        // over 0.2 s.
        setScale(0);
        addAction(sequence(
                scaleTo(1, 1, .35f, Interpolation.swingOut),
                run(() -> {
                    if (title != null) {
                        title.addAction(Actions.fadeIn(.2f, Interpolation.fastSlow));
                    }
                })));
    }

    public I18NBundle getBundle() {
        return bundle;
    }

    public void reloadBundle() {
        // Reads the current locale key from the session, so a language change takes effect for
        // later bundle.get calls; labels already shown must be reset by the caller.
        final String i18nKey = GameApplication.getSession().setting.getI18nKey();
        bundle = GameApplication.getScreenManager().getBundle(i18nKey);
    }
}
