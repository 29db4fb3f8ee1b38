/*
 * Static catalogue of eleven shop entries (four skins, three backgrounds and four tilesets), each
 * with resource keys, price, unlock level and reward art. getByItemId resolves an item id to its
 * entry, and getShopCurrentUnlock finds the next entry the player is about to unlock from the
 * session's current level. Both scans walk keys 1 to shops.size, so keys must stay contiguous from
 * 1 for every entry to be reachable.
 */
package com.core.model.dto;

import com.badlogic.gdx.utils.IntMap;
import com.game.GameApplication;

public class ShopDto {

    public static IntMap<ShopDto> shops = new IntMap<ShopDto>();

    static {
        // In every entry itemId equals the map key, and only items 1, 5 and 8 have levelUnlock 0.
        shops.put(1, of(1, 1, ShopType.SKIN, "Dragon", "skin1", "skin1_locked", "fish", 1000, 0, true, "skin1", "skin1_locked"));
        shops.put(2, of(2, 2, ShopType.SKIN, "Dog", "skin2", "skin2_locked", "sausage", 1000, 5, true, "skin2", "skin2_locked"));
        shops.put(3, of(3, 3, ShopType.SKIN, "Monkey", "skin3", "skin3_locked", "banana", 1000, 20, true, "skin3", "skin3_locked"));
        shops.put(4, of(4, 4, ShopType.SKIN, "Cat", "skin4", "skin4_locked", "ball", 1000, 35, true, "skin4", "skin4_locked"));
        shops.put(5, of(5, 5, ShopType.BACKGROUND, "Bg", "board_bg1", "board_bg_locked", "bg1", 1000, 0, true,"bg_1", "reward_shadow"));
        shops.put(6, of(6, 6, ShopType.BACKGROUND, "Bg", "board_bg2", "board_bg_locked", "bg2", 1000, 10, true, "bg_2", "reward_shadow"));
        shops.put(7, of(7, 7, ShopType.BACKGROUND, "Bg", "board_bg3", "board_bg_locked", "bg3", 1000, 25, true, "bg_3", "reward_shadow"));
        shops.put(8, of(8, 8, ShopType.TILESET, "Cake", "tile2", "tile_locked", "ground", 1000, 0, true, "reward_tile2", "reward_tile_locked"));
        shops.put(9, of(9, 9, ShopType.TILESET, "Ground", "tile1", "tile_locked", "cloud", 1000, 15, true, "reward_tile1", "reward_tile_locked"));
        shops.put(10, of(10, 10, ShopType.TILESET, "Cloud", "tile3", "tile_locked", "cake", 1000, 30, true, "reward_tile3", "reward_tile_locked"));
        shops.put(11, of(11, 11, ShopType.TILESET, "Brick", "tile4", "tile_locked", "brick", 1000, 40, true, "reward_tile4", "reward_tile_locked"));
    }

    /**
     * Linear search by itemId; returns null when no entry matches, which Profile.reBalance treats
     * as invalid.
     */
    public static ShopDto getByItemId(int itemId) {
        for (int i = 1; i <= shops.size; i++) {
            ShopDto data = shops.get(i);
            if (data != null && data.itemId == itemId) {
                return data;
            }
        }
        return null;
    }

    public static ShopDto getShopCurrentUnlock() {
        for (int i = 1; i <= shops.size; i++) {
            ShopDto data = shops.get(i);
            if (data != null) {
                // Because lastLevel is curLevel minus 1 floored at 1, entries with levelUnlock 0
                // never match.
                int lastLevel = Math.max(GameApplication.getSession().level.curLevel - 1, 1);
                // Returns the first entry by key whose levelUnlock lies from lastLevel to
                // lastLevel + 4: curLevel 12 gives the window 11 to 15 and returns key 9 (unlock
                // 15), while curLevel 1 gives 1 to 5 and returns key 2.
                if (lastLevel <= data.levelUnlock && (lastLevel + 5) > data.levelUnlock) {
                    return data;
                }
            }

        }
        // Null when no entry falls in the window, as for every curLevel from 42 upward.
        return null;
    }

    public static ShopDto of(int id,
                             int itemId,
                             ShopType shopType,
                             String name,
                             String resKey,
                             String resKeyLock,
                             String drawable,
                             int price,
                             int levelUnlock,
                             boolean ads,
                             String rewardRes,
                             String rewardResLock) {

        ShopDto data = new ShopDto();
        data.id = id;
        data.itemId = itemId;
        data.shopType = shopType;
        data.name = name;
        data.resKey = resKey;
        data.resKeyLock = resKeyLock;
        data.price = price;
        data.levelUnlock = levelUnlock;
        data.ads = ads;
        data.rewardRes = rewardRes;
        data.rewardResLock = rewardResLock;
        data.drawable = drawable;
        return data;
    }

    public int id;
    public int itemId;
    public ShopType shopType;
    public String name;
    public String resKey;
    public String resKeyLock;
    public String drawable;
    public int price;
    /**
     * Compared against the session's current level in getShopCurrentUnlock.
     */
    public int levelUnlock;
    public boolean ads;
    public String rewardRes;
    public String rewardResLock;

    public static int HINT = 1;
    public static int UNDO = 2;


    public enum ShopType {
        SKIN,
        BACKGROUND,
        TILESET,
    }

}
