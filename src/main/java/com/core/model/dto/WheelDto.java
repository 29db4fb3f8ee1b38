/*
 * Static table of eight spin-wheel slots keyed 1 to 8, each with an item id, region name, quantity
 * and percent weight.
 */
package com.core.model.dto;

import java.util.HashMap;

public class WheelDto {

    public static HashMap<Integer, WheelDto> wheelMap = new HashMap<Integer, WheelDto>();
    static {
        // Each slot's id is its key minus 1, while itemId equals the key; the eight percent values
        // sum to 10000.
        wheelMap.put(1, of(0, 1, "spin_item_5", 300, 1200));
        wheelMap.put(2, of(1, 2, "spin_item_8", 1, 900));
        wheelMap.put(3, of(2, 3, "spin_item_3", 50, 1500));
        wheelMap.put(4, of(3, 4, "spin_item_1", 1, 1500));
        wheelMap.put(5, of(4, 5, "spin_item_4", 200, 1400));
        wheelMap.put(6, of(5, 6, "spin_item_6", 3, 1200));
        // Uses the same region as key 1 with a larger quantity, 400 instead of 300.
        wheelMap.put(7, of(6, 7, "spin_item_5", 400, 1200));
        wheelMap.put(8, of(7, 8, "spin_item_7", 1, 1100));
    }

    public int id;
    public int itemId;
    public String region;
    public int quantity;
    public int percent;

    public static WheelDto of(int id,
                              int itemId,
                              String region,
                              int quantity,
                              int percent) {

        WheelDto data = new WheelDto();
        data.id = id;
        data.itemId = itemId;
        data.region = region;
        data.quantity = quantity;
        data.percent = percent;
        return data;
    }


}
