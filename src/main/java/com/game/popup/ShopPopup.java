/*
 * Builds and drives a shop popup where the player picks or unlocks skins, backgrounds and
 * tilesets, shown on three tabs that each own a grid of items. The constructor lays out the
 * widgets through builders and fills the grids from ShopDto.shops, then registers click bindings
 * that route each button back into onAction under the name "shopHandler". onAction is the single
 * dispatcher: it switches tabs, writes a selection into the session profile, and charges coins or
 * shows a rewarded ad before starting a random unlock. The unlocking flag, shared by onAction and
 * randomUnlock, turns every action into a no-op while the unlock animation runs. Actors are
 * reached by slash-separated group paths such as grid_N/itemId/bg, so the group names set in the
 * builders must match those lookups.
 */
package com.game.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.model.dto.ShopDto;
import com.core.util.ScreenSize;
import com.core.util.SoundPlayer;
import com.core.utils.hud.ComposedWidget;
import com.core.utils.hud.HudSelectBox;
import com.core.utils.hud.OverlayPanel;
import com.core.utils.hud.skin.ActorCallback;
import com.core.utils.hud.widget.ActorBuilder;
import com.core.utils.hud.widget.ImageBuilder;
import com.core.utils.hud.widget.LabelBuilder;
import com.core.utils.hud.widget.NinePatchPanelBuilder;
import com.core.utils.hud.widget.ScrollGroupBuilder;
import com.core.utils.hud.widget.StackBuilder;
import com.game.GameApplication;
import com.game.board.AudioManager;

public class ShopPopup extends Popup implements ActorCallback {

    /**
     * Tab currently shown, 1 to 3, matching grid_N and tab_btn_N. It starts at 0, so the first
     * selectTab call never takes the early return. randomUnlock, highlightShop and showUnlock all
     * build their lookup paths from it.
     */
    int selectedTab;

    /**
     * X positions the tab buttons slide to, indexed by tab number minus one; selectTab and reset
     * choose the Y, 585 for the raised tab and 545 for the others.
     */
    final int[] posX = new int[] {42, 241, 440};

    /**
     * True from the start of a random unlock until its result is applied; while it is set,
     * onAction ignores every action, including item and tab clicks.
     */
    boolean unlocking = false;

