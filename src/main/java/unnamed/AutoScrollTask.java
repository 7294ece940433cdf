/*
 * Timer task that drives auto scrolling. Each tick counts down from 5, and once the count reaches
 * the viewer's scroll speed it repaints the viewer, whose paint steps down in mode 7. When the
 * viewer leaves mode 7 or is hidden, the task cancels the viewer's timer and sets the viewer
 * waiting.
 */
package unnamed;

import java.util.TimerTask;

public final class AutoScrollTask extends TimerTask {
    private final DocumentViewer viewer;

    private short countdown;

    public AutoScrollTask(DocumentViewer canvas) {
        viewer = canvas;
        countdown = 5;
    }

    public void run() {
        // mode 7 is auto scrolling
        if (!((viewer.getMode() == 7) && viewer.isShown())) {
            if (viewer.getTimer() != null) {
                viewer.getTimer().cancel();
                viewer.setTimer(null);
            }

            viewer.setWaiting(true);
        }

        if (!viewer.isWaiting()) {
            countdown--;

            // A higher speed means more frequent repaints. At speed 2 the count goes 5, 4, 3, 2,
            // so it repaints every third tick; at speed 5 it repaints on every tick.
            if (countdown <= viewer.getScrollSpeed()) {
                viewer.repaint();
                viewer.serviceRepaints();
                countdown = 5;
            }
        }
    }
}
