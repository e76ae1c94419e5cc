/*
 * Checks that LayoutUtilities.addImageToLE lays the written images out two to a row from (0,0) in
 * cells of 2200 by 4025, skipping a file that was never written.
 */
package com.fensaza.rontime.ViolinBox.Utilities;

import static com.fensaza.rontime.Workspaces.figures;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fensaza.rontime.Workspaces;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LayoutUtilitiesTest {

    @TempDir
    Path dir;

    /** Cells of 2200 by 4025; a row holds maxColumns+1 images; a missing file leaves no gap. */
    @Test
    void imagesFillTheGridRowByRow() throws IOException {
        List<File> images = Workspaces.images(dir, "a.png", "b.png", "missing.png", "c.png", "d.png");

        LayoutUtilities.addImageToLE(images, Workspaces.sample(dir.resolve("s.csv").toFile()), "Violins", 1, false, true);

        // b sits one cell to the right at x 2200; missing.png is skipped, so c wraps to the next
        // row at y 4025 and d follows beside it.
        assertEquals(Arrays.asList("Image 0,0", "Image 2200,0", "Image 0,4025", "Image 2200,4025"), figures());
    }
}
