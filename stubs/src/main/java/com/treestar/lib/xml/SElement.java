/* Stand-in for the FensaZa host, not the application: an XML-like element with a name, string attributes and child elements. */
package com.treestar.lib.xml;

import com.treestar.lib.data.AttributeValuePair;
import com.treestar.lib.fjml.types.enumerations.LineWeight;
import com.treestar.lib.graphics.StrokeFactory;
import com.treestar.lib.gui.color.ColorUtil;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Every value is kept as a string attribute; the typed getters parse it and give their default
 * (0, false or the one passed) when the attribute is missing or unreadable.
 */
public class SElement {
    private final String fName;
    private final Map<String, String> fAttributes = new LinkedHashMap<>();
    private final List<SElement> fChildren = new ArrayList<>();

    public SElement(String name) {
        fName = name;
    }

    public String getName() {
        return fName;
    }

    public void addContent(SElement child) {
        fChildren.add(child);
    }

    /** The first child with the name, or null. */
    public SElement getChild(String name) {
        for (SElement child : fChildren)
            if (child.fName.equals(name))
                return child;
        return null;
    }

    /** The first child, or null. */
    public SElement getChild() {
        return fChildren.isEmpty() ? null : fChildren.get(0);
    }

    public List<SElement> getChildren() {
        return new ArrayList<>(fChildren);
    }

    /** The attribute's value, or "" when it is missing. */
    public String getAttribute(String key) {
        return getString(key);
    }

    /** The attribute's value, or null when it is missing. */
    public String getAttributeValue(String key) {
        return fAttributes.get(key);
    }

    public List<AttributeValuePair> getAttributeList() {
        List<AttributeValuePair> list = new ArrayList<>();
        for (Map.Entry<String, String> e : fAttributes.entrySet())
            list.add(new AttributeValuePair(e.getKey(), e.getValue()));
        return list;
    }

    /** A null value removes the attribute. */
    public void setString(String key, String value) {
        if (value == null)
            fAttributes.remove(key);
        else
            fAttributes.put(key, value);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        String v = fAttributes.get(key);
        return v == null ? def : v;
    }

    public void setBool(String key, boolean value) {
        setString(key, String.valueOf(value));
    }

    public boolean getBool(String key) {
        return getBool(key, false);
    }

    public boolean getBool(String key, boolean def) {
        String v = fAttributes.get(key);
        return v == null ? def : Boolean.parseBoolean(v.trim());
    }

    public void setInt(String key, int value) {
        setString(key, String.valueOf(value));
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        return (int) getDouble(key, def);
    }

    public void setDouble(String key, double value) {
        setString(key, String.valueOf(value));
    }

    public double getDouble(String key, double def) {
        return parse(fAttributes.get(key), def);
    }

    /** The number in the text, or the default when there is no text or it is unreadable. */
    private static double parse(String v, double def) {
        try {
            return v == null ? def : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public float getFloat(String key) {
        return (float) getDouble(key, 0);
    }

    /** A scale: "150%" and "1.5" both give 1.5; a missing one is 100%. */
    public double getPercent(String key) {
        String v = getString(key, "1").trim();
        if (v.endsWith("%"))
            return parse(v.substring(0, v.length() - 1), 1) / 100;
        return parse(v, 1);
    }

    public void setRect(Rectangle r) {
        setInt("x", r.x);
        setInt("y", r.y);
        setInt("width", r.width);
        setInt("height", r.height);
    }

    /** The stored bounds; missing sides are 0. */
    public Rectangle getRect() {
        return new Rectangle(getInt("x"), getInt("y"), getInt("width"), getInt("height"));
    }

    /** Stored as "#AARRGGBB"; a null colour removes the attribute. */
    public void setColor(String key, Color c) {
        setString(key, c == null ? null : String.format("#%08X", c.getRGB()));
    }

    public Color getColor(String key, Color def) {
        Color c = ColorUtil.colorFromString(fAttributes.get(key));
        return c == null ? def : c;
    }

    public void setLineWeight(LineWeight weight) {
        setString("lineWeight", weight == null ? null : weight.name());
    }

    public void setLineStyle(StrokeFactory.LineStyle style) {
        setString("lineStyle", style == null ? null : style.name());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SElement))
            return false;
        SElement other = (SElement) o;
        return fName.equals(other.fName) && fAttributes.equals(other.fAttributes) && fChildren.equals(other.fChildren);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fName, fAttributes, fChildren);
    }
}
