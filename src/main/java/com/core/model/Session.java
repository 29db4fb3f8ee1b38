/*
 * Holds the saved parts of one game and brings them to a usable state after loading. reBalance
 * first replaces every missing part with its default, so none is null afterwards. It then links
 * the inventory back to this session, and only after that lets profile, level, inventory and
 * setting repair their own values.
 */
package com.core.model;

import com.core.model.composite.Inventory;
import com.core.model.composite.Level;
import com.core.model.composite.PlayData;
import com.core.model.composite.Profile;
import com.core.model.composite.Setting;

/**
 * Everything the game saves. A part missing from the saved data starts from its default, and every
 * part is rebalanced after loading.
 */
public class Session {
    public Profile profile;
    public Level level;
    public Inventory inventory;
    public Setting setting;
    public PlayData playData;

    public void reBalance() {
        if (profile == null) profile = Profile.ofDefault();
        if (level == null) level = Level.ofDefault();
        if (inventory == null) inventory = Inventory.ofDefault();
        if (setting == null) setting = Setting.ofDefault();
        if (playData == null) playData = new PlayData();
        inventory.session = this;

        profile.reBalance();
        level.reBalance();
        inventory.reBalance();
        setting.reBalance();
    }
}
