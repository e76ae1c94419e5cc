/* Stand-in for the FensaZa host, not the application: one layout (page) of the layout editor. */
package com.treestar.fensaza.application.leditor;

import com.treestar.layout.editor.Editor;
import com.treestar.layout.editor.LayoutEditor;
import com.treestar.layout.presentation.FigList;

public class Layout {
    private final LayoutEditor fEditor;
    private String fName;
    private boolean fShowPageBreaks = true;
    private boolean fShowGrid = true;

    public Layout(LEditor lEditor, String name) {
        fEditor = new LayoutEditor(lEditor, this);
        fName = name;
    }

    public void setName(String name) {
        fName = name;
    }

    public String getName() {
        return fName;
    }

    public void setShowPageBreaks(boolean b) {
        fShowPageBreaks = b;
    }

    public void setShowGrid(boolean b) {
        fShowGrid = b;
    }

    public Editor getEditor() {
        return fEditor;
    }

    public FigList getFigList() {
        return fEditor.getFigList();
    }

    @Override
    public String toString() {
        return "Layout \"" + fName + "\" (grid " + (fShowGrid ? "on" : "off") + ", page breaks " + (fShowPageBreaks ? "on" : "off") + ")";
    }
}
