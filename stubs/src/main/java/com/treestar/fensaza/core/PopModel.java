/* Stand-in for the FensaZa host, not the application: one population drawn in a chart. */
package com.treestar.fensaza.core;

import com.treestar.fensaza.core.nodes.PopNode;

import java.awt.Color;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoManager;

public class PopModel {
    private final PopNode fPopulation;
    private Color fColor = Color.black;

    public PopModel(PopNode population) {
        fPopulation = population;
    }

    public PopNode getPopulation() {
        return fPopulation;
    }

    public Color getColor() {
        return fColor;
    }

    /** Sets the colour; the manager can undo it. */
    public void setColor(final Color color, UndoManager undoManager) {
        final Color old = fColor;
        fColor = color;
        undoManager.addEdit(new AbstractUndoableEdit() {
            @Override
            public void undo() {
                super.undo();
                fColor = old;
            }

            @Override
            public void redo() {
                super.redo();
                fColor = color;
            }
        });
    }
}
