/*
 * Tests UtilitiesIJT: filling a parameter list, reading the selected parameter back without its
 * description, and removing a ViolinPlots node from under a population.
 */
package com.fensaza.rontime.ViolinBox.Utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.fensaza.rontime.Workspaces;
import com.treestar.fensaza.core.Sample;
import com.treestar.fensaza.core.nodes.PopNode;
import com.treestar.fensaza.core.nodes.templating.ExternalPopNode;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;

import org.junit.jupiter.api.Test;

class UtilitiesIJTTest {

    /** The selector lists the names; the setter keeps the last selection, cut before its " :: ". */
    @Test
    void theSelectedParameterLosesItsDescription() {
        ListModel<String> model = new DefaultListModel<String>();
        JList<String> list = new JList<String>(model);
        List<String> names = Arrays.asList("FSC-A", "CD4 :: FITC-A", " :: odd", "CD8 :: PE");
        // The selector is called with a null first argument, and all four names go into the model,
        // the odd one included.
        UtilitiesIJT.universalStdParamSelector(null, model, list, names, 300, 200);
        assertEquals(4, model.getSize());

        // With nothing selected the default comes back unchanged. With two rows selected, the last
        // one, "CD4 :: FITC-A", is cut to CD4, while " :: odd" has nothing before its separator
        // and comes back whole.
        assertEquals("unchanged", UtilitiesIJT.FJParSetter(list, "unchanged"));
        list.setSelectedIndices(new int[]{0, 1});
        assertEquals("CD4", UtilitiesIJT.FJParSetter(list, ""));
        list.setSelectedIndices(new int[]{2});
        assertEquals(" :: odd", UtilitiesIJT.FJParSetter(list, ""));
    }

    @Test
    void theViolinPlotsNodeIsRemoved() {
        Sample sample = Workspaces.sample(new File("tube.csv"));
        PopNode pop = new PopNode(sample, "Lymphocytes");
        pop.addChild(new ExternalPopNode(sample, "ViolinPlots"));

        // Removing the ViolinPlots child leaves the population with no children.
        UtilitiesIJT.removePInode(pop);

        assertFalse(pop.getChildren().iterator().hasNext());
    }
}
