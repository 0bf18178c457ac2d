/*
 * Subclassing TypeToken with SettingsModel as its argument lets Gson read that exact type at
 * runtime when parsing.
 */
package app.storage;

import com.valdaro.hdvideodownloader.model.small.SettingsModel;

import com.google.gson.reflect.TypeToken;

/**
 * This captures a single SettingsModel, not a list; its type field tells Gson what to build.
 */
class SettingsModelType extends TypeToken<SettingsModel> {
    public SettingsModelType(SettingsStore store) {
    }
}
