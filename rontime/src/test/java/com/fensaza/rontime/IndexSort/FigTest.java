/*
 * Tests a minimal Fig subclass, Box, which sits in the current layout's editor at x 100 to 300 and
 * y 100 to 200. A copy rebuilt from the saved element is expected to match the original, and undo
 * attribute pairs are applied only where their values are taken. The tests also check that hits
 * and handle numbers follow the bounds, that corner handles are painted only once selected, that
 * locks are read by command name, and that a clone gets its own ID and shadow. Each test builds a
 * fresh Box through box(), so no state passes between tests.
 */
package com.fensaza.rontime.IndexSort;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensaza.rontime.Workspaces;
import com.treestar.fensaza.fjml.types.GradientStyle;
import com.treestar.layout.editor.Editor;
import com.treestar.lib.data.AttributeValuePair;
import com.treestar.lib.fjml.types.enumerations.LineWeight;
import com.treestar.lib.xml.SElement;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class FigTest {

    /** The smallest figure a plug-in would write. */
    static class Box extends Fig {
        Box(Editor editor) {
            super(editor);
        }

        @Override
        public String getElementName() {
            return "Box";
        }

        @Override
        public boolean isEditable() {
            return true;
        }
    }

    /**
     * Every test starts from this figure, and the hit, handle and pixel points below are chosen
     * against its edges at x 100 and 300 and y 100 and 200.
     */
    private static Box box() {
        Box box = new Box(Workspaces.layoutEditor().getEditor());
        box.setBounds(new Rectangle(100, 100, 200, 100));
        return box;
    }

    @Test
    void aSavedFigureComesBackWhole() {
        Box fig = box();
        // Each value set here is read back from the rebuilt copy, so setting them together also
        // checks that no one value overwrites another in the element.
        fig.setLineColor(Color.red);
        fig.setFillColor(new Color(1, 2, 3, 200));
        fig.setGradientColor(Color.blue);
        fig.setGradientStyle(GradientStyle.DIAGONAL);
        // The weight goes in as the string "noline" and is expected back as LineWeight.NOLINE.
        fig.setLineWeight("noline");
        fig.setScale(1.5, 0.75, false);
        fig.setLockAspectRatio(true);
        fig.setRotation(30);
        fig.lock("LOCKPOSITION", true);
        fig.lock("LOCKSIZE", true);
        fig.setWantsDrops(true);
        fig.setIterationEnabled(false);
        fig.setShadow(0.2);

        Box back = new Box(Workspaces.layoutEditor().getEditor());
        // The second Box gets nothing but the saved element, so every value checked below must
        // have passed through getElement and newSetElement.
        back.newSetElement(fig.getElement());

        assertEquals(new Rectangle(100, 100, 200, 100), back.getBounds());
        assertEquals(Arrays.asList(Color.red, new Color(1, 2, 3, 200), Color.blue, LineWeight.NOLINE, GradientStyle.DIAGONAL),
                Arrays.asList(back.getLineColor(), back.getFillColor(), back.getGradientColor(), back.getLineWeight(), back.getGradient()));
        assertEquals(fig.getLineStyle(), back.getLineStyle());
        assertEquals(1.5, back.getXScale());
        assertEquals(0.75, back.getYScale());
        assertTrue(back.isAspectRatioLocked());
        // 2.0 equals the bounds' width over height, 200/100, and also the scale ratio 1.5/0.75.
        assertEquals(2.0, back.getAspectRatio());
        // The rotation goes in as 30 degrees and comes back in radians: 30 × π/180 = π/6 ≈ 0.5236,
        // checked to within 1e-6.
        assertEquals(Math.PI / 6, back.getRotation(), 1e-6);
        assertTrue(back.isPositionLocked() && back.isSizeLocked() && !back.isContentLocked() && back.wantsDrops());
        assertFalse(back.isIterationEnabled());
        // The two shadows are compared by their elements, not by identity.
        assertEquals(fig.getShadow().getElement(), back.getShadow().getElement());
        // The ID survives the round trip through the element, unlike a clone's, which must differ.
        assertEquals(fig.getID(), back.getID());
    }

    @Test
    void undoneAttributesAreAppliedAndOthersIgnored() {
        Box fig = box();
        // The stroke reads as #AARRGGBB, so FF alpha, 00 red, FF green and 00 blue give
        // Color.green, and the fill has zero alpha. The width pair must leave the width at 200,
        // and the null lineStyle value must not throw.
        fig.resetAttribute(Arrays.asList(new AttributeValuePair("stroke", "#FF00FF00"), new AttributeValuePair("fill", "#00000000"),
                new AttributeValuePair("gradientStyle", "VERTICAL"), new AttributeValuePair("scaleH", "2"),
                new AttributeValuePair("scaleV", "0"), new AttributeValuePair("lineStyle", null),
                new AttributeValuePair("width", "7")));

        assertEquals(Color.green, fig.getLineColor());
        assertFalse(fig.getFilled());                  // a transparent fill is no fill
        assertTrue(fig.isFilled());                    // but a gradient is
        assertEquals(GradientStyle.VERTICAL, fig.getGradient());
        assertEquals(2.0, fig.getXScale());
        assertEquals(1.0, fig.getYScale());            // a zero scale is not taken
        assertEquals(200, fig.getWidth());
    }

    @Test
    void hitsAndHandlesFollowTheBounds() {
        Box fig = box();
        assertSame(fig, fig.hitFig(new Point(95, 95)));          // within the slop
        // x 320 is 20 pixels past the right edge at 300, which is outside the slop that lets
        // (95,95) hit.
        assertNull(fig.hitFig(new Point(320, 100)));
        // Handle 1 is the top-left corner (100,100), 3 is the top-right corner with the NE-resize
        // cursor, and 9 is the bottom-right corner, which (302,198) hits from 2 pixels away.
        // Handle 5 is the move handle, hit anywhere inside, and -1 means the point is off the
        // figure.
        assertEquals(1, fig.pointToHandleIndex(new Point(100, 100)));
        assertEquals(9, fig.pointToHandleIndex(new Point(302, 198)));
        assertEquals(5, fig.pointToHandleIndex(new Point(200, 100)));   // an edge's middle moves
        assertEquals(5, fig.pointToHandleIndex(new Point(150, 130)));
        assertEquals(-1, fig.pointToHandleIndex(new Point(10, 10)));
        assertTrue(fig.resizeClick(new Point(300, 100)));
        assertEquals(Cursor.NE_RESIZE_CURSOR, fig.getCursor(3));
        assertEquals(Cursor.MOVE_CURSOR, fig.getCursor(5));

        // With skipper set, the centre (200,150) no longer hits, but a point 2 pixels inside the
        // left edge still does; a figure that is not displayed is not hit at all.
        fig.setSkipper(true);
        assertNull(fig.hitFig(new Point(200, 150)));
        assertSame(fig, fig.hitFig(new Point(102, 150)));
        fig.setDisplayed(false);
        assertNull(fig.hitFig(new Point(102, 150)));
    }

    @Test
    void handlesArePaintedOnlyWhenSelected() {
        Box fig = box();
        fig.setShadow(0.2);
        // (98,98) lies 2 pixels outside the top-left corner, where a selected figure's handle
        // paints. (310,210) lies 10 pixels past the bottom-right corner, where the shadow set to
        // 0.2 paints.
        assertEquals(Color.white.getRGB(), paint(fig).getRGB(98, 98));
        assertNotEquals(Color.white.getRGB(), paint(fig).getRGB(310, 210));   // the shadow

        fig.select(true);
        assertEquals(Color.darkGray.getRGB(), paint(fig).getRGB(98, 98));
    }

    /**
     * Each call paints on a fresh white 400×300 image, which is wide enough for the far corner at
     * (300,200) plus the shadow, so no pixels carry over from an earlier paint.
     */
    private static BufferedImage paint(Box fig) {
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 400, 300);
        fig.paint(g);
        g.dispose();
        return image;
    }

    @Test
    void locksAreSetAndReadByCommand() {
        Box fig = box();
        // The lock name is matched regardless of case, so "lockContent" is read back as
        // "LOCKCONTENT", and an unknown name reads as false instead of failing.
        fig.lock("lockContent", true);
        assertTrue(fig.getLock("LOCKCONTENT"));
        assertFalse(fig.getLock("LOCKSIZE"));
        assertFalse(fig.getLock("unknown"));
    }

    @Test
    void aCloneHasItsOwnIdAndShadowAndIsNotSelected() {
        Box fig = box();
        fig.select(true);
        String id = fig.getID();
        Fig copy = fig.clone();

        assertFalse(copy.isSelected());
        assertNotEquals(id, copy.getID());
        // fig never had a shadow set, so it stays invisible here only if the copy's shadow is a
        // separate object.
        copy.setShadow(0.5);
        assertFalse(fig.getShadow().isVisible());
        assertEquals(fig.getBounds(), copy.getBounds());
    }
}
