/* Stand-in for the FensaZa host, not the application: a text style. */
package com.treestar.lib.gui.text;

public class TextTraits {
    private final int fSize;

    public TextTraits(int size) {
        fSize = size;
    }

    public int getSize() {
        return fSize;
    }
}
