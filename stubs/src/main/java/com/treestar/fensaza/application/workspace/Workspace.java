/* Stand-in for the FensaZa host, not the application: a workspace with its samples, layout editor, preferences and window. */
package com.treestar.fensaza.application.workspace;

import com.treestar.fensaza.application.leditor.LEditor;
import com.treestar.fensaza.core.Sample;
import com.treestar.fensaza.prefs.FJPrefs;
import com.treestar.lib.gui.actions.FJActionManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

public class Workspace {
    private final List<Sample> fSamples = new ArrayList<>();
    private final LEditor fLayoutEditor = new LEditor(this);
    private final FJPrefs fPrefs = new FJPrefs();
    private final FJActionManager fActionManager = new FJActionManager();
    private JFrame fFrame;

    public void addSample(Sample sample) {
        fSamples.add(sample);
    }

    public List<Sample> getSamples() {
        return fSamples;
    }

    public LEditor getLayoutEditor() {
        return fLayoutEditor;
    }

    /** The workspace window, shown on first request. */
    public JFrame getJFrame() {
        if (fFrame == null) {
            fFrame = new JFrame("FensaZa workspace");
            fFrame.setSize(400, 300);
            fFrame.setVisible(true);
        }
        return fFrame;
    }

    public FJPrefs getPrefs() {
        return fPrefs;
    }

    public FJActionManager getActionManager() {
        return fActionManager;
    }
}
