/* Stand-in for the FensaZa host, not the application: a number format with a fixed number of fraction digits. */
package com.treestar.lib.gui.numberfields;

import java.text.DecimalFormat;

public class IntlFormatter extends DecimalFormat {
    public IntlFormatter(int digits) {
        setMaximumFractionDigits(digits);
        setGroupingUsed(false);
    }
}
