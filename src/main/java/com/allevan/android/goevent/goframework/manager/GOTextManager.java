package com.allevan.android.goevent.goframework.manager;

import android.content.Context;

import org.json.JSONObject;

/**
 * The event's texts (texts.json): one table per text type (0 plain text, 4 HTML), keyed by text id.
 */
public class GOTextManager {

    public interface StringKey {
        interface Sensible {
            interface TagsFilterSeparator {
                enum FilterType { E, F, R }
            }
        }
    }

    private final JSONObject texts;

    private GOTextManager(JSONObject texts) {
        this.texts = texts;
    }

    public static GOTextManager from(Context context) {
        return new GOTextManager(GOConfigManager.readEventData(context, "texts.json"));
    }

    /**
     * @return the plain text with that id, empty when there is none
     */
    public String getString(int id) {
        return getString(id, 0, null);
    }

    /**
     * @return the text of that type with that id, empty when there is none
     */
    public String getString(int id, int type, Context context) {
        JSONObject table = texts.optJSONObject(String.valueOf(type));
        return table == null ? "" : table.optString(String.valueOf(id), "");
    }
}