    /**
     * Builds the widget tree once; visibility, tab selection and the intro animation are set later
     * by reset and selectTab, not here.
     */
    public ShopPopup() {
        // Close button
        NinePatchPanelBuilder close = NinePatchPanelBuilder.create();
        close.setImagePath("btn_back");
        close.setPosition(30, 30);
        close.setLayer(10);
        close.setGroupName("btn_close");
        close.setParent(this);
        close.build();

        // Coin frame
        ActorBuilder coinFrame = StackBuilder.create();
        coinFrame.setSize(219, 73);
        coinFrame.setPosition(15, 38);
        coinFrame.setLayer(18);
        coinFrame.setGroupName("frm_coin");
        // lb_coin holds the money value read at construction time; the "updateMoney" action and a
        // coin purchase rewrite it later.
        coinFrame.addChildren(
                NinePatchPanelBuilder.create()
                        .setImagePath("board_diamond")
                        .setPosition(0, 0)
                        .setLayer(1),
                NinePatchPanelBuilder.create()
                        .setImagePath("diamond")
                        .setPosition(-8, 0)
                        .setLayer(17)
                        .setGroupName("ic_diamond"),
                LabelBuilder.create()
                        .setText(GameApplication.getSession().profile.money + "")
                        .setFontName("font_normal")
                        .setFontScale(0.6f)
                        .setPosition(-30, 0)
                        .setLayer(1)
                        .setGroupName("lb_coin")
        );
        coinFrame.setParent(this);
        coinFrame.build();

        // Popup
        ActorBuilder popupPanel = StackBuilder.create();
        popupPanel.setSize(646, 615);
        popupPanel.setPosition(0, 0);
        popupPanel.setLayer(1);
        popupPanel.setParent(this);
        popupPanel.setGroupName("popup");

        // The three tab buttons are addressed as popup/tab_btn_1 to 3 by selectTab, reset and the
        // click bindings, and the moveTo actions in those methods override the positions given
        // here. Both random buttons share one position and each holds an lb_desc label that
        // locale_change rewrites; random_coin also shows the unlock price, read once from
        // AudioManager.
        popupPanel.addChildren(
                NinePatchPanelBuilder.create()
                        .setImagePath("board_shop_skin")
                        .setPosition(42, -77)
                        .setLayer(10)
                        .setGroupName("tab_btn_1"),
                NinePatchPanelBuilder.create()
                        .setImagePath("board_shop_bg")
                        .setPosition(0, -77)
                        .setLayer(3)
                        .setGroupName("tab_btn_2"),
                NinePatchPanelBuilder.create()
                        .setImagePath("board_shop_tile")
                        .setPosition(42, -77)
                        .setLayer(18)
                        .setGroupName("tab_btn_3"),

                ImageBuilder.create()
                        .setImagePath("popup_shop")
                        .setLayer(1),

                NinePatchPanelBuilder.create()
                        .setImagePath("btn_long_yellow2")
                        .setPosition(5, -137)
                        .setLayer(12)
                        .setGroupName("random_coin")
                        .addChildren(
                                LabelBuilder.create()
                                        .setText(bundle.get("get_randomly"))
                                        .setFontName("font_normal")
                                        .setFontScale(0.6f)
                                        .setPosition(0, 5)
                                        .setLayer(3)
                                        .setGroupName("lb_desc"),
                                LabelBuilder.create()
                                        .setText(AudioManager.getUnlockShopPrice() + "")
                                        .setFontName("font_normal")
                                        .setFontScale(0.6f)
                                        .setPosition(20, 10)
                                        .setLayer(5)
                                        .setGroupName("lb_price"),
                                ImageBuilder.create()
                                        .setImagePath("diamond")
                                        .setPosition(-50, 0)
                                        .setLayer(1)
                                        .setOrigin(Align.bottom | Align.center)
                                        .setScale(0.5f)
                        ),
                NinePatchPanelBuilder.create()
                        .setImagePath("btn_long_blue2")
                        .setPosition(5, -137)
                        .setLayer(20)
                        .setGroupName("random_ads")
                        .addChildren(
                                LabelBuilder.create()
                                        .setText(bundle.get("get_randomly"))
                                        .setFontName("font_normal")
                                        .setFontScale(0.6f)
                                        .setWrap(true, 200)
                                        .setPosition(30, 5)
                                        .setLayer(1)
                                        .setGroupName("lb_desc"),
                                ImageBuilder.create()
                                        .setImagePath("ic_ads")
                                        .setPosition(30, 0)
                                        .setLayer(9)
                                        .setOrigin(Align.left | Align.center)
                        )
        );

        popupPanel.build();

        // Grid 1
        ScrollGroupBuilder gridShop;
        // The three grids are identical apart from their names and sit at the same spot; only one
        // shows at a time because selectTab hides them all and then shows the chosen one.
        // Scrolling is disabled on both axes, so the items have to fit in the 580 by 350 area.
        gridShop = ScrollGroupBuilder.create();
        gridShop.setColumns(3);
        gridShop.setSpacing(5);
        gridShop.setScrollingDisabled(true, true);
        gridShop.setPosition(0, -30);
        gridShop.setLayer(1);
        gridShop.setSize(580, 350);
        gridShop.setParent(this);
        gridShop.setGroupName("grid_1");
        gridShop.build();

        // Grid 2
        gridShop = ScrollGroupBuilder.create();
        gridShop.setColumns(3);
        gridShop.setSpacing(5);
        gridShop.setScrollingDisabled(true, true);
        gridShop.setPosition(0, -30);
        gridShop.setLayer(1);
        gridShop.setSize(580, 350);
        gridShop.setParent(this);
        gridShop.setGroupName("grid_2");
        gridShop.build();

        // Grid 3
        gridShop = ScrollGroupBuilder.create();
        gridShop.setColumns(3);
        gridShop.setSpacing(5);
        gridShop.setScrollingDisabled(true, true);
        gridShop.setPosition(0, -30);
        gridShop.setLayer(1);
        gridShop.setSize(580, 350);
        gridShop.setParent(this);
        gridShop.setGroupName("grid_3");
        gridShop.build();

        // Add items
        for (int i = 0; i < ShopDto.shops.size; i++) {
            ShopDto shop = ShopDto.shops.get(i + 1);
            if (shop == null) continue;
            boolean checked;

            // An item starts checked when its id equals the one the profile uses for its type; any
            // other type is never checked.
            switch (shop.shopType) {
                case SKIN:
                    checked = shop.itemId == GameApplication.getSession().profile.skinId;
                    break;
                case BACKGROUND:
                    checked = shop.itemId == GameApplication.getSession().profile.backgroundId;
                    break;
                case TILESET:
                    checked = shop.itemId == GameApplication.getSession().profile.tilesetId;
                    break;
                default:
                    checked = false;
                    break;
            }

            // The value string passed to addItem is i + 1, while the tile's group name is itemId,
            // which is what the path lookups use.
            find("grid_" + (shop.shopType.ordinal() + 1), HudSelectBox.class).addItem(buildShopEntry(shop, checked), i + 1 + "");
        }

        registerHandlers();
    }

