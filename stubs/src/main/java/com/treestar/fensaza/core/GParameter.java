/* Stand-in for the FensaZa host, not the application: a parameter (channel) of a sample. */
package com.treestar.fensaza.core;

public class GParameter {
    private final String fIdentifier;

    public GParameter(String identifier) {
        fIdentifier = identifier;
    }

    public String getIdentifier() {
        return fIdentifier;
    }
}
