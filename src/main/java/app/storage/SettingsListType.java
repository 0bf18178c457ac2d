package app.storage;

import com.valdaro.hdvideodownloader.model.small.SettingsModel;

import reflect.TypeCapture;

/**
 * This captures a single SettingsModel, not a list; its type field tells Gson what to build.
 */
class SettingsListType extends TypeCapture<SettingsModel> {
    public SettingsListType(SettingsStore store) {
    }
}
