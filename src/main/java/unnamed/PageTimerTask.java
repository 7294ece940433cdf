/*
 * Timer task that refreshes the viewer on every tick; DocumentViewer schedules it every 800 ms
 * while loading.
 */
package unnamed;

import java.util.TimerTask;

public final class PageTimerTask extends TimerTask {
    private final DocumentViewer viewer;

    public PageTimerTask(DocumentViewer canvas) {
        viewer = canvas;
    }

    public void run() {
        viewer.refresh();
    }
}
