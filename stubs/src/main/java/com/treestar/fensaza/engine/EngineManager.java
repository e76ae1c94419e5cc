/* Stand-in for the FensaZa host, not the application: facts about the machine. */
package com.treestar.fensaza.engine;

public class EngineManager {
    public static boolean isWindows() {
        return System.getProperty("os.name", "").startsWith("Windows");
    }
}
