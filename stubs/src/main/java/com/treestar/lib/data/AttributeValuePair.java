/* Stand-in for the FensaZa host, not the application: one attribute of an element. */
package com.treestar.lib.data;

public class AttributeValuePair {
    private final String fAttribute;
    private final String fValue;

    public AttributeValuePair(String attribute, String value) {
        fAttribute = attribute;
        fValue = value;
    }

    public String getAttribute() {
        return fAttribute;
    }

    public String getValue() {
        return fValue;
    }
}
