package com.fensaza.rontime;

import com.treestar.fensaza.application.leditor.LEditor;
import com.treestar.fensaza.application.workspace.manager.FJApplication;
import com.treestar.fensaza.core.Sample;
import com.treestar.layout.presentation.Fig;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Sets up the stand-in's workspace for the tests, and reads its layouts and windows. */
public final class Workspaces {

    public static LEditor layoutEditor() {
        return FJApplication.getInstance().getWorkspace().getLayoutEditor();
    }

    public static Sample sample(File dataFile, String... parameters) {
        return new Sample(FJApplication.getInstance().getWorkspace(), dataFile, Arrays.asList(parameters));
    }

    /** Image files in the folder, each written but those named missing*. */
    public static List<File> images(Path dir, String... names) throws IOException {
        List<File> images = new ArrayList<File>();
        for (String name : names) {
            images.add(dir.resolve(name).toFile());
            // Names starting with "missing" are listed but never written, so a test gets a path
            // that does not exist. Each other file is written empty, and an existing file of that
            // name is cut to zero bytes.
            if (!name.startsWith("missing"))
                Files.write(dir.resolve(name), new byte[0]);
        }
        return images;
    }

    /** The current layout's figures as "kind x,y". */
    public static List<String> figures() {
        List<String> figures = new ArrayList<String>();
        // Only the current layout is read; figures on other layouts are left out.
        for (Fig fig : layoutEditor().getCurLayout().getFigList())
            figures.add(fig.getElementName() + " " + fig.getX() + "," + fig.getY());
        return figures;
    }

    /** Titles of the showing graph windows, which are then closed. */
    public static List<String> closeGraphWindows() {
        List<String> titles = new ArrayList<String>();
        Frame workspace = FJApplication.getInstance().getWorkspace().getJFrame();
        // Frame.getFrames() also returns hidden and disposed frames, so only frames still showing
        // are counted. The workspace window is always left open.
        for (Frame frame : Frame.getFrames())
            if (frame != workspace && frame.isShowing()) {
                titles.add(frame.getTitle());
                frame.dispose();
            }
        return titles;
    }
}
