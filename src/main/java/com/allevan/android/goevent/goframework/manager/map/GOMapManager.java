/*
 * Loads the event's maps from the "maps" array of maps.json, using the updated copy or the bundled
 * asset. Each map is indexed both by its id and by its order in the file.
 */
package com.allevan.android.goevent.goframework.manager.map;

import android.content.Context;
import android.util.SparseArray;

import com.allevan.android.goevent.goframework.manager.GOConfigManager;
import com.allevan.android.goevent.goframework.manager.map.model.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The event's maps (maps.json).
 */
public class GOMapManager {

    /**
     * This is keyed by map id, so a repeated id keeps only the last map here while mapsList keeps
     * both.
     */
    private final SparseArray<Map> maps = new SparseArray<>();
    private final List<Map> mapsList = new ArrayList<>();

    private GOMapManager(JSONArray mapsData) {
        for (int i = 0; i < mapsData.length(); i++) {
            JSONObject mapData = mapsData.optJSONObject(i);
            // Missing fields default to id 0 and friend finder off.
            Map map = new Map(mapData.optInt("id"), mapData.optBoolean("friend_finder"));
            maps.put(map.getId(), map);
            mapsList.add(map);
        }
    }

    public static GOMapManager from(Context context) {
        // A file without a "maps" array passes null, and the constructor then throws
        // NullPointerException on length().
        return new GOMapManager(GOConfigManager.readEventData(context, "maps.json").optJSONArray("maps"));
    }

    /**
     * @return the maps keyed by map id
     */
    public SparseArray<Map> getMaps() {
        return maps;
    }

    public List<Map> getMapsList() {
        return mapsList;
    }
}
