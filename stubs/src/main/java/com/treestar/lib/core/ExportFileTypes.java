/* Stand-in for the FensaZa host, not the application: the formats in which the host exports a sample for a plug-in. */
package com.treestar.lib.core;

public enum ExportFileTypes {
    CSV_SCALE
}
