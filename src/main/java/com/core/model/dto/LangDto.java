/*
 * Static table of six supported languages keyed by ids 1 to 6, mapping each to its two-letter
 * code, display name and resource key.
 */
package com.core.model.dto;

import com.badlogic.gdx.utils.IntMap;

public class LangDto {
    public static IntMap<LangDto> langs;
    static {
        langs = new IntMap<LangDto>();
        langs.put(1, of(1, "en", "English", "lang_en"));
        langs.put(2, of(2, "vi", "Tiếng Việt", "lang_vi"));
        langs.put(3, of(3, "es", "Espanol", "lang_es"));
        langs.put(4, of(4, "fr", "Français", "lang_fr"));
        langs.put(5, of(5, "id", "Indonesia", "lang_id"));
        langs.put(6, of(6, "pt", "Português", "lang_pt"));
    }


    public int id;
    public String code;
    public String name;
    public String resKey;

    public static LangDto of(int id, String code, String name, String resKey) {
        LangDto dto = new LangDto();
        dto.id = id;
        dto.code = code;
        dto.name = name;
        dto.resKey = resKey;
        return dto;
    }

    /**
     * Scans entries for an exact, case-sensitive code match and returns its key; an unmatched or
     * null code falls back to id 1, English. Codes are unique, so iteration order does not change
     * the result.
     */
    public static int getLocaleByCode(String code) {
        for (IntMap.Entry<LangDto> entry : langs) {
            if (entry.value.code.equals(code)) {
                return entry.key;
            }
        }
        // default
        return langs.get(1).id;
    }
}
