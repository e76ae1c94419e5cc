/* Stand-in for the FensaZa host, not the application: the populations drawn in a chart. */
package com.treestar.fensaza.core;

import java.util.ArrayList;
import java.util.List;

public class PopModelList {
    private final List<PopModel> fModels = new ArrayList<>();

    public PopModel getPopModel(int index) {
        return fModels.get(index);
    }

    public void add(PopModel model) {
        fModels.add(model);
    }

    public int size() {
        return fModels.size();
    }

    public void clear() {
        fModels.clear();
    }
}
