/*
 * The region is resolved at each setup from the profile's skinId, the same id Worm uses for its
 * Spine skin, so a skin change shows on food placed afterwards.
 */
package com.game.world;

import com.core.model.dto.ShopDto;
import com.game.GameApplication;
import com.game.model.GridPos;

// food item drawn with the current skin's drawable
public class Food extends WorldActor
{
    @Override
    public void setup(GridPos where) {
        super.setup(where);
        ShopDto shopDto = ShopDto.shops.get(GameApplication.getSession().profile.skinId);
        textureRegion = GameApplication.getScreenManager().getRegion("object", shopDto.drawable);
    }
}
