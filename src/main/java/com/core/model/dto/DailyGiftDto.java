/*
 * Describes daily gift rewards: each entry has an id, a description and a list of item grants,
 * each with a quantity and a resource key.
 */
package com.core.model.dto;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

public class DailyGiftDto {

    /**
     * Created empty; this class adds no entries itself.
     */
    public static IntMap<DailyGiftDto> gifts = new IntMap<DailyGiftDto>();


    public int id;
    public String desc;
    public Array<GiftData> gift;

    public static class GiftData {
        public int itemId;
        public int qty;
        public String resKey;

        public static GiftData of(int itemId, int qty, String resKey) {
            GiftData dto = new GiftData();
            dto.itemId = itemId;
            dto.qty = qty;
            dto.resKey = resKey;
            return dto;
        }
    }
    public static DailyGiftDto of(int id, String desc, Array<GiftData> gift) {
        DailyGiftDto o = new DailyGiftDto();
        o.id = id;
        o.desc = desc;
        // The array reference is stored as given, not copied.
        o.gift = gift;
        return o;
    }

}
