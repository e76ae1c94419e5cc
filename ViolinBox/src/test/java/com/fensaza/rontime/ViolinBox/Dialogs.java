package com.fensaza.rontime.ViolinBox;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/** Answers the option panes that the code under test shows, as a user would, and notes them. */
final class Dialogs {

    /**
     * Runs the action; each option pane that shows meanwhile gets the answer's value and is
     * noted as "title: message". A pane is answered on a tick after the one that first saw it
     * showing, once its dialog has handled its own "shown" event, which resets the value.
     */
    static List<String> answer(Function<JOptionPane, Object> answer, Runnable action) {
        // Written on the event thread by the timer and read by the caller's thread after the
        // action returns.
        List<String> seen = new CopyOnWriteArrayList<String>();
        Set<JOptionPane> showing = new HashSet<JOptionPane>();   // only touched on the event thread
        // A Swing Timer fires on the event thread, so panes are read and answered there while the
        // action blocks the caller.
        Timer timer = new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                JOptionPane pane = w instanceof JDialog && w.isShowing() ? find(w) : null;
                // The add fails only for a pane seen on an earlier tick; the value check keeps an
                // answered pane from being answered and noted twice.
                if (pane != null && !showing.add(pane) && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                    seen.add(((JDialog) w).getTitle() + ": " + pane.getMessage());
                    pane.setValue(answer.apply(pane));
                }
            }
        });
        timer.start();
        try {
            action.run();
        } finally {
            // Stopped even when the action throws, so no timer is left answering panes of later
            // tests.
            timer.stop();
        }
        return seen;
    }

    static List<String> close(Runnable action) {
        return answer(pane -> JOptionPane.CLOSED_OPTION, action);
    }

    /**
     * Depth-first, returning the first match in component order, or null when there is none.
     */
    static <T extends Component> T find(Component c, Class<T> type) {
        if (type.isInstance(c))
            return type.cast(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null)
                    return found;
            }
        return null;
    }

    private static JOptionPane find(Window w) {
        return find(w, JOptionPane.class);
    }
}
