/* Stand-in for the FensaZa host, not the application: preferences, one set for the application and one per workspace. */
package com.treestar.fensaza.prefs;

import com.treestar.fensaza.fjml.types.FJPrefsFJML;
import com.treestar.lib.gui.text.TextTraits;

import java.awt.Color;
import java.util.EnumMap;
import java.util.Map;

public class FJPrefs {
    private static final FJPrefs sPrefs = new FJPrefs();
    private final Map<FJPrefsFJML.Stylesheet, Object> fStyles = new EnumMap<>(FJPrefsFJML.Stylesheet.class);

    public FJPrefs() {
        fStyles.put(FJPrefsFJML.Stylesheet.graph, new TextTraits(12));
    }

    public static FJPrefs getPrefs() {
        return sPrefs;
    }

    public Color getLineColor() {
        return Color.black;
    }

    public Color getFillColor() {
        return Color.white;
    }

    public Color getGradientColor() {
        return Color.lightGray;
    }

    public Object get(FJPrefsFJML.Stylesheet key) {
        return fStyles.get(key);
    }
}
