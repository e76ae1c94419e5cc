/* Stand-in for the FensaZa host, not the application: figure factory. */
package com.treestar.layout.presentation;

import com.treestar.layout.editor.Editor;

public class FigFactory {
    public static FigStyledText makeFigFjmlText(int x, int y, int w, int h, Editor editor, String text) {
        FigStyledText fig = new FigStyledText(editor, text);
        fig.setBounds(x, y, w, h);
        return fig;
    }
}
