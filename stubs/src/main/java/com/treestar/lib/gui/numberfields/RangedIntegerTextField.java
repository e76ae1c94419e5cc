/* Stand-in for the FensaZa host, not the application: a text field for a whole number in [min, max]. */
package com.treestar.lib.gui.numberfields;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class RangedIntegerTextField extends JTextField {
    public RangedIntegerTextField(final int min, final int max) {
        setInputVerifier(new InputVerifier() {
            @Override
            public boolean verify(JComponent input) {
                try {
                    int v = Integer.parseInt(getText().trim());
                    return v >= min && v <= max;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        });
    }
}
