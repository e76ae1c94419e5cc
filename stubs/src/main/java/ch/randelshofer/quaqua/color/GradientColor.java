/* Stand-in for Quaqua's GradientColor (not served by Maven Central): a Color that carries three colours. */
package ch.randelshofer.quaqua.color;

import java.awt.Color;

public class GradientColor extends Color {
    private final Color[] fColors;

    /** The middle colour is the plain value of the colour. */
    public GradientColor(Color start, Color middle, Color end) {
        super(middle.getRGB(), true);
        fColors = new Color[]{start, middle, end};
    }

    public Color[] getColors() {
        return fColors.clone();
    }
}
