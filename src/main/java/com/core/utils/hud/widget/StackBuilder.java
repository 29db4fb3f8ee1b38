/*
 * Builds a ComposedWidget in which a width or height of -1 stands for the theme's full width or
 * height, for this build only. It places the widget with applyTo, builds each child with the
 * widget as parent so the children land in its layers and groups, and finally sets the widget's
 * default group name from defaultGroupName().
 */
package com.core.utils.hud.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.core.utils.hud.ComposedWidget;

public class StackBuilder extends ActorBuilder<ComposedWidget> {

    /**
     * The implicit super() still sets every ActorBuilder default.
     */
    public StackBuilder(){

    }

    public static StackBuilder create(){
        return new StackBuilder();
    }

    @Override
    public ComposedWidget build(){
        // The -1 marker is swapped for the theme size before building and restored afterwards, so
        // the builder can be built again. For example, a width of -1 with a theme width of 1280
        // gives a widget 1280 wide, and the field goes back to -1.
        boolean alterW = this.width == -1;
        boolean alterH = this.height == -1;

        if (alterW)
            this.width = theme.getWidth();
        if (alterH)
            this.height = theme.getHeight();

        ComposedWidget result = new ComposedWidget(width, height);
        applyTo(result);

        if (alterW)
            this.width = -1;
        if (alterH)
            this.height = -1;

        if (children != null)
            for (final ActorBuilder child : children){
                // Each child's name is replaced by this builder's name and group name, and this
                // widget becomes its parent before it is built.
                child.setName(this.name + "/" + this.groupName);
                child.setParent(result);

                final Actor actor = child.build();
                //print group name when landscape mode
                if (theme.isLandscape())
                    actor.addListener(new ClickListener() {
                        @Override
                        public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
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

        // Set after all children are built; the default is an empty string unless a subclass
        // overrides defaultGroupName().
        result.setDefaultGroupName(this.defaultGroupName());

        return result;
    }

}
