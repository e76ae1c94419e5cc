/* Stand-in for the FensaZa host, not the application: preference keys. */
package com.treestar.fensaza.fjml.types;

public class FJPrefsFJML {
    public enum Stylesheet {
        graph
    }
}
