/*
 * Restores a SettingsModel and an SD version number from SettingsDataFile preferences into static
 * fields when getInstance first builds the singleton.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.valdaro.hdvideodownloader.model.small.SettingsModel;

public class SettingsStore {

    public static SettingsStore instance;
    public static SettingsModel settings;
    public static int sdVersion = 0;

    public SettingsStore(Context context) {
        SharedPreferences contextSharedPreferences = context.getSharedPreferences("SettingsDataFile", Context.MODE_PRIVATE);
        String listData = contextSharedPreferences.getString("SettingsData", "");
        // The current static value, 0 unless set earlier, is the fallback when CurrentSDVersion is
        // missing.
        sdVersion = contextSharedPreferences.getInt("CurrentSDVersion", sdVersion);

        Gson gson = new Gson();
        SettingsModel restoredSettings = gson.fromJson(listData, new SettingsModelType(this).getType());

        // An absent or empty SettingsData string decodes to null, giving a fresh SettingsModel.
        if (restoredSettings == null) {
            settings = new SettingsModel();
        } else {
            settings = restoredSettings;
        }
    }

    public static SettingsStore getInstance(Context context) {

        if (instance == null)
            instance = new SettingsStore(context);
        return instance;
    }
}
