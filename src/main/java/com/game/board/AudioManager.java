/*
 * Exposes game tuning numbers as static getters, each reading one remote config key through the
 * platform bridge with a fixed default, such as 100 for a hint's price or 5 diamonds for a win.
 * Nothing is cached here, so every call reads the key again, and an unset or non-numeric value
 * yields the default.
 */
package com.game.board;

import com.game.GameApplication;

public class AudioManager {
    public static int getHintAdsAmount() {
        return GameApplication.getPlatform().getRemoteInt("amountItemHintAds",1);
    }

    public static int getHintBuyAmount() {
        return GameApplication.getPlatform().getRemoteInt("amountItemHintBuy",1);
    }

    public static int getUndoAdsAmount() {
        return GameApplication.getPlatform().getRemoteInt("amountItemUndoAds",5);
    }

    public static int getUndoBuyAmount() {
        return GameApplication.getPlatform().getRemoteInt("amountItemUndoBuy",5);
    }

    public static int getHintFailThreshold() {
        return GameApplication.getPlatform().getRemoteInt("failTimesGiveHint",3);
    }

    public static int getWinDiamondsAmount() {
        return GameApplication.getPlatform().getRemoteInt("getDiamondWinGame",5);
    }

    public static int getUnlockShopPrice() {
        return GameApplication.getPlatform().getRemoteInt("getUnlockShopPrice",500);
    }

    public static int getHintFailLevelThreshold() {
        return GameApplication.getPlatform().getRemoteInt("levelFailToGiveHint",10);
    }

    public static int getRestartFullscreenLevel() {
        return GameApplication.getPlatform().getRemoteInt("levelRestartShowFullscreen",5);
    }

    public static int getSpinVictoryLevel() {
        return GameApplication.getPlatform().getRemoteInt("levelShowSpinVictory",4);
    }

    public static int getFullscreenLevel() {
        return GameApplication.getPlatform().getRemoteInt("levelToShowFullscreen",3);
    }

    public static int getHintPrice() {
        return GameApplication.getPlatform().getRemoteInt("priceItemHint",100);
    }

    public static int getUndoPrice() {
        return GameApplication.getPlatform().getRemoteInt("priceItemUndo",100);
    }

    public static boolean isBannerEnabled() {
        // parseBoolean gives true only for "true" in any letter case, so a remote value such as
        // "yes" or "1" turns the banner off, while an unset key keeps the "true" default.
        return Boolean.parseBoolean(GameApplication.getPlatform().getRemoteString("showAdsBanner","true"));
    }
}
