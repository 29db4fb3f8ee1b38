/*
 * Holds audio, vibration and language preferences; localeId is the key into LangDto.langs, and
 * locale caches that entry's code.
 */
package com.core.model.composite;

import com.core.model.dto.LangDto;
import com.core.model.prefs.Model;
import com.game.GameApplication;

public class Setting implements Model<Setting> {

    public boolean soundOn;
    public boolean musicOn;
    public boolean vibrateOn;

    public int localeId;
    public String locale;

    public static Setting ofDefault() {
        Setting s = new Setting();
        s.soundOn = true;
        s.musicOn = true;
        s.vibrateOn = false;
        // -1 is out of range, so the first reBalance picks the language from the platform.
        s.localeId = -1;
        s.locale = "";
        return s;
    }

    public String getI18nKey() {
        // Revalidates first, so localeId 2 yields "lang_vi", which matches that entry's resKey.
        reBalance();
        return "lang_" + locale;
    }

    @Override
    public void reBalance() {
        if (this.localeId < 1 || this.localeId > 7) {
            this.localeId = LangDto.getLocaleByCode(GameApplication.getPlatform().getLanguage());
        }
        this.locale = LangDto.langs.get(this.localeId).code;
    }

    public void setLocaleId(int locale) {
        // No range check here: locale must be a key of LangDto.langs, or the lookup returns null.
        this.localeId = locale;
        this.locale = LangDto.langs.get(locale).code;
        GameApplication.saveSession();
    }
}
