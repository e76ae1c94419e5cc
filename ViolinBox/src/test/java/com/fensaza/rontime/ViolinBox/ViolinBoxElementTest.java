/*
 * Checks that the options a node saves survive being read into a ViolinBox and written back, twice
 * over, with the parameter list, the categorical parameter and each set flag and number unchanged.
 */
package com.fensaza.rontime.ViolinBox;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.treestar.lib.xml.SElement;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ViolinBoxElementTest {

    /** What FensaZa saves with the node comes back whole when the node is read again. */
    @Test
    void savedOptionsAndParametersComeBack() {
        SElement saved = ViolinBoxPlotsTest.options("CD4", "CD8", "Cluster");
        saved.setString("ranBefore", "tube1");
        saved.setBool("flipGraph", true);
        saved.setBool("trim", false);
        saved.setBool("heatmap", true);
        saved.setBool("statComp", true);
        saved.setInt("height", 33);
        saved.setInt("jitterDodge", 7);
        saved.setInt("maxSampleNameLen", 12);

        ViolinBox first = new ViolinBox();
        first.setElement(saved);
        // The second plug-in reads what the first wrote, and must write the same element again.
        SElement written = first.getElement();
        ViolinBox second = new ViolinBox();
        second.setElement(written);

        assertEquals(Arrays.asList("CD4", "CD8", "Cluster"), second.getParameters());
        assertEquals(written, second.getElement());
        assertEquals("Cluster", written.getString("catPar"));
        assertEquals("tube1", written.getString("ranBefore"));
        assertEquals(true, written.getBool("flipGraph"));
        assertEquals(false, written.getBool("trim"));
        assertEquals(true, written.getBool("heatmap"));
        assertEquals(true, written.getBool("statComp"));
        assertEquals(33, written.getInt("height"));
        assertEquals(7, written.getInt("jitterDodge"));
        assertEquals(12, written.getInt("maxSampleNameLen"));
        // width2 is never set above, so this checks the value written for an unset option.
        assertEquals(100, written.getInt("width2"));
    }
}
