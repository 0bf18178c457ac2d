/*
 * Gson type token for an ArrayList of ShortCutModel, used when decoding stored shortcuts.
 */
package app.storage;

import com.valdaro.hdvideodownloader.model.small.ShortCutModel;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

class ShortCutListType extends TypeToken<ArrayList<ShortCutModel>> {
    public ShortCutListType(ShortCutStore store) {
    }
}
