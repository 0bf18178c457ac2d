package app.storage;

import com.valdaro.hdvideodownloader.model.small.TabsDiskData;

import java.util.ArrayList;

import reflect.TypeCapture;

/**
 * Its type field is handed to Gson so the saved JSON is read back as a list of tab disk records.
 */
class TabsListType extends TypeCapture<ArrayList<TabsDiskData>> {
    public TabsListType(TabsManager manager) {
    }
}
