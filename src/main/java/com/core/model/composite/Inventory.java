/*
 * Holds owned item counts and which shop entries are unlocked, both keyed by integer id, and every
 * mutation persists through GameApplication.saveSession. Entries 1, 5 and 8 start unlocked,
 * matching Profile's default skin, background and tileset ids, and reBalance restores them after
 * loading.
 */
package com.core.model.composite;

import com.badlogic.gdx.utils.IntMap;
import com.core.model.Session;
import com.core.model.prefs.Model;
import com.game.GameApplication;

public class Inventory implements Model<Inventory> {
    public IntMap<Integer> userItem;
    public IntMap<Boolean> shop;

    public transient Session session;

    public static Inventory ofDefault() {
        Inventory s = new Inventory();
        s.userItem = new IntMap<Integer>();
        s.shop = new IntMap<Boolean>();
        s.shop.put(1, true);
        s.shop.put(5, true);
        s.shop.put(8, true);
        return s;
    }

    public int remain(int itemId) {
        // Unknown ids count as 0 owned.
        return userItem.get(itemId, 0);
    }

    public boolean shopIsUnlock(int id) {
        return shop.get(id, false);
    }

    public void unlockShop(int id) {
        shop.put(id, true);
        GameApplication.saveSession();
    }

    public void addItem(int id, int quantity) {
        if (!userItem.containsKey(id)) userItem.put(id, 0);
        // A negative quantity spends items, but the count never drops below zero: 3 plus -5 stores
        // 0.
        int v = Math.max(userItem.get(id)+quantity, 0);
        userItem.put(id, v);
        GameApplication.saveSession();
    }

    @Override
    public void reBalance() {
        if (shop == null) {
            shop = new IntMap<Boolean>();
            shop.put(1, true);
            shop.put(5, true);
            shop.put(8, true);
        } else {
            // Only absent keys are filled, so an entry stored as false stays locked.
            if (shop.get(1) == null) {
                shop.put(1, true);
            }
            if (shop.get(5) == null) {
                shop.put(5, true);
            }
            if (shop.get(8) == null) {
                shop.put(8, true);
            }
        }

        if (userItem == null) {
            userItem = new IntMap<Integer>();
        }
    }
}
