/* Stand-in for the FensaZa host, not the application: the application log, here standard error. */
package com.treestar.lib.logging;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Log {
    public static void error(String message) {
        System.err.println("ERROR: " + message);
    }

    public static String stackTrace(Throwable t) {
        StringWriter w = new StringWriter();
        t.printStackTrace(new PrintWriter(w));
        return w.toString();
    }
}
