/* Stand-in for the FensaZa host, not the application: the running application, with one open workspace. */
package com.treestar.fensaza.application.workspace.manager;

import com.treestar.fensaza.application.workspace.Workspace;

public class FJApplication {
    private static final FJApplication sInstance = new FJApplication();
    private final Workspace fWorkspace = new Workspace();

    public static FJApplication getInstance() {
        return sInstance;
    }

    public String getAppName() {
        return "FensaZa";
    }

    public Workspace getWorkspace() {
        return fWorkspace;
    }
}
