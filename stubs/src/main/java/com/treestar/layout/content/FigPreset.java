/* Stand-in for the FensaZa host, not the application: a named style taken from a figure. */
package com.treestar.layout.content;

import com.treestar.layout.presentation.Fig;

public class FigPreset {
    private final String fName;
    private final Fig fFig;

    public FigPreset(String name, Fig fig) {
        fName = name;
        fFig = fig;
    }
}