    /**
     * Marks the item unlocked first, then goes through onAction "shop_select", which now passes
     * the unlock check, so the new item also becomes the profile's active one and the session is
     * saved. Callers must clear unlocking before this call, or onAction returns at once and the
     * item is unlocked but not selected.
     */
    private void showUnlock(ShopDto shop) {
        GameApplication.getSession().inventory.unlockShop(shop.itemId);
        onAction(null, "shop_select", shop.itemId, shop.shopType);

        // The tile is updated in place: the lock image hidden and bg and res restored to full
        // color, without rebuilding the entry.
        find("grid_" + selectedTab + "/" + shop.itemId + "/res_lock", Actor.class).setVisible(false);
        find("grid_" + selectedTab + "/" + shop.itemId + "/bg", Image.class).setColor(Color.WHITE);
        find("grid_" + selectedTab + "/" + shop.itemId + "/res", Image.class).setColor(Color.WHITE);

        SoundPlayer.play("bonus.mp3");
        // Full-screen reward overlay: a black backdrop at 0.3 alpha, two effect images and a copy
        // of the item image at 0.6 scale.
        ActorBuilder unlock = StackBuilder.create();
        unlock.setSize(ScreenSize.getWidth(), ScreenSize.getHeight());
        unlock.setPosition(0, 0);
        unlock.setLayer(1);
        unlock.addChildren(
                ImageBuilder.create()
                        .setOverlay("000000", 0.3f)
                        .setSize(ScreenSize.getWidth(), ScreenSize.getHeight())
                        .setLayer(1),
                ImageBuilder.create()
                        .setImagePath("vic_effect")
                        .setPosition(0, 0)
                        .setLayer(1)
                        .setGroupName("eff_left"),
                ImageBuilder.create()
                        .setImagePath("vic_effect")
                        .setPosition(0, 0)
                        .setLayer(1)
                        .setGroupName("eff_right"),
                ImageBuilder.create()
                        .setImagePath(shop.resKey)
                        .setPosition(0, 0)
                        .setScaleXY(0.6f, 0.6f)
                        .setLayer(1)
                        .setGroupName("avt")
        );

        unlock.setParent(this);
        ComposedWidget w = (ComposedWidget) unlock.build();
        // The overlay removes itself after 4 seconds. Until then the item image grows from 0.6 to
        // 1.5 over 0.7 seconds and the two effects spin in opposite directions, 10 and -8 degrees
        // per 0.2 seconds, forever until the removal.
        w.addAction(Actions.delay(4f, Actions.removeActor()));
        w.find("avt", Actor.class).addAction(Actions.parallel(Actions.scaleTo(1.5f, 1.5f, 0.7f)));
        w.find("eff_left", Image.class).addAction(Actions.forever(Actions.rotateBy(10, 0.2f)));
        w.find("eff_right", Image.class).addAction(Actions.forever(Actions.rotateBy(-8, 0.2f)));
    }

