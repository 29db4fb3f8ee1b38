/*
 * Loads one level's tiled map, picking the easy or regular map name by the current difficulty, and
 * turns it into plain data: the tutorial number, a queue of hint points, and one tile-id grid per
 * layer keyed by layer name.
 */
package com.game.model;

import com.badlogic.gdx.maps.Map;
import com.badlogic.gdx.maps.MapLayers;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Queue;
import com.core.util.Point;
import com.game.GameApplication;
import com.game.board.Difficulty;
import com.game.board.LevelScene;

public class LevelData {
    public ObjectMap<String,int[][]> tiles = new ObjectMap<>();
    public int width,height;
    public int tutorial;
    public Queue<Point> hints = new Queue<>();

    public LevelData  (int level) {
        Map map;
        // With level 7 this loads Map_Easy_7 in easy mode and Map_7 otherwise.
        if(LevelScene.difficulty.equals(Difficulty.EASY)) {
            map = GameApplication.getScreenManager().loadMap("Map_Easy_"+level);
        }
        else  map = GameApplication.getScreenManager().loadMap("Map_"+level);
        MapProperties mapProperties = map.getProperties();
        // Hint is comma-separated col-row pairs, e.g. "2-3,4-1" queues (2,3) then (4,1); a
        // malformed entry throws.
        String hint = mapProperties.get("Hint","",String.class);
        tutorial = mapProperties.get("Tutorial",0,Integer.class);
        hints.clear();
        if(!hint.isEmpty()){
            String[] lst = hint.split(",");
            for(String s:lst) {
                String[] arr = s.split("-");
                Point pt = new Point(Integer.parseInt(arr[0]),Integer.parseInt(arr[1]));
                hints.addLast(pt);
            }
        }
        MapLayers mapLayers = map.getLayers();
        for(int d = 0;d < mapLayers.getCount(); d++) {
            // Every layer must be a tile layer, or the cast throws; width and height end up as the
            // last layer's size.
            TiledMapTileLayer layer = (TiledMapTileLayer) mapLayers.get(d);
            height = layer.getHeight();
            width = layer.getWidth();
            int[][] tileBoard = new int[height][width];
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    // The grid is indexed [y][x] in the layer's own coordinates, and an empty cell
                    // stores 0.
                    if (layer.getCell(j,i) != null) {
                        tileBoard[i][j] = layer.getCell(j,i).getTile().getId();
                    } else tileBoard[i][j] = 0;
                }
            }
            // Two layers with the same name leave only the later grid.
            tiles.put(layer.getName(),tileBoard);
        }
    }
}
