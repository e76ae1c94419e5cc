/*
 * Serves as the abstract base for figures placed in a layout editor. It keeps each figure's
 * bounds, scale, rotation, flips, line and fill styling, gradient, transparency, shadow, locks and
 * selection state, and turns them into an SElement and back. Painting runs through paint: it saves
 * the Graphics2D state, applies rotation and alpha, draws the shadow and then the subclass's
 * doPaint, restores the state, and then draws corner handles on a selected figure. Mouse handling
 * maps points onto a 3x3 handle grid that drives resizing, moving and the cursor, and hit testing
 * allows for rotation and a slop margin. Most interaction, evaluation and drag-and-drop hooks are
 * empty or negative defaults for subclasses to override, and many methods rely on the parent
 * editor as shared state.
 */
package com.fensaza.rontime.IndexSort;

import com.bric.awt.Paintable;
import com.treestar.fensaza.application.leditor.LEditor;
import com.treestar.fensaza.application.leditor.Layout;
import com.treestar.fensaza.application.leditor.actions.LEActionManager;
import com.treestar.fensaza.application.leditor.actions.LECommand;
import com.treestar.fensaza.application.workspace.Workspace;
import com.treestar.fensaza.charting.FigChartBox;
import com.treestar.fensaza.charting.FigChartMenus;
import com.treestar.fensaza.charting.LEChartController;
import com.treestar.fensaza.charting.legend.LegendSpec;
import com.treestar.fensaza.core.Iteration;
import com.treestar.fensaza.core.Sample;
import com.treestar.fensaza.core.gates.Gate;
import com.treestar.fensaza.core.nodes.AppNode;
import com.treestar.fensaza.core.nodes.GraphNode;
import com.treestar.fensaza.core.nodes.NodeList;
import com.treestar.fensaza.core.nodes.PopNode;
import com.treestar.fensaza.fjml.types.FJPrefsFJML;
import com.treestar.fensaza.fjml.types.GradientStyle;
import com.treestar.fensaza.prefs.FJPrefs;
import com.treestar.layout.content.FigPreset;
import com.treestar.layout.editor.Editor;
import com.treestar.layout.editor.LayoutEditor;
import com.treestar.layout.presentation.FigList;
import com.treestar.layout.presentation.FigShadow;
import com.treestar.lib.PrintManager;
import com.treestar.lib.collections.ArrayUtil;
import com.treestar.lib.data.AttributeValuePair;
import com.treestar.lib.data.RectUtil;
import com.treestar.lib.fjml.types.enumerations.LineWeight;
import com.treestar.lib.graphics.ChartFill;
import com.treestar.lib.graphics.StrokeFactory;
import com.treestar.lib.gui.GuiFactory;
import com.treestar.lib.gui.MenuScroller;
import com.treestar.lib.gui.actions.FJAction;
import com.treestar.lib.gui.actions.FJActionManager;
import com.treestar.lib.gui.color.ColorUtil;
import com.treestar.lib.gui.panels.FJMenu;
import com.treestar.lib.gui.panels.FJPopupMenu;
import com.treestar.lib.gui.text.TextTraits;
import com.treestar.lib.logging.Log;
import com.treestar.lib.math.InfiniteLine;
import com.treestar.lib.parsing.ParseUtil;
import com.treestar.lib.xml.SElement;
import com.treestar.lib.xml.WindowState;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.IllegalComponentStateException;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Figures extend the presentation-layer Fig and add their own position, size, styling and
 * persistence on top of it. Subclasses must supply getElementName and usually override doPaint and
 * the interaction hooks.
 */