    /**
     * Unlocks one of the given locked ids, with a random highlight animation first when there is a
     * choice. ids must be non-empty; random_coin and random_ads return before calling here when it
     * would be.
     */
    private void randomUnlock(Array<Integer> ids) {
        unlocking = true;

        // A single candidate skips the animation. It also has to, because after the first step the
        // do-while below could never find an index different from the last one shown.
        if (ids.size == 1) {
            int index = ids.first();
            // Cleared before showUnlock so that its internal onAction call is not ignored.
            unlocking = false;

            highlightShop(index);
            showUnlock(ShopDto.shops.get(index));
            GameApplication.saveSession();
        }
        else {
            // Over 5 seconds, eased with smooth, the progress is cut into 50 steps; each time the
            // step number changes another id is highlighted, never the same one twice in a row.
            // Smooth easing makes the changes come slowly at the start and end and quickly in the
            // middle.
            addAction(new TemporalAction(5, Interpolation.smooth) {
                int shown, lastStep = 0;

                @Override
                protected void update(float percent) {
                    // Example: percent 0.37 gives step 18; further update calls that still fall in
                    // step 18 change nothing.
                    int step = (int) (50 * percent);
                    if (lastStep != step) {
                        lastStep = step;
                        int index;
                        do {
                            index = ids.random();
                        }
                        while (shown == index);
                        shown = index;
                        highlightShop(index);
                    }
                    // At the end the last highlighted id, held in shown, is the one unlocked after
                    // a 0.3 second pause; unlocking is cleared inside the callback before
                    // showUnlock for the same reason as in the single-id branch.
                    if (percent == 1) {
                        addAction(Actions.delay(0.3f, Actions.run(() -> {
                            unlocking = false;

                            ShopDto shopDto = ShopDto.shops.get(shown);
                            showUnlock(shopDto);
                            GameApplication.saveSession();
                        })));
                    }
                }
            });
        }
    }

    /**
     * Grays every tile of the current tab and hides its selection frame, then gives itemId full
     * color and its frame back. itemId is expected to belong to the selected tab, since every path
     * here is built from selectedTab.
     */
    private void highlightShop(int itemId) {
        for (int i = 1; i <= ShopDto.shops.size; i++) {
            ShopDto shop = ShopDto.shops.get(i);
            if (shop == null) continue;
            // Tab membership uses the same ordinal plus one mapping as the grids.
            if (shop.shopType.ordinal() + 1 == selectedTab) {
                find("grid_" + selectedTab + "/" + i + "/bg", Image.class).setColor(Color.GRAY);
                find("grid_" + selectedTab + "/" + i + "/res", Image.class).setColor(Color.GRAY);
                find("grid_" + selectedTab + "/" + i + "/select", Actor.class).setVisible(false);
            }
        }

        find("grid_" + selectedTab + "/" + itemId + "/bg", Image.class).setColor(Color.WHITE);
        find("grid_" + selectedTab + "/" + itemId + "/res", Image.class).setColor(Color.WHITE);
        find("grid_" + selectedTab + "/" + itemId + "/select", Actor.class).setVisible(true);
    }

