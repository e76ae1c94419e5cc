/* Stand-in for the FensaZa host, not the application: a list of figures. */
package com.treestar.layout.presentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps a growable copy of the given array; iteration follows insertion order.
 */
public class FigList implements Iterable<Fig> {
    private final List<Fig> fFigs;

    public FigList(Fig[] figs) {
        fFigs = new ArrayList<>(Arrays.asList(figs));
    }

    @Override
    public Iterator<Fig> iterator() {
        return fFigs.iterator();
    }

    public void addFig(Fig fig) {
        fFigs.add(fig);
    }

    public boolean contains(Fig fig) {
        return fFigs.contains(fig);
    }

    public int size() {
        return fFigs.size();
    }
}