public abstract class Fig extends com.treestar.layout.presentation.Fig implements Cloneable, Paintable

    {

    /**
     * Corner handle edge length in screen pixels; getHandX and getHandY divide it by the current
     * transform scale, so handles stay this size however far the view is zoomed.
     */
    public static final int HAND_SIZE = 8;
    /**
     * Distance in screen pixels by which handles sit outside the fig's top-left corner, scaled
     * like HAND_SIZE.
     */
    public static final int BORDER_WIDTH = 4;
    /**
     * Smallest width and height that getMinimumSize reports.
     */
    public final static int MIN_SIZE = 4;

    /**
     * Static and mutable, so any change applies to hit testing on every fig at once.
     */
    public static int HIT_SLOP = 10;	// pixels

    /**
     * Taken from the 40% tint fill; setAlpha(Graphics2D) uses it in place of the fig's own alpha
     * while isDragging() is true.
     */
    public static float DRAG_ALPHA = ChartFill.TINTED_40.getAlpha();	// alpha used while dragging

    /*
    The ID is generated lazily; when the fig is read from an element, the stored one is used if none exists yet.
     */
    private boolean detached = false;
    /**
     * Stays null until getID first runs, or until setElementSelf copies a stored figID into it;
     * notifyCloned resets it.
     */
    private String fID;


    /**
     * Builds the ID on first use from the class name, the hex hash code and the current time in
     * milliseconds, then caches it. The same value is therefore written as figID by getElement and
     * registered with the fig layer by notifyAddedToEditor.
     */
    public String getID()
        {
        if(fID==null)
            fID = getClass().getName() + "@" + Integer.toHexString(hashCode()) + "#" + System.currentTimeMillis();
        return fID;
        }


    /**
     * Clears the cached ID so that a clone, which starts with the original's field values, builds
     * its own ID the next time getID is called.
     */
    protected Fig notifyCloned()
        {
        fID = null;
        return this;
        }


    /**
     * Registers the fig's ID with the editor's fig layer when there is an editor, and clears the
     * detached flag that prepareDetach sets, so isCurrentEvalShouldCancel stops reporting a cancel
     * for that reason.
     */
    public void notifyAddedToEditor()
        {
        if(getParentEditor()!=null)
            getParentEditor().getFigLayer().addFigID(this);
        detached = false;
        }


    /**
     * Stores the editor in fParentEditor after the superclass constructor and the field
     * initializers have run. The colour initializers call getPrefs(), which reads the workspace
     * prefs only if fParentEditor is already set at that point, and the global prefs otherwise.
     */
    public Fig(Editor ed)
        {
        super(ed);
        setParentEditor(ed);
        }


    /**
     * Chains to the editor constructor first, so getPrefs() and the parent editor are in place
     * before the element's attributes overwrite the default bounds, colours and flags.
     */
    public Fig(SElement e, Editor ed)
        {
        this(ed);
        setElementSelf(e);
        }


    public Fig(Rectangle r, Color lineColor, Color fillColor, Editor e)
        {
        this(r, lineColor, fillColor, null, e);
        }


    /**
     * Null bounds leave the size from the superclass unchanged. The fill colour is set before the
     * line colour, and setFillColor also sets the filled flag from the fill's transparency. The
     * owner argument is not used here.
     */
    public Fig(Rectangle r, Color lineColor, Color fillColor, Object own, Editor e)
        {
        this(e);

        if(r!=null)
            setBounds(r);

        setFillColor(fillColor);
        setLineColor(lineColor);
        }


    /**
     * Uses the parent editor's workspace prefs when an editor is attached, otherwise the
     * application-wide prefs.
     */
    public FJPrefs getPrefs()
        {
        if(fParentEditor!=null)
            return fParentEditor.getWorkspace().getPrefs();
        else
            return FJPrefs.getPrefs();
        }


    public boolean isAlignable()
        {
        return true;
        }


    /**
     * Compares only position and size; styling and content are ignored.
     */
    public boolean hasSameBounds(Fig other)
        {
        return getBounds().equals(other.getBounds());
        }


    /**
     * Compares node, sample and persisted element of both figs.
     */
    public boolean isSame(Object object)
        {
        // Returns true for the same reference. Otherwise, when this fig has a node, the other
        // fig's node must be equal and so must the sample when there is one. The final result is
        // true only when both figs have an element and the two elements agree in name and content;
        // if either element is null the method returns false.
        if(this == object)
            {
            return true;
            }

        boolean equal = false;
        if(getNode() != null)
            {
            GraphNode otherNode = ((Fig) object).getNode();
            if(otherNode == null)
                return false;
            else if(!getNode().equals(otherNode))
                return false;
            else
                {
                Sample s = getNode().getSample();
                if(s != null)
                    {
                    if(!s.equals(otherNode.getSample()))
                        return false;
                    }
                }
            }

        if(object instanceof Fig)
            {
            Fig fig = (Fig) object;
            SElement figElement = fig.getElement();
            SElement element = getElement();
            if(figElement != null && element != null)
                {
                equal = figElement.getName().equals(element.getName()) && figElement.equals(element);
                if(!equal)
                    return false;
                }
            }
        return equal;
        }


    private boolean fTracking = false;


    /**
     * Set while the fig is being sized by the mouse during creation; finalizeCreate clears it.
     */
    public void setTracking(boolean inT)
        {
        fTracking = inT;
        }


    public boolean getTracking()
        {
        return fTracking;
        }


    /**
     * Spans the bounds from the editor's anchor point to the mouse, normalised by setBounds(Point,
     * Point). For example, anchor (50,40) and mouse (20,60) give x 20, y 40, width 30 and height
     * 20. It then invalidates with a repaint.
     */
    public void trackDrag(MouseEvent evt)
        {
        setBounds(fParentEditor.getAnchor(), evt.getPoint());
        inval(true);
        }


    public boolean isQuad()
        {
        return false;
        }


    public boolean isEditable()
        {
        return false;
        }


    public boolean isDependent()
        {
        return false;
        }


    /**
     * Only dependent figs report themselves as selectable by default.
     */
    public boolean isSelectable()
        {
        return isDependent();
        }


    public boolean wantsKeys()
        {
        return false;
        }


    /**
     * By default a fig takes mouse events only while it is editing internally, and this class
     * never is unless a subclass overrides isEditingInternally.
     */
    public boolean wantsMouseEvent(MouseEvent me)
        {
        return isEditingInternally();
        }


    public void adaptToChart()
        {

        }


    public LEChartController getController()
        {
        return null;
        }


    public void notifyOwner()
        {

        }


    public FigList getDependents()
        {
        return null;
        }


    public boolean hasDependents()
        {
        return false;
        }


    public void adjustDependents()
        {

        }


    /**
     * Returns a new empty set on each call, so callers may add to it without affecting the fig.
     */
    public HashSet<Sample> getSampleRefs()
        {
        return new HashSet<>();
        }


    /**
     * Most of the time use getCurrentIteration() rather than this field, as it
     * respects whether iteration is enabled.
     */
    private Iteration fCurrentIteration = null;
    /**
     * Cleared when the stored element has enableContentIteration set to false. While false,
     * getCurrentIteration reports null even if an iteration has been bound.
     */
    private boolean fIterationEnabled = true;


    public void setIterationEnabled(boolean b)
        {
        fIterationEnabled = b;
        }


    public boolean isIterationEnabled()
        {
        return fIterationEnabled;
        }


    /**
     * Hides the bound iteration while iteration is disabled, so callers that use this method
     * rather than the field treat the fig as not iterating.
     */
    public Iteration getCurrentIteration()
        {
        return isIterationEnabled() ? fCurrentIteration : null;
        }


    /**
     * Marks the fig detached, so isCurrentEvalShouldCancel returns true until notifyAddedToEditor
     * runs again.
     */
    public void prepareDetach()
        {
        detached = true;
        }


    /**
     * @return true if the boundary of the figure is rectangular
     */
    public boolean isRectangular()
        {
        return true;
        }


    /**
     * @return true if the figure is a range
     */
    public boolean isRange()
        {
        return false;
        }


    /**
     * Initialised from getPrefs(), so the starting line colour depends on whether a parent editor
     * is already set when the initializer runs.
     */
    protected Color _lineColor = getPrefs().getLineColor();
    protected LineWeight _lineWeight = LineWeight.HAIRLINE;
    protected boolean _filled = true;		// true means fill interior when drawing in Fill Color.
    protected boolean _isTinted = false;	//is the current fill tinted or straight color?
    protected Editor fParentEditor;		// The Editor this fig is contained by.


    public Editor getParentEditor()
        {
        return fParentEditor;
        }


    public Workspace getWorkspace()
        {
        // Returns null rather than failing when no editor is attached.
        return fParentEditor == null ? null : getParentEditor().getWorkspace();
        }


    /**
     * Requires a parent editor, because getWorkspace() returns null without one.
     */
    public LEditor getLEditor()
        {
        return getWorkspace().getLayoutEditor();
        }


    public void setParentEditor(Editor ed)
        {
        fParentEditor = ed;
        }


    public boolean isInLayout()
        {
        // The cast in getParentLayout holds only when this returns true.
        return getParentEditor() instanceof LayoutEditor;
        }


    /**
     * Precondition: isInLayout() must be true, or the cast to LayoutEditor throws
     * ClassCastException.
     */
    public Layout getParentLayout()
        {
        return ((LayoutEditor) getParentEditor()).getLayout();
        }


    /**
     * Figs with a node take the action manager from the node's workspace; other figs ask the
     * parent editor. Any exception on either path, for example a missing editor, is logged and
     * yields null.
     */
    public FJActionManager getActionManager()
        {
        FJActionManager actionManager;
        try
            {
            if(getNode() != null)
                actionManager = getNode().getWorkspace().getActionManager();
            else
                actionManager = getParentEditor().getActionManager();

            return actionManager;
            }
        catch(Exception ex)
            {
            Log.error("couldn't get action manager from fig");
            return null;
            }
        }


    /**
     * Stacking order value that setElementSelf reads from the z attribute; getElement does not
     * write it back.
     */
    protected int _z = 0;


    public int getZ()
        {
        return _z;
        }


    /**
     * Copies the gate's tint into both fill and line colour. setFilled runs after setFillColor so
     * that the gate's tinted flag overrides the flag setFillColor derived from transparency.
     */
    public void initializeColors(Gate gate)
        {
        setFillColor(gate.getTint());
        setLineColor(gate.getTint());
        setFilled(gate.getTinted());
        setLineWeight(gate.getLineWeight());
        setLineStyle(gate.getLineStyle());
        }


    /**
     * Stored in radians; the int overload of setRotation converts from degrees.
     */
    private double fRotation = 0.0;


    public double getRotation()
        {
        return fRotation;
        }


    public void setRotation(double inD)
        {
        fRotation = inD;
        }


    /**
     * Converts degrees to radians, for example 90 becomes PI/2. An int argument picks this
     * overload and a double picks the radian setter.
     */
    public void setRotation(int degrees)
        {
        setRotation(degrees * Math.PI / 180.0);
        }


    protected boolean fHFlip = false;
    protected boolean fVFlip = false;


    public boolean getHFlip()
        {
        return fHFlip;
        }


    public void setHFlip(boolean inB)
        {
        fHFlip = inB;
        }


    public boolean getVFlip()
        {
        return fVFlip;
        }


    public void setVFlip(boolean inB)
        {
        fVFlip = inB;
        }


    /**
     * Checks run in order: detached, not displayed, an evaluation pending, then the editor's stop
     * flag. The editor is reached only when the first three are false.
     */
    public boolean isCurrentEvalShouldCancel()
        {
        return detached || !isDisplayed() || isEvalPending() || getParentEditor().isEvaluationStopped();
        }


    /**
     * Once notifyEvalPending sets this, isCurrentEvalShouldCancel reports true.
     */
    private boolean dirty = false;


    public boolean isEvalPending()
        {
        return dirty;
        }


    public void notifyEvalPending()
        {
        dirty = true;
        }


    /**
     * The default does no work but still counts the latch down, so a caller waiting on it is not
     * left blocked when a subclass has nothing to evaluate.
     */
    protected void evalInternal(CountDownLatch countDownLatch)
        {
        if(countDownLatch != null)
            countDownLatch.countDown();	//by default, just complete the latch.
        }


    /**
     * Bind it, i.e., take note of current iteration value but do not bother to cause evaluation.
     *
     * @param s
     */
    public void bind(Iteration s, boolean rebind)
        {
        fCurrentIteration = s;
        }


    public void clearModulo()
        {
        }


    /**
     * Binds the iteration value and evaluates.
     *
     * @param countDownLatch external caller's main latch
     */
    public void eval(Iteration iterVal, CountDownLatch countDownLatch, boolean clear)
        {
        bind(iterVal, clear);
        eval(countDownLatch);
        }


    public void edit()
        {
        }


    public void adjustToMainChart()
        {

        }


    public void reset()
        {

        }


    public void stopEdit()
        {

        }


    public boolean isEditing()
        {
        return false;
        }


    /**
     * Stops editing when isEditing() says it is on and starts it otherwise; both calls are empty
     * unless a subclass overrides them.
     */
    public void toggleEditing()
        {
        if(isEditing())
            stopEdit();
        else
            {
            edit();
            }
        }


    public boolean canEditInternally()
        {
        return false;
        }


    public boolean isEditingInternally()
        {
        return false;
        }


    /**
     * @param edit to edit internally or not...
     * @return true if this fig was able to start editing internally.
     */
    public boolean setEditingInternally(boolean edit)
        {
        return false;
        }


    public void inval(boolean doRepaint)
        {
        }


    public void doCommand(String cmd)
        {
        }


    /**
     * Lets a fig handle a shared action itself, e.g. its own undo/redo while editing.
     *
     * @param a an implementation of FJAction which is dispatched via the ActionManager
     * @return true if the action was handled here
     */
    public boolean handleActionInternally(FJAction a)
        {
        return false;
        }


    public boolean wantsDrop(com.treestar.layout.presentation.Fig f)
        {
        return false;
        }


    /**
     * True as soon as any fig in the list is wanted by the single-fig overload; an empty list
     * gives false.
     */
    public boolean wantsDrop(FigList figs)
        {
        for(com.treestar.layout.presentation.Fig f : figs)
            if(wantsDrop(f))
                return true;
        return false;
        }


    /**
     * @param node node
     * @return true if the node may be dropped on this fig
     */
    public boolean wantsDrop(AppNode node)
        {
        return false;
        }


    /**
     * Same rule as for fig lists: one acceptable node is enough, and an empty list gives false.
     */
    public boolean wantsDrop(NodeList nodes)
        {
        for(AppNode node : nodes)
            {
            if(wantsDrop(node))
                return true;
            }
        return false;
        }


    public boolean isDotPlot()
        {
        return false;
        }


    /**
     * Requires a parent editor and repaints the whole editor, not only the fig's area.
     */
    public void repaint()
        {
        fParentEditor.repaint();
        }


    /**
     * Moves the fig up and left by half its size (limited by its position) and translates the point likewise.
     *
     * @param location point to translate
     */
    public Point center(Point location)
        {
        int dx = getWidth() / 2;
        int dy = getHeight() / 2;
        dx = dx > getX() ? getX() : dx;
        dy = dy > getY() ? getY() : dy;
        translate(-dx, -dy);

        location.translate(-dx, -dy);
        return location;
        }


    /**
     * The superclass clone copies field values, so the shadow is replaced with its own FigShadow.
     * Otherwise shadow edits on the copy would change the original.
     */
    public Fig clone()
        {
        Fig f = (Fig) super.clone();
        f.notifyCloned();
        f.figShadow = new FigShadow(getShadow());           // Make a completely independent copy.
        f.fSelected = false;        // Don't inherit.
        return f;
        }


    private boolean _enabled = true;


    public void setEnabled(boolean inEnabled)
        {
        _enabled = inEnabled;
        }


    public boolean isEnabled()
        {
        return _enabled;
        }


    /**
     * @return true if this fig not a single unit and can be ungrouped
     */
    public boolean isUngroupable()
        {
        return false;
        }

    /**
     * Both setLineStyle overloads write this field, and lineWeightToStroke reads it together with
     * the line weight.
     */
    protected StrokeFactory.LineStyle _lineStyle = StrokeFactory.LineStyle.SOLID;


    public void setLineStyle(StrokeFactory.LineStyle inDashing)
        {
        _lineStyle = inDashing;
        }


    public StrokeFactory.LineStyle getLineStyle()
        {
        return _lineStyle;
        }


    public void setLineStyle(String cmd)
        {
        setLineStyle(StrokeFactory.fromString(cmd));
        }


    public FigShadow getShadow()
        {
        return figShadow;
        }


    /**
     * Takes a fractional shadow amount. Distance is the amount times 100, and radius the amount
     * times 15 with a minimum of 1; for example, 0.2 gives distance 20 and radius 3, and 0.05
     * gives distance 5 and radius 1.
     */
    public void setShadow(double inD)
        {
        figShadow.setDistance((int) (inD * 100));
        figShadow.setRadius((int) Math.max(inD * 15, 1));
        }


    /**
     * Copies the values into the fig's own shadow object rather than keeping the argument, so
     * later changes to the argument do not reach the fig.
     */
    public void setShadow(FigShadow shadow)
        {
        figShadow.copy(shadow);
        }


    private boolean fWantsDrops = false;


    public boolean wantsDrops()
        {
        return fWantsDrops;
        }


    public void setWantsDrops(boolean in)
        {
        fWantsDrops = in;
        }


    private GradientStyle fGradient = GradientStyle.NOGRADIENT;


    public GradientStyle getGradient()
        {
        return fGradient;
        }


    public void setGradientStyle(GradientStyle in)
        {
        fGradient = in;
        }


    /**
     * The three gradient styles build a cyclic GradientPaint from the fill colour to the gradient
     * colour: horizontal runs top-right to top-left, vertical runs top-left to bottom-left, and
     * diagonal runs centre to bottom-right. Only these branches use white in place of a null fill;
     * the plain branch returns the fill colour as it is.
     */
    public Paint getPaint()
        {
        GradientStyle grad = getGradient();
        Color fc = getFillColor() == null ? Color.white : getFillColor();
        if(grad.equals(GradientStyle.HORIZONTAL))
            return new GradientPaint(topRight(), fc, topLeft(), getGradientColor(), true);
        if(grad.equals(GradientStyle.VERTICAL))
            return new GradientPaint(topLeft(), fc, bottomLeft(), getGradientColor(), true);
        if(grad.equals(GradientStyle.DIAGONAL))
            return new GradientPaint(center(), fc, bottomRight(), getGradientColor(), true);
        return getFillColor();                      // other styles use the plain fill
        }


    /**
     * @param type LECommand.LOCKCONTENT/LOCKPOSITION/LOCKSIZE
     */
    public void lock(String type, boolean on)
        {
        if(LECommand.LOCKPOSITION.match(type))
            lockPosition(on);
        if(LECommand.LOCKCONTENT.match(type))
            lockContent(on);
        if(LECommand.LOCKSIZE.match(type))
            lockSize(on);
        }


    /**
     * Unrecognised lock types report false.
     */
    public boolean getLock(String type)
        {
        if(LECommand.LOCKPOSITION.match(type))
            return isPositionLocked();
        if(LECommand.LOCKCONTENT.match(type))
            return isContentLocked();
        if(LECommand.LOCKSIZE.match(type))
            return isSizeLocked();

        return false;
        }

    // position lock

    private boolean fPositionLock = false;


    /**
     * drawHandles greys the handles and startDrag refuses to start a drag while this lock is on.
     */
    public boolean isPositionLocked()
        {
        return fPositionLock;
        }


    public void lockPosition(boolean in)
        {
        fPositionLock = in;
        }

    // Content lock

    private boolean fContentLock = false;


    public boolean isContentLocked()
        {
        return fContentLock;
        }


    public void lockContent(boolean in)
        {
        fContentLock = in;
        }


    // Size lock

    private boolean fSizeLock = false;


    /**
     * drawHandles draws hollow handles and shouldStartResize refuses to resize while this lock is
     * on.
     */
    public boolean isSizeLocked()
        {
        return fSizeLock;
        }


    public void lockSize(boolean in)
        {
        fSizeLock = in;
        }


    // getElementName: must be reimplemented for each subclass.

    public abstract String getElementName();


    /**
     * @return the GUI element extended by the fig's state attributes and shadow
     */
    public SElement getElement()
        {
        // Starts from getGUIElement and adds state, scale, alpha, ID, rotation and lock
        // attributes. enableContentIteration is written only when false, and setElementSelf
        // defaults it to true, so leaving it out means enabled. The shadow becomes a child element
        // only when it is visible.
        SElement element = getGUIElement();
        element.setBool("enabled", _enabled);
        element.setDouble("scaleH", fXScale);
        element.setDouble("scaleV", fYScale);
        element.setBool("aspectRatioLock", fAspectRatioLock);
        element.setDouble("alpha", getAlpha());
        element.setString("figID", getID());
        element.setDouble("rotation", getRotation());
        element.setBool("lock", fPositionLock);
        element.setBool("sizeLock", fSizeLock);
        element.setBool("contentLock", fContentLock);
        element.setBool("wantsDrops", fWantsDrops);
        if(!isIterationEnabled())
            element.setBool("enableContentIteration", false);
        if(figShadow.isVisible())
            element.addContent(figShadow.getElement());

        return element;
        }


    /**
     * Bounds (for non-dependent figs), line and fill attributes.
     *
     * @return SElement
     */
    public SElement getGUIElement()
        {
        // Dependent figs leave out their bounds, since their position is not stored with them.
        SElement element = new SElement(getElementName());

        if(!isDependent())
            element.setRect(getBounds());

        element.setLineWeight(_lineWeight);

        element.setColor("fill", _fillColor);
        element.setColor("stroke", _lineColor);
        element.setLineStyle(_lineStyle);

        element.setColor("gradientColor", _gradientColor);
        element.setString("gradientStyle", fGradient.toString());
        return element;
        }


    public void newSetElement(SElement inElement)
        {
        System.out.println("We're in our own setElement...");
        setElementSelf(inElement);
        }


    /**
     * Applies a list of attribute/value changes, as used by undo/redo.
     */
    public void resetAttribute(List<AttributeValuePair> difs)
        {
        // Applies the pairs in list order, so when the same attribute appears twice the later
        // value wins.
        for(AttributeValuePair dif : difs)
            resetAttribute(dif);
        }


    /**
     * Each attribute name is tested independently and unknown names are ignored. A null value is
     * skipped only for lineStyle; the other branches pass it on to their parsers.
     */
    public void resetAttribute(AttributeValuePair attr)
        {
        String attribute = attr.getAttribute();
        String val = attr.getValue();

        if("lineWeight".equals(attribute))
            setLineWeight(LineWeight.fromString(val));
        if("stroke".equals(attribute))
            setLineColor(ColorUtil.colorFromString(val));
        if("fill".equals(attribute))
            setFillColor(ColorUtil.colorFromString(val));
        if("lineStyle".equals(attribute) && val != null)
            setLineStyle(val);
        if("gradientColor".equals(attribute))
            setGradientColor(ColorUtil.colorFromString(val));
        if("gradientStyle".equals(attribute))
            setGradientStyle(GradientStyle.getGradientStyleFromString(val));
        if("scaleH".equals(attribute))
            setXScale(ParseUtil.getDouble(val));
        if("scaleV".equals(attribute))
            setYScale(ParseUtil.getDouble(val));
        }


    /**
     * Restores the fig from a stored element; a null element leaves everything unchanged.
     */
    private void setElementSelf(SElement inElement)
        {
        if(inElement == null)
            return;

        Rectangle r = inElement.getRect();
        // Bounds with zero or negative width or height are ignored, so the size set by the
        // constructor stays.
        if(r.width > 0 && r.height > 0)				// Precaution against missing bounds.
            setBounds(inElement.getRect());

        fXScale = inElement.getPercent("scaleH");
        fYScale = inElement.getPercent("scaleV");
        // An ID that was already generated wins over the stored one, so the fig keeps its
        // identity.
        if(fID == null)		// Keep an existing ID.
            fID = inElement.getAttributeValue("figID");

        fRotation = inElement.getFloat("rotation");
        setLockAspectRatio(inElement.getBool("aspectRatioLock"));
        // With the lock on, the target aspect ratio is the ratio of the two scales, for example
        // scaleH 2.0 and scaleV 1.0 give 2.0.
        if(fAspectRatioLock)
            setAspectRatio(fXScale / fYScale);

        _z = inElement.getInt("z");
        String value = inElement.getAttributeValue("lineWeight");
        // When the element has no lineWeight attribute and a weight is already set, that weight is
        // kept rather than parsed from the missing value.
        boolean keepExistingValue = (value == null && _lineWeight != null);
        if(!keepExistingValue)
            setLineWeight(LineWeight.fromString(inElement.getString("lineWeight")));
        // Each colour falls back to the fig's current value when the element does not have it;
        // fill and stroke also pass through legacy colour handling before being applied.
        Color c = inElement.getColor("fill", _fillColor);
        c = (ColorUtil.handleLegacyColor(c));
        setFillColor(c);
        c = inElement.getColor("stroke", _lineColor);
        c = (ColorUtil.handleLegacyColor(c));
        setLineColor(c);
        c = inElement.getColor("gradientColor", _gradientColor);
        setGradientColor(c);
        GradientStyle style = GradientStyle.getGradientStyleFromString(inElement.getString("gradientStyle", fGradient.toString()));
        setGradientStyle(style);

        // A missing alpha means fully opaque.
        setAlpha((float) inElement.getDouble("alpha", 1.0));

        SElement shadowElement = inElement.getChild("FigShadow");
        setShadow(new FigShadow(shadowElement));

        String s = inElement.getAttributeValue("lineStyle");
        if(s != null)
            setLineStyle(StrokeFactory.fromString(s));
        // Flags default to enabled and iteration on when missing; the locks and wantsDrops default
        // to whatever getBool returns for an absent attribute.
        setIterationEnabled(inElement.getBool("enableContentIteration", true));

        _enabled = inElement.getBool("enabled", true);
        fPositionLock = inElement.getBool("lock");
        fSizeLock = inElement.getBool("sizeLock");
        fContentLock = inElement.getBool("contentLock");
        fWantsDrops = inElement.getBool("wantsDrops");
        }


    public void setLegendSpec(LegendSpec spec)
        {
        // For histograms the spec also receives the chart fill, and the fig copies the spec's line
        // style and weight and takes its alpha from the fill.
        ChartFill cmd = spec.getChartFill();

        if(isHistogram())
            {
            spec.setHistoFill(cmd);
            setLineStyle(spec.getLineStyle());
            setLineWeight(spec.getLineWeight());
            setTint(cmd);
            }

        Color c = spec.getColor();
        boolean filled;
        if(this.isHistogram())
            filled = !ChartFill.NONE.equals(cmd);
        else
            filled = !ChartFill.NONE.equals(cmd);

        // The filled flag is set last because setFillColor has just set it from the colour's
        // transparency; the legend's rule that only ChartFill.NONE means unfilled must override
        // that.
        setLineColor(c);
        setFillColor(spec.getColor());
        setFilled(filled);
        }


    public boolean isHistogram()
        {
        return false;
        }


    /**
     * Writes a static field, so every fig shares the same standard stroke.
     */
    static void setStandardStroke(BasicStroke stroke)
        {
        standardStroke = stroke;
        }


    public BasicStroke lineWeightToStroke()
        {
        return StrokeFactory.lineToStroke(_lineWeight, _lineStyle);
        }


    public LineWeight getLineWeight()
        {
        return _lineWeight;
        }


    /**
     * A line is drawn only with a weight other than NOLINE and a non-null colour.
     */
    public boolean isLineWidth()
        {
        return (_lineWeight != null && _lineWeight != LineWeight.NOLINE && _lineColor != null);
        }


    public void setLineWeight(LineWeight lineWeight)
        {
        _lineWeight = lineWeight;
        }


    public void setLineWeight(double inValue)
        {
        setLineWeight(LineWeight.lookUpLineWeight(inValue));
        }


    /**
     * @param cmd - a line weight command string
     */
    public void setLineWeight(String cmd)
        {
        setLineWeight(LineWeight.fromString(cmd));
        }


    public Color getLineColor()
        {
        return _lineColor;
        }


    /**
     * True only when line weight, line colour and fill colour are all non-null.
     */
    public boolean OK()
        {
        return (_lineWeight != null && _lineColor != null && _fillColor != null);
        }

    //////////////////////// Fill /////////////////////////////////////////
    protected Color _fillColor = getPrefs().getFillColor();
    /**
     * Initialised from prefs like the other colours, and stored by getGUIElement as gradientColor.
     */
    protected Color _gradientColor = getPrefs().getGradientColor();


    public boolean isFillSpillable()
        {
        return false;
        }


    /**
     * getCursor maps this handle value to the crosshair cursor.
     */
    public static int INTERNAL_HANDLE = 672;	// handle index that maps to the crosshair cursor


    /**
     * Only the fill's alpha is applied; the fill colour is not changed.
     */
    public void setFill(ChartFill cmd)
        {
        setAlpha(cmd.getAlpha());
        }


    /**
     * @return the top left location
     */

    public Point getLocation()
        {
        return new Point(_x, _y);
        }


    public Dimension getMinimumSize()
        {
        return new Dimension(MIN_SIZE, MIN_SIZE);
        }


    public int getScaledBottom()
        {
        // Scales only the height, truncating the result. For example, y 10, height 50 and vertical
        // scale 1.5 give 10 + 75 = 85.
        return getY() + (int) (getHeight() * fYScale);
        }

    ///////////////////// Scaling & Aspect Ratio /////////////////

    // Intersects means it just has to have overlap.
    public boolean hit(Rectangle r)
        {
        return RectUtil.rectsIntersect(r, getBounds());
        }

    /**
     * Scale factors that start at 1.0. setXScale, setYScale and multiplyScale ignore zero values
     * so a factor never becomes zero through them.
     */
    protected double fXScale = 1.0;
    protected double fYScale = 1.0;

    private double fAspectRatio = 1;
    private boolean fAspectRatioLock;


    public void setLockAspectRatio(boolean b)
        {
        fAspectRatioLock = b;
        }


    public boolean isAspectRatioLocked()
        {
        return fAspectRatioLock;
        }


    /**
     * With the lock off, the ratio comes from the current size as floating-point division; the 1.0
     * factor prevents integer division, so 200 by 100 gives 2.0. A zero height gives infinity or
     * NaN.
     */
    public double getAspectRatio()
        {
        return isAspectRatioLocked() ? fAspectRatio : 1.0 * getWidth() / getHeight();
        }


    public void setAspectRatio(double d)
        {
        // Negative ratios are ignored and the stored ratio is left unchanged.
        if(d < 0) return;
        fAspectRatio = d;	// This is the aspect ratio we want.

        Rectangle bounds = getBounds();
        new InfiniteLine(bounds.x, bounds.y, fAspectRatio, 1);
    }


    /**
     * Multiplies the current scales; a zero factor leaves its axis unchanged, while 1.0 is the
     * neutral factor.
     */
    public void multiplyScale(double sx, double sy)
        {
        if(sx != 0) fXScale *= sx;
        if(sy != 0) fYScale *= sy;
        }


    public void setScale(double inX, double inY)
        {
        setScale(inX, inY, true);
        }


    /**
     * @param adjustSize - if true, also scale the size to match
     */
    public void setScale(double inX, double inY, boolean adjustSize)
        {
        fXScale = inX;
        fYScale = inY;
        if(adjustSize)
            {
            scaleWidth(fXScale);
            scaleHeight(fYScale);
            }
        }


    public double getXScale()
        {
        return fXScale;
        }


    public double getYScale()
        {
        return fYScale;
        }


    public void setXScale(double inD)
        {
        if(inD != 0) fXScale = inD;
        }


    public void setYScale(double inD)
        {
        if(inD != 0) fYScale = inD;
        }


    //////////////////////// Protocol: Popup Menu. This is all about right click in a figure. ////////////////////////

    protected FJPopupMenu buildPopup(MouseEvent me, final ActionListener listener, final boolean isMulti)
        {
        // Requires a parent editor. The base menu holds copy with and without transparency, paste,
        // duplicate and delete, then an ordering submenu; a debug item for dumping the fig is
        // added when the editor is in debug mode.
        LEditor led = getParentEditor().getLEditor();
        LEActionManager actionMgr = led.getActionManager();
        FJAction[] actions = new FJAction[]{
                actionMgr.getCopyTransparent(),
                actionMgr.getCopyNoTransparent(),
                actionMgr.getPaste(),
                actionMgr.getDuplicateAction(),
                actionMgr.getDeleteAction(),
                };
        FJPopupMenu popper = GuiFactory.buildPopup(actions);
        MenuScroller.setScrollerFor(popper, 24, 30);
        if(led.getDebug())
            popper.add(GuiFactory.makeItem(actionMgr.getDumpFigAction()));
        FJMenu orderMenu = FigChartMenus.makeOrderingMenu(actionMgr);            // Top, front, etc.
        popper.add(orderMenu);
        // A multiple selection offers Group; a single fig offers Ungroup only when it can be
        // ungrouped.
        if(isMulti)
            popper.add(GuiFactory.makeItem(actionMgr.getGroupAction()));
        else if(isUngroupable())
            popper.add(GuiFactory.makeItem(actionMgr.getUngroupAction()));
        return popper;
        }


    /**
     * Handle the context menu for the fig.
     *
     * @param me e from the on mouse down check
     * @param ed editor
     */
    public void doRightClick(MouseEvent me, LEditor ed)
        {
        if(ed == null) return;
        // The editor counts as the action listener, and the menu is built for a multiple selection
        // when more than one fig is selected.
        boolean multiselection = ed.getEditor().getAllSelectedFigs().size() > 1;
        FJPopupMenu popper = buildPopup(me, ed, multiselection);
        if(null != popper)
            {
            double scale = getParentEditor().getScale();

            // Mouse coordinates are multiplied by the editor's scale before the popup is shown on
            // the drawing panel.
            int x = (int) (me.getX() * scale);
            int y = (int) (me.getY() * scale);

            try
                {
                // Swing throws IllegalComponentStateException when the component is not showing on
                // screen; the menu is then not shown and the exception is ignored.
                popper.show(ed.getGEFPanel().getDrawingPanel(), x, y);
                }
            catch(IllegalComponentStateException e)
                {

                }
            }
        }


    /**
     * @return font size (in points) from the graph stylesheet
     */
    public int getFontSize()
        {
        // Assumes the graph stylesheet entry in prefs is a TextTraits.
        return ((TextTraits) getPrefs().get(FJPrefsFJML.Stylesheet.graph)).getSize();
        }

    //////////////////////// Hit Testing ////////////////////////
    /**
     * invisible figures aren't hittable
     *
     * @param pt - point to test
     */
    public Fig hitFig(Point pt)
        {
        return hitFig(pt, true);
        }


    /**
     * @param pt               - point to test
     * @param mustBeDisplayed - only hit if displayed
     */
    public Fig hitFig(Point pt, boolean mustBeDisplayed)
        {
        // Hidden figs are never hit when mustBeDisplayed is true.
        if(mustBeDisplayed && !isDisplayed())
            return null;
        double angle = getRotation();
        Rectangle r = getBounds();
        // A rotated fig is first tested in its own unrotated frame via getTranslatedPoint. If that
        // misses, the axis-aligned test below still runs on the unrotated bounds.
        if(angle != 0)
            {
            Point tpt = getTranslatedPoint(pt);
            if(tpt.x >= 0 && tpt.x <= r.width && tpt.y >= 0 && tpt.y <= r.height)
                return this;
            }
        // The bounds are widened by HIT_SLOP on every side, so with the default of 10 a fig at x
        // 10 is also hit at x 0.
        if(r.x - HIT_SLOP <= pt.x && r.y - HIT_SLOP <= pt.y && getRight() + HIT_SLOP > pt.x && getBottom() + HIT_SLOP > pt.y)
            {
            // When internal clicks are skipped, only points within 6 pixels of the border count as
            // hits, so clicks in the interior pass through the fig.
            if(fSkipInternalClicks && !RectUtil.pointOnBorder(pt, getBounds(), 6))	// hit interior while skipping internal clicks
                return null;
            else
                return this;
            }
        else
            return null;
        }

    private boolean fSkipInternalClicks = false;


    public void setSkipper(boolean inSkip)
        {
        fSkipInternalClicks = inSkip;
        }

    ///////////////////// Protocol: hit detection & selection ////////////////////////////////


    public boolean intersects(Rectangle r)
        {
        return getBounds().intersects(r);
        }


    protected boolean fSelected = false;


    public boolean isSelected()
        {
        return fSelected;
        }


    /**
     * Only editable figs change their selection state, and the return value tells the caller
     * whether the change took effect. Since isEditable is false here, the base class never becomes
     * selected through this method.
     */
    public boolean select(boolean inSel)
        {
        boolean own = isEditable();
        if(own) fSelected = inSel;
        return own;
        }


    public boolean select()
        {
        return select(true);
        }


    public boolean selectAll()
        {
        return false;
        }

    ///////////////////// Protocol: Mouse interaction ////////////////////////////////

    public boolean isMovable()
        {
        return true;
        }


    public boolean isReshapable()
        {
        return false;
        }


    public boolean isPageBreaks()
        {
        return false;
        }


    public boolean isResizable()
        {
        return true;
        }


    public boolean handleModifiedResize(MouseEvent event)
        {
        return false;
        }


    public boolean isRotatable()
        {
        return false;
        }


    public boolean isRequiresEDT()
        {
        return false;
        }


    /**
     * Static and shared by all figs; setStandardStroke is the only writer shown here.
     */
    static BasicStroke standardStroke = null;


    /**
     * Draws the annotation for figs that have one.
     *
     * @param g - any Graphics
     */
    public void drawAnnotation(Graphics g)
        {

        }


    /**
     * This is the paint method fig subclasses are supposed to override.
     */
    public void doPaint(Graphics2D g)
        {

        }


    public void doPaint(Graphics2D g, FigChartBox underChart)
        {
        doPaint(g);
        }


    // Rotates the graphics around the fig's center.
    protected void setUpTransform(Graphics2D g2)
        {
        // Rotation is about the fig's centre: the origin moves to the fig's corner and then to its
        // centre, the graphics rotate, and the two moves are undone. Half sizes use integer
        // division.
        if(getRotation() != 0)
            {
            g2.translate(getX(), getY());
            g2.translate(getWidth() / 2, getHeight() / 2);
            g2.rotate(getRotation());
            g2.translate(-getWidth() / 2, -getHeight() / 2);
            g2.translate(-getX(), -getY());
            }
        }

    private FigShadow figShadow = new FigShadow(0, 1);


    private final void paintShadow(Graphics2D g2)
        {
        // The shadow painter may change rendering hints, so they are saved and restored around it.
        RenderingHints saveRenderHints = g2.getRenderingHints();
        figShadow.paintDropShadow(this, g2);
        g2.setRenderingHints(saveRenderHints);
        }


    public void paint(Graphics2D g, boolean printing)
        {
        paint(g);
        }


    public void paint(Graphics g)
        {
        // Hidden figs draw nothing, not even selection handles.
        if(!_displayed) return;
        Graphics2D g2 = (Graphics2D) g;
        AffineTransform saveTransform = g2.getTransform();
        Stroke saveStroke = g2.getStroke();

        Object saveRenderingHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

        Color saveColor = g.getColor();
        Shape saveClip = g.getClip();

        Composite saveComposite = g2.getComposite();
        // Order matters: rotation first, then alpha, then the shadow, then the content, so the
        // shadow lies under the content and both share the same transform and transparency.
        // Painting errors are logged and do not propagate to the caller.
        try
            {
            setUpTransform(g2);
            setAlpha(g2);

            paintShadow(g2);

            doPaint(g2);
            }
        catch(Exception ex)
            {
            Log.error("Fig paint error " + Log.stackTrace(ex));
            }
        finally
            {
            // Every saved piece of graphics state is restored even after an error. The
            // antialiasing hint is restored only if one was set before.
            g2.setTransform(saveTransform);
            g2.setStroke(saveStroke);
            g2.setClip(saveClip);
            if(saveRenderingHint != null)
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, saveRenderingHint);
            g.setColor(saveColor);
            g2.setComposite(saveComposite);
            }
        // Handles are drawn after the state is restored, so they are neither rotated nor made
        // transparent.
        if(isSelected())
            {
            drawHandles(g2);
            }
        }


    static int margin = 5;


    /**
     * @param g graphics to draw the corner handles on
     */
    public void drawHandles(Graphics2D g)
        {
        if(PrintManager.isPrinting())
            return;

        // Border and handle sizes are divided by the transform scale so they keep the same screen
        // size. At scale 2 the handle is 4 units (8 pixels) and the border 2 units.
        int borderX = getBorderX(g);
        int borderY = getBorderY(g);
        int handX = getHandX(g);
        int handY = getHandY(g);

        g.setColor(Color.darkGray);
        Point loc = getLocation();
        int farLeft = loc.x - borderX;
        int farTop = loc.y - borderY;

        // The colour goes gray when the position is locked; the handles are outlined when the size
        // is locked and filled otherwise.
        if(isPositionLocked())
            g.setColor(Color.gray);

        if(isSizeLocked())
            {
            g.drawRect(farLeft, farTop, handX, handY);                         // N W corner
            // The right-hand and bottom handles are offset by the full width and height from
            // farLeft and farTop, so they sit the same border distance past the far edges.
            g.drawRect((farLeft) + getWidth(), farTop, handX, handY);		// N E
            g.drawRect(farLeft, farTop + getHeight(), handX, handY);		// S W
            g.drawRect((farLeft) + getWidth(), farTop + getHeight(), handX, handY);		// S E
            }
        else
            {
            g.fillRect(farLeft, farTop, handX, handY);		        // N W
            g.fillRect((farLeft) + getWidth(), farTop, handX, handY);		// N E
            g.fillRect(farLeft, farTop + getHeight(), handX, handY);		// S W
            g.fillRect((farLeft) + getWidth(), farTop + getHeight(), handX, handY);		// S E
            }
        }


    protected int getBorderX(Graphics g)
        {
        AffineTransform trans = ((Graphics2D) g).getTransform();
        // At view scale 0.5 this gives 8 document units, which is still 4 pixels on screen; the
        // int cast truncates fractional results.
        return (int) (BORDER_WIDTH / trans.getScaleX());
        }


    protected int getBorderY(Graphics g)
        {
        AffineTransform trans = ((Graphics2D) g).getTransform();
        return (int) (BORDER_WIDTH / trans.getScaleY());
        }


    protected int getHandX(Graphics g)
        {
        AffineTransform trans = ((Graphics2D) g).getTransform();
        return (int) (HAND_SIZE / trans.getScaleX());
        }


    protected int getHandY(Graphics g)
        {
        AffineTransform trans = ((Graphics2D) g).getTransform();
        return (int) (HAND_SIZE / trans.getScaleY());
        }


    protected void setClip(Graphics g)
        {
        Rectangle r = getBounds();
        // clipRect intersects with any existing clip rather than replacing it.
        g.clipRect(r.x, r.y, r.width, r.height);
        }


    /**
     * Move the graphics origin to the fig's location.
     */
    protected void translateGraphics(Graphics g)
        {
        Point loc = getLocation();
        g.translate(loc.x, loc.y);
        }


    /**
     * Move the graphics origin back from the fig's location.
     */
    protected void retranslateGraphics(Graphics g)
        {
        // Undoes translateGraphics, provided the fig has not moved between the two calls.
        Point loc = getLocation();
        g.translate(-loc.x, -loc.y);
        }


    public void drawRect(Graphics g)
        {
        Rectangle r = getBounds();
        g.drawRect(r.x, r.y, r.width, r.height);
        }


    public void fillRect(Graphics g)
        {
        Rectangle r = getBounds();
        g.fillRect(r.x, r.y, r.width, r.height);
        }


    public void drawPlaceholder(Graphics g)
        {
        Rectangle r = getBounds();
        drawPlaceholder(g, r.x, r.y, r.width, r.height);
        }


    /**
     * Draws an outlined box with both diagonals and a short label 20 units below the top edge, 8
     * units left of the horizontal centre.
     */
    public void drawPlaceholder(Graphics g, int x, int y, int w, int h)
        {
        g.drawRect(x, y, w, h);									// box
        g.drawLine(x, y + h, x + w, y);							// diagonals
        g.drawLine(x, y, x + w, y + h);
        g.drawString("up", x + (w / 2) - 8, y + 20);
        }

    /////////////////////  Protocol: Points  ////////////////////

    public void removePoint(int i)
        {

        }


    /**
     * @return true if the point is on a corner handle
     */
    public boolean resizeClick(Point inPt)
        {
        // Only the four corner handles 1, 3, 7 and 9 count as resize clicks.
        int handle = pointToHandleIndex(inPt);
        return (handle == 1 || handle == 3 || handle == 7 || handle == 9);
        }

    /**
     * Tolerance used by pointToHandleIndex, both to widen the bounds and to decide how close a
     * point must be to an edge or centre line.
     */
    final int kMouseSlop = 6;    //pixels within which we'll allow mouse point

    /**
     * Backing fields for getLocation and getSize; setLocation and setSize write them.
     */
    private int _x;    // stores current X coordinate for this figure
    private int _y;
    private int _w;    // .... width
    private int _h;
    //////////////////////// Protocol: Resize

    /**
     * Returns handle index if mouse is near this fig or -1 if not
     * +-------+-------+-------+
     * |       |       |       |
     * |   1   |   2   |   3   |
     * +-------+-------+-------+
     * |       |       |       |
     * |   4   |   5   |   6   |
     * +-------+-------+-------+
     * |       |       |       |
     * |   7   |   8   |   9   |
     * +-------+-------+-------+
     * <p/>
     * Only corners are reported; edges and the interior give 5.
     */
    public int pointToHandleIndex(Point inPt)
        {
        // Handle numbering follows the 3x3 grid, computed as 1 + 3*row + col.
        Rectangle bounds = getBounds();    //get the rectangle bounds of object
        int idx = -1;                    //set handle index to error condition
        int x = inPt.x;                    // x position of mouse
        int y = inPt.y;                    // y position of mouse
        Rectangle sloppyRect = new Rectangle(getBounds());
        sloppyRect.grow(kMouseSlop, kMouseSlop);                                        // Nudge rectangle outward by kMouseSlop

        // A point outside the bounds widened by kMouseSlop gives -1. Since -1 % 2 is -1 in Java,
        // the even-index check below leaves it unchanged.
        if(sloppyRect.contains(inPt))                                                // If within sloppy rectangle, let's find what handle this is
            {
            int col = -1;
            int row = -1;

            // Columns and rows are chosen by distance under kMouseSlop to the left edge,
            // horizontal centre or right edge, and to the top, vertical centre or bottom. The
            // first match wins.
            if(Math.abs(x - bounds.x) < kMouseSlop)                                // left boundary
                col = 0;
            else if(Math.abs(x - bounds.getCenterX()) < kMouseSlop)                // center
                col = 1;
            else if(Math.abs(x - getRight()) < kMouseSlop)          // right boundary
                col = 2;

            if(Math.abs(y - bounds.y) < kMouseSlop)                            // top
                row = 0;
            else if(Math.abs(y - bounds.getCenterY()) < kMouseSlop)                // center
                row = 1;
            else if(Math.abs(y - getBottom()) < kMouseSlop)     // bottom
                row = 2;

            // A point near both a column line and a row line gets that grid cell; any other point
            // inside the widened bounds is treated as the body, 5. For example, on bounds starting
            // at (10,10), the point (12,8) is within 6 of the left and top edges, giving 1 + 0 + 0
            // = 1.
            if((col >= 0) && (row >= 0))
                idx = (1 + 3 * row + col);
            else
                idx = 5;
            }
        else
            {
            idx = -1;
            }
        // Even results are the edge midpoints 2, 4, 6 and 8, and they become 5, so only corners
        // resize and the rest of the fig moves.
        if(idx % 2 == 0) idx = 5;				//handle only corners
        return idx;
        }


    public int getCursor(int handle)
        {
        // Returns 0, the default cursor type, for handle values not listed.
        int curs = 0;
        switch(handle)
            {
            case 1:
                curs = Cursor.NW_RESIZE_CURSOR;
                break;        // - Northwest Resize
            case 3:
                curs = Cursor.NE_RESIZE_CURSOR;
                break;        // - Northeast Resize
            case 5:
                curs = Cursor.MOVE_CURSOR;
                break;
            case 7:
                curs = Cursor.SW_RESIZE_CURSOR;
                break;        // - Southwest Resize
            case 9:
                curs = Cursor.SE_RESIZE_CURSOR;
                break;        // - Southeast Resize
            case 483:
                curs = Cursor.HAND_CURSOR;
                break;
            case 672:                                   // INTERNAL_HANDLE
                curs = Cursor.CROSSHAIR_CURSOR;
                break;
            default:
                break;
            }
        return curs;
        }

    ////////////////////////////////////////////////////////////////////

    public void setGradientColor(Color col)
        {
        _gradientColor = col;
        }


    // The fill, fill flag and gradient colour live in this class's fields, so they are read here.
    public Color getGradientColor()
        {
        return _gradientColor;
        }


    // The method for setting fill color
    public void setFillColor(Color col)
        {
        // Sets the filled flag from the colour as a side effect, so callers that want a different
        // flag must call setFilled afterwards.
        _fillColor = col;
        setFilled(!ColorUtil.isTransparent(_fillColor));
        }


    public Color getFillColor()
        {
        return _fillColor;
        }


    public void setColors(Color text, Color fill)
        {
        setLineColor(text);
        setFillColor(fill);
        }


    public void setFilled(boolean f)
        {
        _filled = f;
        }


    public boolean getFilled()
        {
        return _filled;
        }


    /**
     * @return is filled based on colors
     */
    public boolean isFilled()
        {
        // A gradient counts as filled even when the fill flag is off or the fill colour is
        // transparent.
        return (getFilled() && !ColorUtil.isTransparent(getFillColor())) || GradientStyle.isGradient(getGradient());
        }


    public void setLineColor(Color col)
        {
        // A null colour turns the line off by setting the weight to NOLINE and keeps the previous
        // colour. Setting a colour later does not restore the weight.
        if(col == null)
            _lineWeight = LineWeight.NOLINE;
        else
            _lineColor = col;
        }

    //////////////////////// Basics ////////////////////////

    public void setLocation(int x, int y)
        {
        // Moving or resizing calls adjustDependents so dependent figs can follow; the base
        // implementation does nothing.
        _x = x;
        _y = y;
        adjustDependents();
        }


    public Dimension getSize()
        {
        return new Dimension(_w, _h);
        }


    public Dimension getPreferredSize()
        {
        return getSize();
        }


    public void setSize(double w, double h)
        {
        // Fractional sizes are truncated toward zero, so 10.9 becomes 10.
        _w = (int) w;
        _h = (int) h;
        adjustDependents();
        }


    public void setSize(Dimension d)
        {
        setSize(d.width, d.height);
        }


    public Rectangle getRectangle()
        {
        return getBounds();
        }


    /**
     * @return the bounds relative to the given origin
     */
    public Rectangle getRelativeRectangle(Point origin)
        {
        Rectangle r = getRectangle();
        r.translate(-origin.x, -origin.y);
        return r;
        }


    public void setBounds(Point a, Point b)
        {
        // Uses the smaller coordinates as the corner and the absolute differences as the size, so
        // the two points may be given in any order.
        setBounds(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(a.x - b.x), Math.abs(a.y - b.y));
        }


    public boolean isTooSmall()
        {
        // Both dimensions must be 10 or less; a long thin fig is not too small.
        return getWidth() <= 10 && getHeight() <= 10;
        }


    /**
     * @return false unless overridden
     */
    public boolean isAlwaysPaint()
        {
        return false;
        }


    public void finalizeCreate()
        {
        setTracking(false);
        }


    public WindowState getPosition(Point pt)
        {
        // The stored rectangle is relative to pt, and setPosition adds pt back after restoring the
        // bounds.
        return new WindowState(getRelativeRectangle(pt), isDisplayed(), "");
        }


    public void setPosition(WindowState elem, Point pt)
        {
        if(elem == null) return;
        setBounds(elem.getBounds());
        setDisplayed(elem.isDisplayed());
        translate(pt);
        }

    // used to indicate that a object is not displayed
    protected boolean _displayed = true;


    public boolean isDisplayed()
        {
        return _displayed;
        }


    public void setDisplayed(boolean isDisplayed)
        {
        _displayed = isDisplayed;
        }

    ///////////////////////////////////////////////////////////////////////////
    // protocol: transparency

    private Composite compositeSave = null;

    /**
     * Opacity from 0 to 1 that is stored as alpha in the element and applied while painting.
     */
    private float fAlpha = 1.0F;
    boolean modified;


    public float getAlpha()
        {
        return fAlpha;
        }


    public void setAlpha(float alpha)
        {
        fAlpha = alpha;
        }


    public void setTint(ChartFill tint)
        {
        if(tint != null)
            setAlpha(tint.getAlpha());
        }


    /**
     * Saves the current composite and applies the fig's alpha, or the drag alpha while dragging.
     */
    public void setAlpha(Graphics2D g)
        {
        // The previous composite is kept in compositeSave for removeTransparency. Fully opaque
        // figs leave the composite untouched, while a dragged fig uses DRAG_ALPHA regardless of
        // its own alpha.
        compositeSave = g.getComposite();
        float alpha = isDragging() ? DRAG_ALPHA : getAlpha();
        if(alpha != 1.0)
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        }


    public void removeTransparency(Graphics2D g)
        {
        // Nothing is restored when the alpha is 0, and compositeSave is null until
        // setAlpha(Graphics2D) has run.
        if(getAlpha() == 0) return;
        g.setComposite(this.compositeSave);
        }

    /////////////////////////////////////////////////////////////////////////////////////////////////////


    // Maps a document point into the fig's unrotated local coordinates.
    public Point getTranslatedPoint(Point pt)
        {
        // Unrotated figs need only an offset from the top-left corner.
        Rectangle r = getBounds();
        if(fRotation == 0)
            return new Point(pt.x - r.x, pt.y - r.y);
        // Converts the point to polar form around the fig's centre and subtracts the rotation. For
        // a 100x50 fig at (0,0) rotated by PI/2, the point (50,75) is 50 from the centre (50,25)
        // at angle PI/2, which becomes angle 0 and maps to (100,25). Results are truncated to int.
        Point pt_f = new Point(pt.x - r.x, pt.y - r.y);
        Point f_c = new Point(r.width / 2, r.height / 2);
        double d = f_c.distance(pt_f);
        double a0 = Math.atan2(pt_f.y - f_c.y, pt_f.x - f_c.x);
        double a1 = a0 - fRotation;
        return new Point((int) (f_c.x + d * Math.cos(a1)), (int) (f_c.y + d * Math.sin(a1)));
        }


    public void getInfo()
        {
        }


    public void resetCoordinateTransformer()
        {

        }


    /**
     * @return true to show the move freq cursor with this fig.
     */
    public boolean canShowMoveFreqCursor()
        {
        return false;
        }


    /**
     * Not stored: whether the fig is highlighted as a drop target.
     */
    private boolean fHighlightForDrop = false;


    /**
     * Repaints at once so the drop highlight appears or disappears without waiting for another
     * event.
     */
    public void setHighlightForDrop(boolean b)
        {
        fHighlightForDrop = b;
        repaint();
        }


    public boolean isHighlightedForDrop()
        {
        return fHighlightForDrop;
        }


    public boolean ptInDragZone(Point pt)
        {
        // A point counts as a drag point when it maps to the body handle, which includes edge
        // midpoints and interior points inside the widened bounds.
        return pointToHandleIndex(pt) == 5;
        }


    /**
     * @param spot ref to pointToHandleIndex()
     * @return true if the fig should start resizing on mouse down.
     */
    public boolean shouldStartResize(int spot)
        {
        // Resizing needs the size lock off and a handle that is neither off the fig (-1), -2, nor
        // the move zone (5).
        return !fSizeLock && spot != -1 && spot != -2 && spot != 5;
        }


    public void startResize(Point translatedPoint)
        {
        // Hands the handle under the point to the editor as the resize anchor; trackDrag later
        // spans the bounds from that anchor.
        fParentEditor.setAnchor(pointToHandleIndex(translatedPoint), this);
        }


    public void completeResize(MouseEvent evt)
        {
        }


    /**
     * Called after the fig has been created interactively; applies the default preset.
     */
    public void completeCreation(MouseEvent evt)
        {
        // Setting the size to itself triggers adjustDependents before the editor applies its
        // default preset to the new fig.
        setSize(getSize());
        getParentEditor().applyDefaultPreset(this);
        }


    /**
     * Inverse of translating a point; returns it unchanged by default.
     */
    public Point retranslatePoint(Point point)
        {
        return point;
        }


    public boolean handleOngoingEdits(MouseEvent evt)
        {
        return false;
        }


    public boolean shouldAbortAtOrigin(boolean atStart)
        {
        return atStart;
        }


    /**
     * Figs may decide which list they belong to. Default is the other figs.
     *
     * @param chartFigs
     * @param textFigs
     * @param otherFigs
     */
    public void sortThyself(FigList chartFigs, FigList textFigs, FigList otherFigs)
        {
        // Default sorting puts every fig in the other figs list; chart and text figs are expected
        // to override this.
        otherFigs.addFig(this);
        }


    public void dragOver(Point location, DropTargetDragEvent e)
        {
        }


    public void dragOver(Point location, boolean replace, FigList figs)
        {
        }


    public void dragEnter(Point location, DropTargetDragEvent e)
        {
        }


    public void dragEnter(Point location, boolean alt, FigList draggedFigs)
        {
        }


    public void dragExit(DropTargetEvent e)
        {
        dragExit();
        }


    /**
     * Clears the drop highlight; setHighlightForDrop already repaints, so this repaints a second
     * time.
     */
    public void dragExit()
        {
        setHighlightForDrop(false);
        repaint();
        }


    public void dropActionChanged(DropTargetDragEvent dtde)
        {

        }


    /**
     * @param flavors - offered flavors
     * @return true if any of them is accepted
     */
    public boolean willAcceptDrop(DataFlavor[] flavors)
        {
        // No accepted flavors means no drop is accepted.
        if(getAcceptedDropFlavors() == null) return false;
        return ArrayUtil.intersects(getAcceptedDropFlavors(), flavors);
        }


    /**
     * @param tdf - offered flavor
     * @return true if it is accepted
     */
    public boolean willAcceptDrop(DataFlavor tdf)
        {
        return willAcceptDrop(new DataFlavor[]{tdf});
        }


    /**
     * @return the accepted drop flavors, or null for none
     */
    public DataFlavor[] getAcceptedDropFlavors()
        {
        return null;
        }


    public FigList dropFigs(FigList figs, Point point, boolean preserve)
        {
        // By default nothing is dropped, and an empty list is returned rather than null.
        return new FigList(new com.treestar.layout.presentation.Fig[0]);
        }


    public void dropNode(AppNode node, Point point, DropTargetDropEvent e)
        {
        }


    public boolean dropNode(AppNode node, Point point, boolean b)
        {
        return false;
        }


    public void dropNodes(NodeList nodes, Point point, DropTargetDropEvent e)
        {
        }


    /**
     * Default: no. Override if yes.
     *
     * @return boolean
     */
    public boolean isChartBox()
        {
        return false;
        }


    public int getVisibleChartCount()
        {
        return 0;
        }


    public void doDoubleClick(MouseEvent me, int nSelected)
        {
        // A double click shows info by default, whatever the number of selected figs.
        getInfo();
        }


    public void sampleChanged(Sample s)
        {
        }


    public void removeSampleRefs(Sample s)
        {
        }


    public void nodeChanged(AppNode n)
        {

        }


    /**
     * Default: returns null - override if you have one
     */
    public PopNode getPopNode()
        {
        return null;
        }


    /**
     * Default: returns null - override if you have one
     */
    public GraphNode getNode()
        {
        return null;
        }


    /**
     * Default: returns null - override if you have one
     */
    public GraphNode getGraphNode()
        {
        return null;
        }


    /**
     * Default: returns null - override if you have one
     */
    public Gate getGate()
        {
        return null;
        }


    public void setGraphNode(GraphNode g)
        {
        }


    public void aboutToSelect(MouseEvent me)
        {
        }


    public void mouseEntered(MouseEvent event)
        {

        }


    public void mouseExited(MouseEvent event)
        {

        }


    public void mouseClicked(MouseEvent e)
        {
        }


    public void mouseDragged(MouseEvent e)
        {
        }


    public void mousePressed(MouseEvent e)
        {
        }


    public void mouseReleased(MouseEvent e)
        {

        }


    public void mouseMoved(MouseEvent e)
        {

        }

    ///////////////////// Modals ////////////////////////////////////////


    boolean dragging = false;


    public boolean isDragging()
        {
        return dragging;
        }


    public void startDrag(MouseEvent me)
        {
        // Position-locked figs never enter the dragging state, so they also keep their normal
        // alpha while painting.
        if(!isPositionLocked())
            {
            dragging = true;
            }
        }


    public void doDrag(MouseEvent me)
        {
        }


    public void completeDrag(MouseEvent me)
        {
        completeDrag();
        }


    /**
     * Clears the dragging flag, which makes paint return to the fig's own alpha.
     */
    public void completeDrag()
        {
        dragging = false;
        }


    public boolean allowsDragSelect()
        {
        return false;
        }


    /**
     * @return null to use the default cursor
     */
    public Cursor getCursor()
        {
        return null;
        }


    public boolean isGroup()
        {
        return false;
        }


    public boolean isFigPoly()
        {
        return false;
        }


    public int getPageNumber()
        {
        return 0;
        }


    // Highlight colors for drops on drawing.
    public static final Color HIGHLIGHT_COLOR_OVERLAY = Color.BLUE;
    /**
     * Green highlight for replace drops; the default highlight colour is the blue overlay colour.
     */
    public static final Color HIGHLIGHT_COLOR_REPLACE = new Color(0x00AA00);
    private boolean fHighlighted = false;
    private Color fHighlightColor = HIGHLIGHT_COLOR_OVERLAY;


    /**
     * @param isHi
     */
    public void setHighlighted(boolean isHi)
        {
        fHighlighted = isHi;
        }


    public boolean getHighlighted()
        {
        return fHighlighted;
        }


    public Color getHighlightColor()
        {
        return fHighlightColor;
        }


    public void setHighlightColor(Color c)
        {
        fHighlightColor = c;
        }


    public void clear()
        {
        }


    public void scaleDrag(Point startPoint, Point currentPoint)
        {
        }


    public void ungroup()
        {
        }


    public void calcPageNumber()
        {
        }


    public Rectangle getExtendedBounds()
        {
        Rectangle bounds = getBounds();
        // Grows the bounds to cover a visible shadow, so repaint areas include it.
        if(figShadow.isVisible())
            bounds = bounds.union(figShadow.getBounds(this));
        return bounds;
        }


    public String toString()
        {
        // Produces the class name without its package followed by the bounds, such as Name
        // [10,20,100,50].
        StringBuffer buffer = new StringBuffer();
        String className = getClass().getName();
        String shortClassName = className.substring(className.lastIndexOf('.') + 1);
        buffer.append(shortClassName);
        buffer.append(getBoundsString());
        return buffer.toString();
        }


    protected static boolean verbose = false;


    public String getBoundsString()
        {
        return " [" + getX() + "," + getY() + "," + getWidth() + "," + getHeight() + "]";
        }


    public String describe(int indentLevel)
        {
        return getClass().getName() + " at " + getBoundsString();
        }


    public void childReplaced(PopNode oldValue, PopNode newValue)
        {
        }


    /**
     * @return null unless overridden
     */
    public Point getInsidePoint()
        {
        return null;
        }


    public void startInternalDrag(MouseEvent event)
        {

        }


    public void doInternalDrag(MouseEvent event)
        {

        }


    public void completeInternalDrag(MouseEvent event)
        {

        }


    public void setFontFamily(String fontName)
        {
        }


    public void setFontSize(int points)
        {
        }


    public FigPreset makePreset(String name)
        {
        // The preset is built from this fig's current state under the given name.
        return new FigPreset(name, this);
        }

    }
