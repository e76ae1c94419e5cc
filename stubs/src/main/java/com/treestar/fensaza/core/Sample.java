/* Stand-in for the FensaZa host, not the application: a sample: its data file, parameters and population tree. */
package com.treestar.fensaza.core;

import com.treestar.fensaza.application.workspace.Workspace;
import com.treestar.fensaza.core.nodes.PopNode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Sample {
    private final Workspace fWorkspace;
    private final File fDataFile;
    private final List<GParameter> fParameters = new ArrayList<>();
    private final PopNode fSampleNode;

    /** A sample of the workspace, named after its data file. */
    public Sample(Workspace workspace, File dataFile, List<String> parameterNames) {
        fWorkspace = workspace;
        fDataFile = dataFile;
        for (String name : parameterNames)
            fParameters.add(new GParameter(name));
        fSampleNode = new PopNode(this, getShortFilename());
        workspace.addSample(this);
    }

    public Workspace getWorkspace() {
        return fWorkspace;
    }

    public File getDataFile() {
        return fDataFile;
    }

    public String getShortFilename() {
        return fDataFile.getName();
    }

    /** The parameter with the name, or null. */
    public GParameter getParameter(String name) {
        for (GParameter p : fParameters)
            if (p.getIdentifier().equals(name))
                return p;
        return null;
    }

    public PopNode getSampleNode() {
        return fSampleNode;
    }
}
