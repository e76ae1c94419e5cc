/* Stand-in for the FensaZa host, not the application: what the host calls on a population plug-in. */
package com.treestar.lib.core;

import com.treestar.lib.xml.SElement;

import java.io.File;
import java.util.List;

import javax.swing.Icon;

public interface PopulationPluginInterface {
    String getName();

    String getVersion();

    Icon getIcon();

    ExportFileTypes useExportFileType();

    SElement getElement();

    void setElement(SElement element);

    List<String> getParameters();

    boolean promptForOptions(SElement fcmlQueryElement, List<String> parameterNames);

    ExternalAlgorithmResults invokeAlgorithm(SElement fcmlQueryElement, File sampleFile, File outputFolder);
}
