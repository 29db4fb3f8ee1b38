/*
 * Ground tile whose region name joins the tileset entry's drawable, an underscore and the cell id;
 * drawable d with id 3 gives "d_3".
 */
package com.game.world;

import com.core.model.dto.ShopDto;
import com.game.GameApplication;
import com.game.model.GridPos;

public class Ground extends WorldActor
{
    @Override
    public void setup(GridPos where) {
        super.setup(where);
        ShopDto shopDto = ShopDto.shops.get(GameApplication.getSession().profile.tilesetId);
        textureRegion = GameApplication.getScreenManager().getRegion("object", shopDto.drawable+"_"+where.getId());
    }
}