    /**
     * Returns early when id is already selected, so the tab buttons are not animated again. id
     * must be 1 to 3, since it indexes posX and names grid_N.
     */
    private void selectTab(int id) {
        if (selectedTab == id) return;

        // Clear
        for (int i = 1; i <= 3; i++) {
            find("grid_" + i, Actor.class).setVisible(false);
            OverlayPanel tabButton = find("popup/tab_btn_" + i, OverlayPanel.class);
            tabButton.addAction(Actions.moveTo(posX[i - 1], 545, 0.1f, Interpolation.smooth));
            tabButton.getImage().setColor(Color.LIGHT_GRAY);
        }

        // Set
        find("grid_" + id, Actor.class).setVisible(true);
        OverlayPanel tabButton = find("popup/tab_btn_" + id, OverlayPanel.class);
        tabButton.addAction(Actions.moveTo(posX[id - 1], 585, 0.1f, Interpolation.smooth));
        tabButton.getImage().setColor(Color.WHITE);
        selectedTab = id;
    }

    /**
     * Handles every click bound in registerHandlers and every dispatch sent to shopHandler; i and
     * obj carry the int and object given with the binding or dispatch.
     */
    @Override
    public void onAction(Actor actor, String action, int i, Object obj) {
        if (unlocking) return;

        switch (action) {
            case "show":
                setX(0);
                GameApplication.getHud().addToLayer(this, Align.center);

                // Called after addToLayer so the intro animation replays each time the popup opens.
                reset();
                break;
            case "hide":
                SoundPlayer.play("click.mp3");
                hidePopup();
                break;
            case "shop_tab":
                SoundPlayer.play("click.mp3");
                selectTab(i);
                break;
            case "updateMoney":
                find("frm_coin/lb_coin", Label.class).setText(GameApplication.getSession().profile.money);
                break;
            case "shop_select":
                // A click on a locked item is ignored completely, with no sound.
                if (!GameApplication.getSession().inventory.shopIsUnlock(i)) return;
                SoundPlayer.play("click.mp3");

                // obj is the ShopType passed with the item's binding. Picking the item already in
                // use returns before the save and the highlight.
                switch ((ShopDto.ShopType) obj) {
                    case SKIN:
                        if (GameApplication.getSession().profile.skinId == i) return;
                        GameApplication.getSession().profile.skinId = i;
                        break;
                    case BACKGROUND:
                        if (GameApplication.getSession().profile.backgroundId == i) return;
                        GameApplication.getSession().profile.backgroundId = i;
                        // A background change is also sent as "updateBG" to the home and play
                        // handlers.
                        GameApplication.getHud().dispatch("homeHandler", "updateBG", 0, null);
                        GameApplication.getHud().dispatch("playHandler", "updateBG", 0, null);
                        break;
                    case TILESET:
                        if (GameApplication.getSession().profile.tilesetId == i) return;
                        GameApplication.getSession().profile.tilesetId = i;
                        break;
                }

                GameApplication.saveSession();
                highlightShop(i);
                System.out.println("select " + obj + ": " + i);
                break;
            // Candidates are the locked items of the visible tab only, and both the empty check
            // and the money check come before any money is taken.
            case "random_coin": {
                SoundPlayer.play("click.mp3");

                Array<Integer> ids = new Array<>();
                for (IntMap.Entry<ShopDto> entry : ShopDto.shops) {
                    if (entry.value.shopType.ordinal() + 1 != selectedTab)
                        continue;
                    if (!GameApplication.getSession().inventory.shopIsUnlock(entry.key))
                        ids.add(entry.key);
                }

                if (ids.isEmpty()) {
                    showNotification(getBundle().get("open_all_shop"));
                    return;
                }

                int price = AudioManager.getUnlockShopPrice();

                // Example: with a price of 50, a player with 40 coins gets the notification and
                // keeps the coins; one with 60 coins is left with 10.
                if (GameApplication.getSession().profile.money < price) {
                    showNotification(getBundle().get("not_enough_money"));
                    return;
                }

                // Money is taken before the animation starts, and both the play screen and this
                // popup's coin label are refreshed right away.
                GameApplication.getSession().profile.addMoney(-price);
                GameApplication.getHud().dispatch("playHandler", "updateMoney", 0, null);
                find("frm_coin/lb_coin", Label.class).setText(GameApplication.getSession().profile.money);

                randomUnlock(ids);

                ObjectMap<String, Object> eventProperties = new ObjectMap<>();
                String shopName = "Shop";
                try {
                    // Maps the tab back to its ShopType with the same ordinal plus one rule; any
                    // failure, such as a tab outside 1 to 3, keeps the default "Shop".
                    shopName = ShopDto.ShopType.values()[selectedTab - 1] + "";
                } catch (Exception ignore) {
                }
                eventProperties.put("shop_type", shopName);
                GameApplication.getPlatform().logEventWithParams("unlockShop", eventProperties);
                break;
            }
            // Same candidate list as random_coin, but no coins are charged; the unlock starts only
            // if the ad callback reports success, and otherwise nothing changes.
            case "random_ads": {
                SoundPlayer.play("click.mp3");

                Array<Integer> ids = new Array<>();
                for (IntMap.Entry<ShopDto> entry : ShopDto.shops) {
                    if (entry.value.shopType.ordinal() + 1 != selectedTab)
                        continue;
                    if (!GameApplication.getSession().inventory.shopIsUnlock(entry.key))
                        ids.add(entry.key);
                }

                if (ids.isEmpty()) {
                    showNotification(getBundle().get("open_all_shop"));
                    return;
                }
                if (!GameApplication.getPlatform().isRewardedReady()) {
                    showNotification(getBundle().get("video_not_ready"));
                    return;
                }
                GameApplication.showAd(isSuccess -> {
                    if (isSuccess) {
                        randomUnlock(ids);

                        ObjectMap<String, Object> eventProperties = new ObjectMap<>();
                        eventProperties.put("type", "unlockShop");
                        GameApplication.getPlatform().logEventWithParams("videoads", eventProperties);
                    }
                });
                break;
            }
            case "locale_change":
                // After the bundle is reloaded, the two lb_desc labels of the random buttons are
                // set again from it.
                reloadBundle();

                find("popup/random_coin/lb_desc", Label.class).setText(bundle.get("get_randomly"));
                find("popup/random_ads/lb_desc", Label.class).setText(bundle.get("get_randomly"));
                break;
        }
    }

