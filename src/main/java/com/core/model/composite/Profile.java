/*
 * Persistent player profile holding identity, money, scores, chosen cosmetics and chapter unlock
 * state. reBalance repairs a loaded profile by regenerating a zero id, replacing invalid values
 * and resetting any cosmetic id that does not name a ShopDto entry of the matching type.
 */
package com.core.model.composite;

import com.badlogic.gdx.utils.IntMap;
import com.core.model.dto.ShopDto;
import com.game.GameApplication;

public class Profile {

    public double id;
    public String name;
    public IntMap<Integer> levelState;
    public double lastOnline;
    public int bestScore;
    public int bestToday;
    public int money;
    public int rank;
    public int totalDead;
    public int skinId;
    public int backgroundId;
    public int tilesetId;
    public boolean firstOpen;
    public double lastSpin;
    public boolean haveSpin;
    public boolean showRating;

    public boolean trackTutorial;
    public boolean trackLevel5;
    public boolean trackLevel8;

    public static Profile ofDefault() {
        Profile p = new Profile();
        p.bestScore = 0;
        p.bestToday = 0;
        p.money = 0;
        p.rank = 0;
        p.skinId = 1;
        p.backgroundId = 5;
        p.tilesetId = 8;
        p.totalDead = 0;
        p.name = "";
        // The time shifted left 20 bits is OR-ed with the time masked by the constant (& binds
        // tighter than |), and the long result is widened to double.
        p.id = System.currentTimeMillis() << 20 | System.currentTimeMillis() & 0x800000000007ffffL;
        p.firstOpen = false;

        p.trackTutorial = false;
        p.trackLevel5 = false;
        p.trackLevel8 = false;

        p.levelState = new IntMap<Integer>();
        // Chapter 1 starts with state 1; absent chapters read as 0 in checkUnlockChapter.
        p.levelState.put(1, 1);
        return p;
    }

    public void addMoney(int v) {
        money += v;
        // Saves on every change; v may be negative, and only reBalance floors money at 0.
        GameApplication.saveSession();
    }

    public int checkUnlockChapter(int chapId) {
        if (!levelState.containsKey(chapId)) return 0;
        return levelState.get(chapId);
    }

    public void reBalance() {
        if (this.id == 0) {
            this.id = System.currentTimeMillis() << 20 | System.currentTimeMillis() & 0x800000000007ffffL;
        }

        if (this.name == null || this.name.isEmpty()) {
            this.name = "";
        }

        if (levelState == null) {
            levelState = new IntMap<Integer>();
            levelState.put(1, 1);
        }

        if(money < 0) money = 0;

        // Defaults 1, 5 and 8 are the SKIN, BACKGROUND and TILESET entries in ShopDto, so each
        // fallback passes this check on the next reBalance.
        ShopDto skin = ShopDto.getByItemId(skinId);
        if (skin != null && skin.shopType != ShopDto.ShopType.SKIN) {
            skinId = 1;
        } else if (skin == null) {
            skinId = 1;
        }

        ShopDto bg = ShopDto.getByItemId(backgroundId);
        if (bg != null && bg.shopType != ShopDto.ShopType.BACKGROUND) {
            backgroundId = 5;
        } else if (bg == null) {
            backgroundId = 5;
        }

        ShopDto tileSet = ShopDto.getByItemId(tilesetId);
        if (tileSet != null && tileSet.shopType != ShopDto.ShopType.TILESET) {
            tilesetId = 8;
        } else if (tileSet == null) {
            tilesetId = 8;
        }
    }
}
