/* Stand-in for the FensaZa host, not the application: the editor of one layout. */
package com.treestar.layout.editor;

import com.treestar.fensaza.application.leditor.LEditor;
import com.treestar.fensaza.application.leditor.Layout;

public class LayoutEditor extends Editor {
    private final Layout fLayout;

    public LayoutEditor(LEditor lEditor, Layout layout) {
        super(lEditor);
        fLayout = layout;
    }

    public Layout getLayout() {
        return fLayout;
    }
}
