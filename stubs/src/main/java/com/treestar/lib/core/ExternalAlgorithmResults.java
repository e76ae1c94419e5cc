/* Stand-in for the FensaZa host, not the application: what a population plug-in's run hands back. */
package com.treestar.lib.core;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ExternalAlgorithmResults {
    private String fWorkspaceString;
    private final List<URL> fImageURLs = new ArrayList<>();

    public ExternalAlgorithmResults() {
    }

    public void setWorkspaceString(String s) {
        fWorkspaceString = s;
    }

    public String getWorkspaceString() {
        return fWorkspaceString;
    }

    public void setImageURL(URL url) {
        fImageURLs.add(url);
    }

    public List<URL> getImageURLs() {
        return fImageURLs;
    }
}
