/* Stand-in for the FensaZa host, not the application: printing. */
package com.treestar.lib;

public class PrintManager {
    /** The stand-in has no printing, so it is never printing. */
    public static boolean isPrinting() {
        return false;
    }
}
