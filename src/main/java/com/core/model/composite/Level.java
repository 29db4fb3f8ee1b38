/*
 * Stores each level's best stars, the current progress and an accumulated star counter capped by
 * maxStar. Levels map onto chapters in blocks of ten, and reBalance clamps loaded progress back
 * into range.
 */
package com.core.model.composite;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntMap;
import com.core.model.prefs.Model;

public class Level implements Model<Level> {

    /**
     * Five equals the number of ChapterDto entries marked active.
     */
    public static int maxChapter = 5;
    public static int maxLevel = 100;
    public static int maxLevelEasy = 100;

    public IntMap<Integer> stars;
    public int curChapter;
    public int curLevel;
    public int curLevelEasy;
    public int accStars;
    /**
     * Transient; the constructor sets 30 on every new instance.
     */
    public transient int maxStar;

    public static Level ofDefault(){
        Level s = new Level();
        s.stars = new IntMap<Integer>();
        s.curChapter = 1;
        s.curLevel = 1;
        s.curLevelEasy = 1;
        s.accStars = 0;
        s.stars.put(1,0);
        return s;
    }

    public Level(){
        this.maxStar = 30;
    }

    public void addAccStars(int s) {
        System.out.println("add stars: " + s);
        // Capped at maxStar: 28 plus 5 gives 30.
        accStars = Math.min(accStars + s, maxStar);
    }

    public void setAccStars(int accStars){
        this.accStars = accStars;
        // Only a floor of 0 applies here; the maxStar cap is enforced by addAccStars alone.
        this.accStars = Math.max(0, this.accStars);
    }

    public int getAccStars(){
        return this.accStars;
    }

    public int getMaxStar(){
        return maxStar;
    }


    public int getStar(int level) {
        if (!stars.containsKey(level)) return 0;
        return stars.get(level);
    }

    public int getStarByChap(int chap) {
        int total = 0;
        for (int i = 0; i < 10; i++) {
            // Chapter n covers levels 10(n-1)+1 to 10n, so chapter 2 sums levels 11 to 20.
            total += getStar((chap - 1) * 10 + i + 1);
        }
        return total;
    }

    public void putStar(int level, int star) {
        int old = getStar(level);
        // Keeps the best result, so a lower replay never overwrites it.
        if (old < star) {
            stars.put(level, star);
        }
    }

    @Override
    public void reBalance() {
        if (stars == null) {
            stars = new IntMap<Integer>();
            curLevel = 1;
            curLevelEasy = 1;
            stars.put(1, 0);
        }

        curLevel = MathUtils.clamp(curLevel, 1, maxLevel);
        curLevelEasy = MathUtils.clamp(curLevelEasy, 1, maxLevelEasy);
        // curChapter gets only a lower bound, unlike the two level counters.
        if (curChapter <= 0) curChapter = 1;
    }
}
