/* Stand-in for the FensaZa host, not the application: a text field for a number in [min, max]. */
package com.treestar.lib.gui.numberfields;

import javax.swing.JTextField;

public class RangedDoubleTextField extends JTextField {
    private final double fMin;
    private final double fMax;
    private final IntlFormatter fFormatter;

    public RangedDoubleTextField(double min, double max, IntlFormatter formatter) {
        fMin = min;
        fMax = max;
        fFormatter = formatter;
    }

    /** Shows the value, kept within the field's range. */
    public void setValue(double value) {
        setText(fFormatter.format(Math.max(fMin, Math.min(fMax, value))));
    }
}
