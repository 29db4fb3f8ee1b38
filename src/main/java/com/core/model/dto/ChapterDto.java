/*
 * Static table of eight chapters keyed by id, each with a display name, region key, star
 * requirement and active flag. Requirements rise by 20 per chapter, and only chapters 1 to 5 are
 * active.
 */
package com.core.model.dto;

import com.badlogic.gdx.utils.IntMap;

public class ChapterDto {
    public static IntMap<ChapterDto> chapterMap;

    static {
        chapterMap = new IntMap<ChapterDto>();
        // Names containing a newline break onto two lines when rendered as text.
        chapterMap.put(1, of(1, "Mushroom\nHill", "chap_1", 0, true));
        chapterMap.put(2, of(2, "Dungeon", "chap_2", 20, true));
        chapterMap.put(3, of(3, "Rock\nMountain", "chap_3", 40, true));
        chapterMap.put(4, of(4, "Desert", "chap_4", 60, true));
        chapterMap.put(5, of(5, "Hell", "chap_5", 80, true));
        chapterMap.put(6, of(6, "Swamp", "chap_6", 100, false));
        chapterMap.put(7, of(7, "Snow\nMountain", "chap_7", 120, false));
        chapterMap.put(8, of(8, "Graveyard", "chap_8", 140, false));
    }

    public int id;
    public String name;
    public String region;
    /**
     * Star count required to open the chapter; chapter 1 needs 0.
     */
    public int unlockStar;
    public boolean active;

    public static ChapterDto of(int id,
                                String name,
                                String region,
                                int unlockStar,
                                boolean active) {
        ChapterDto chap = new ChapterDto();
        chap.id = id;
        chap.name = name;
        chap.region = region;
        chap.unlockStar = unlockStar;
        chap.active = active;
        return chap;
    }
}
