/* Stand-in for the FensaZa host, not the application: the sample a plug-in's query element names (see FJPluginHelper). */
package com.treestar.lib;

import com.treestar.lib.xml.SElement;

public class PluginHelper {
    public static String getSampleName(SElement query) {
        return FJPluginHelper.getSample(query).getShortFilename();
    }

    public static String getSampleURI(SElement query) {
        return FJPluginHelper.getSample(query).getDataFile().toURI().toString();
    }
}
