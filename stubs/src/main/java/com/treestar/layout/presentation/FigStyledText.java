/* Stand-in for the FensaZa host, not the application: a text figure. */
package com.treestar.layout.presentation;

import com.treestar.fensaza.core.Sample;
import com.treestar.layout.editor.Editor;
import com.treestar.lib.xml.WindowState;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;

/**
 * A text figure that keeps its font, colour, linked sample and visibility for toString to report;
 * removeSampleRefs clears the link only when it is the given sample.
 */
public class FigStyledText extends Fig {
    private final String fText;
    private Font fFont = new Font(Font.DIALOG, Font.PLAIN, 12);
    private Color fFontColor = Color.black;
    private Sample fSample;
    private boolean fDisplayed = true;

    public FigStyledText(Editor editor, String text) {
        super(editor);
        fText = text;
    }

    @Override
    public String getElementName() {
        return "Text";
    }

    public void setFont(Font font) {
        fFont = font;
    }

    public void setFontSize(int points) {
        fFont = fFont.deriveFont((float) points);
    }

    public void removeSampleRefs(Sample s) {
        if (fSample == s)
            fSample = null;
    }

    public void sampleChanged(Sample s) {
        fSample = s;
    }

    public void setFontColor(Color c) {
        fFontColor = c;
    }

    /** Applies the state's bounds and visibility, then moves by the point. */
    public void setPosition(WindowState state, Point p) {
        setBounds(state.getBounds());
        setDisplayed(state.isDisplayed());
        translate(p);
    }

    public void setDisplayed(boolean b) {
        fDisplayed = b;
    }

    @Override
    public String toString() {
        return "\"" + fText + "\" " + fFont.getName() + " " + fFont.getSize() + "pt"
                + (fSample == null ? "" : " of " + fSample.getShortFilename()) + (fDisplayed ? "" : " hidden")
                + String.format(" #%06X", fFontColor.getRGB() & 0xFFFFFF);
    }
}