    /**
     * Replays the intro: tab 1 is selected, and the close button, coin frame, tab buttons, skin
     * items and random buttons each grow or slide in with a swing-out ease. Every animDelay +=
     * pushes the next start later, so the actors appear one after another; the coin frame, for
     * example, starts 0.07 seconds after the close button.
     */
    @Override
    public void reset() {
        super.reset();

        selectTab(1);

        Actor btnClose = find("btn_close", Actor.class);
        Actor frmCoin = find("frm_coin", Actor.class);
        Actor btnRandomCoin = find("popup/random_coin", Actor.class);
        Actor btnRandomAds = find("popup/random_ads", Actor.class);

        btnClose.setScale(0);
        frmCoin.setScale(0);
        btnRandomCoin.setScale(0);
        btnRandomAds.setScale(0);

        btnClose.addAction(Actions.delay(animDelay += 0.2f, Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut)));
        frmCoin.addAction(Actions.delay(animDelay += 0.07f, Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut)));

        for (int i = 1; i <= 3; i++) {
            Actor btnTab = find("popup/tab_btn_" + i, Actor.class);
            // Clears the move queued by selectTab so the intro move decides the final place.
            btnTab.clearActions();
            // Each tab starts at y 438 and rises to 585 if it is the selected one or 545
            // otherwise, each starting 0.05 seconds after the one before.
            btnTab.setY(438);
            btnTab.addAction(Actions.delay(animDelay += 0.05f, Actions.moveTo(posX[i - 1], i == selectedTab ? 585 : 545, 0.2f, Interpolation.swingOut)));
        }

        // Only SKIN items, looked up in grid_1, get the pop-in, each 0.05 seconds after the
        // previous one; items in the other grids keep their current scale.
        for (int i = 0; i < ShopDto.shops.size; i++) {
            ShopDto shop = ShopDto.shops.get(i + 1);
            if (shop == null || shop.shopType != ShopDto.ShopType.SKIN) continue;

            Actor item = find("grid_1/" + shop.itemId, Actor.class);
            item.setScale(0);
            item.addAction(Actions.delay(animDelay += 0.05f, Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut)));
        }

        btnRandomCoin.addAction(Actions.delay(animDelay += 0.07f, Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut)));
        btnRandomAds.addAction(Actions.delay(animDelay += 0.07f, Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut)));
    }

    /**
     * Registers the popup under the group name "shop", which prefixes every bound path, and itself
     * as "shopHandler", the target of each binding. Tab buttons pass their tab number as i, and
     * each item passes its itemId and ShopType, which "shop_select" reads.
     */
    void registerHandlers() {
        GameApplication.getHud().registerGroup("shop", this);
        GameApplication.getHud().registerHandler("shopHandler", this);
        GameApplication.getHud().bindClick("shop/btn_close", "shopHandler", "hide", 0, null);
        GameApplication.getHud().bindClick("shop/popup/tab_btn_1", "shopHandler", "shop_tab", 1, null);
        GameApplication.getHud().bindClick("shop/popup/tab_btn_2", "shopHandler", "shop_tab", 2, null);
        GameApplication.getHud().bindClick("shop/popup/tab_btn_3", "shopHandler", "shop_tab", 3, null);
        GameApplication.getHud().bindClick("shop/popup/random_coin", "shopHandler", "random_coin", 0, null);
        GameApplication.getHud().bindClick("shop/popup/random_ads", "shopHandler", "random_ads", 0, null);

        for (int i = 0; i < ShopDto.shops.size; i++) {
            ShopDto shop = ShopDto.shops.get(i + 1);
            if (shop == null) continue;
            int group = shop.shopType.ordinal() + 1;
            GameApplication.getHud().bindClick("shop/grid_" + group + "/" + shop.itemId, "shopHandler", "shop_select", shop.itemId, shop.shopType);
        }
    }

    /**
     * Builds one 167 by 167 tile named by itemId, with children bg, res, res_lock and select that
     * the path lookups elsewhere rely on. Unchecked tiles start gray and checked ones white; the
     * lock image shows only while the item is locked, and the selection frame only when it is
     * checked.
     */
    Actor buildShopEntry(ShopDto shop, boolean checked) {
        boolean shopIsUnlock = GameApplication.getSession().inventory.shopIsUnlock(shop.itemId);
        String color = (checked ? Color.WHITE : Color.GRAY).toString();

        ActorBuilder builder = StackBuilder.create();
        builder.setSize(167, 167);
        builder.setLayer(1);
        builder.setOrigin(Align.center);
        builder.setGroupName(shop.itemId + "");
        builder.addChildren(
                ImageBuilder.create()
                        .setImagePath("board_skin")
                        .setPosition(0, 0)
                        .setLayer(1)
                        .setColor(color)
                        .setGroupName("bg"),
                ImageBuilder.create()
                        .setImagePath(shop.resKey)
                        .setPosition(0, 0)
                        .setLayer(1)
                        .setColor(color)
                        .setGroupName("res"),
                ImageBuilder.create()
                        .setImagePath(shop.resKeyLock)
                        .setPosition(0, 0)
                        .setLayer(1)
                        .setColor(color)
                        .setVisible(!shopIsUnlock)
                        .setGroupName("res_lock"),
                ImageBuilder.create()
                        .setImagePath("skin_selection")
                        .setPosition(0, 0)
                        .setLayer(1)
                        .setVisible(checked)
                        .setGroupName("select")
        );

        return builder.build();
    }
}
