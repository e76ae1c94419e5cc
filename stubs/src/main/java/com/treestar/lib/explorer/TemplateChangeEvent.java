/* Stand-in for the FensaZa host, not the application: the event that a layout changed. */
package com.treestar.lib.explorer;

import java.util.EventObject;

public class TemplateChangeEvent extends EventObject {
    private final Object fTemplate;

    public TemplateChangeEvent(Object source, Object template) {
        super(source);
        fTemplate = template;
    }
}
