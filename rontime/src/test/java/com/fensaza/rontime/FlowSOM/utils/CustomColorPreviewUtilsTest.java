/*
 * Checks palette lookups. getColorGradient returns a named palette's three colours, and a white,
 * white, light grey fallback for an unknown name. getAnIcon picks a background or radar preview
 * image by palette name, with a generic image otherwise, and combineIcons draws two icons into a
 * square of the given size.
 */
package com.fensaza.rontime.FlowSOM.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

class CustomColorPreviewUtilsTest {

    private final CustomColorPreviewUtils utils = new CustomColorPreviewUtils();

    @Test
    void aPaletteGivesItsThreeColoursAndAnUnknownOneGrey() {
        assertArrayEquals(new Color[]{new Color(241, 228, 81), new Color(69, 140, 140), new Color(63, 21, 84)},
                CustomColorPreviewUtils.getColorGradient("Viridis", null).getColors());
        // Lower-case viridis gets the fallback, so the name match is case-sensitive.
        assertArrayEquals(new Color[]{Color.white, Color.white, Color.lightGray},
                CustomColorPreviewUtils.getColorGradient("viridis", null).getColors());
    }

    /** Each palette has a background and a radar preview, under the file names the code gives. */
    @Test
    void previewsComeFromTheirFiles() {
        // true selects the background preview and false the radar one.
        assertPreview("preview/bkgSunsetDarkly.png", utils.getAnIcon("SunsetDark", true));
        assertPreview("preview/radarBlueTwo.png", utils.getAnIcon("Blues 2", false));
        assertPreview("preview/generic.png", utils.getAnIcon("Unknown", true));
    }

    private static void assertPreview(String file, Icon icon) {
        assertTrue(((ImageIcon) icon).getDescription().endsWith(file), ((ImageIcon) icon).getDescription());
        // A positive width shows the image really loaded, not only that a description was set.
        assertTrue(icon.getIconWidth() > 0);
    }

    @Test
    void combinedIconsAreScaledToTheSquare() {
        Image combined = utils.combineIcons(utils.getAnIcon("Rainbow", true), utils.getAnIcon("Rainbow", false), 48);
        assertEquals(48, combined.getWidth(null));
        assertEquals(48, combined.getHeight(null));
    }
}
