package com.allevan.android.goevent.goframework.manager;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The event's configuration (config.json).
 */
public class GOConfigManager {

    private final JSONObject config;

    private GOConfigManager(JSONObject config) {
        this.config = config;
    }

    public static GOConfigManager from(Context context) {
        return new GOConfigManager(readEventData(context, "config.json"));
    }

    /**
     * Reads an event data file: the updated copy in the app's files folder when there is one,
     * else the one shipped in the assets.
     */
    public static JSONObject readEventData(Context context, String fileName) {
        File updatedFile = new File(context.getFilesDir(), fileName);
        try (InputStream in = updatedFile.exists() ? new FileInputStream(updatedFile) : context.getAssets().open(fileName)) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Unreadable event data " + fileName, e);
        }
    }

    /**
     * @return the value, or null when the key is absent
     */
    public String getString(String key) {
        return config.isNull(key) ? null : config.optString(key);
    }

    /**
     * @return the value, false when the key is absent
     */
    public boolean getBoolean(String key) {
        return config.optBoolean(key, false);
    }
}
