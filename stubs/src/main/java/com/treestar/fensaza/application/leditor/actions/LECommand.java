/* Stand-in for the FensaZa host, not the application: layout editor commands. */
package com.treestar.fensaza.application.leditor.actions;

public enum LECommand {
    LOCKPOSITION, LOCKCONTENT, LOCKSIZE;

    /** True if the command string names this command, in any case. */
    public boolean match(String s) {
        return name().equalsIgnoreCase(s);
    }
}
