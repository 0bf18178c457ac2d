/*
 * Gson type token for an ArrayList of TabsDiskData, used to decode the saved tab list.
 */
package app.storage;

import com.valdaro.hdvideodownloader.model.small.TabsDiskData;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

class TabsListType extends TypeToken<ArrayList<TabsDiskData>> {
    public TabsListType(TabsManager manager) {
    }
}
