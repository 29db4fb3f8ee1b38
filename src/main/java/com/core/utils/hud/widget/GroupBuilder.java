/*
 * Adds nothing to ActorBuilder; it only narrows the built type to Group.
 */
package com.core.utils.hud.widget;

import com.badlogic.gdx.scenes.scene2d.Group;

abstract class GroupBuilder<T extends Group> extends ActorBuilder<T>{

}
