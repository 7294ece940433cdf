/*
 * Canvas that shows a Document one TextPage at a time, offset vertically by scroll.y. Key presses,
 * menu commands and the two timer tasks mostly set mode and stepMode and ask for a repaint. paint
 * then acts on the mode (1 top, 2 step up, 3 and 7 step down, 4 bring a search hit into view, 5
 * show only a message) before drawing, and afterwards drops to the idle mode 6 unless the mode is
 * 4 or 7. Document and page events drive loading: progress starts a refresh timer, the first added
 * page stops it, and the first loaded page replaces the cancel command with the full menu.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class DocumentViewer extends Canvas implements EventListener,
    CommandListener {
    private Document document;

    /**
     * Canvas size as read at the start of the last full paint. gotoLastPage uses height, which
     * stays 0 until a paint has gone past the mode-5 check.
     */
    private int width = 0, height = 0;

    private int lastPageIndex = 0;

    /**
     * If true, then repaint is currently running.
     */
    private boolean painting = false;

    /**
     * Refresh timer that runs PageTimerTask every 800 ms while loading; stopPageTimer cancels it
     * and drops both references.
     */
    private Timer pageTimer = null;

    /**
     * Auto-scroll timer, also read and cleared by AutoScrollTask through getTimer and setTimer
     * when it stops itself.
     */
    private Timer autoScrollTimer = null;

    private PageTimerTask pageTimerTask = null;

    private AutoScrollTask autoScrollTask = null;

    /**
     * The searchState that holds the state of the incremental search. If the current mode is
     * 4 (search), this field holds the state of the incremental search.
     */
    private FindForm searchState = null;

    private Command cancelCommand = null;

    private Command findCommand = null;

    private Command increaseFontCommand = null;

    private Command decreaseFontCommand = null;

    private Command autoScrollCommand = null;

    private Command fullScreenCommand = null;

    private Command lastPageCommand = null;

    private Command firstPageCommand = null;

    private Command closeCommand = null;

    private Command quitCommand = null;

    private Command activateCommand = null;

    /**
     * While true, AutoScrollTask skips its countdown. Only the auto-scroll command sets it false;
     * stopping auto scroll or the task itself sets it back.
     */
    private boolean waiting = true;

    /**
     * Offset passed to g.translate. 0 shows the page top and negative values move the page up; the
     * page bottom meets the screen bottom when y equals height minus page height.
     */
    private Point scroll = new Point(0, 0);

    /**
     * Auto-scroll speed, kept in 0..5 by the up and down keys; the auto-scroll command starts it
     * at 2.
     */
    private short scrollSpeed = 1;

    /**
     * Paint mode, read by paint and AutoScrollTask and set by key handlers, commands, document
     * events and refresh.
     */
    private int mode = 1;

    /**
     * 0 scrolls 12 pixels per step; any other value scrolls by the canvas height minus 10.
     */
    private int stepMode = 0;

    private boolean fullScreen = false;

    private boolean highlightVisible = false;

    /**
     * Ensures addViewerCommands runs once, on the first PageLoadedEvent.
     */
    private boolean commandsAdded = false;

    private static final String LOADING_TEXT = Messages.getString("loading.label");

    private static final String PLEASE_WAIT_TEXT = Messages.getString("pleaseWait.msg");

    /**
     * Static text drawn by drawLoading in mode 5, switched between the loading and please-wait
     * strings before each mode-5 repaint.
     */
    private static String message = LOADING_TEXT;

    static {
        NameInterner.internClass(DocumentViewer.class);
    }

    /**
     * Creates a viewer for the given document and starts loading it.
     *
     */
    public DocumentViewer(Document document) {
        if (document == null) {
            throw new IllegalArgumentException("DocumentViewer requires Document as parameter!");
        }
        // Save the reference to the document.
        this.document = document;
        setTitle(this.document.name);
        // Registered before load() is called, so that events raised while loading reach process.
        this.document.addListener(this);
        mode = 1;
        stepMode = 0;
        fullScreen = false;
        RenderState.reset();
        this.document.load();
        // Only cancel is offered until the first page has loaded; process then swaps in the viewer
        // commands.
        addCancelCommand();
        setCommandListener(this);
    }

    public void paint(Graphics g) {
        // Re-entrancy guard: a paint that starts while another runs returns at once. Each early
        // return in the page-moving cases clears the flag, as does the end of the method.
        if (painting) {
            return;
        }

        // Mode 5 draws only the message and leaves mode unchanged, so the page stays hidden until
        // something sets another mode.
        if (mode == 5) {
            drawLoading(g);

            return;
        }

        SearchPiece pc = null;
        painting = true;
        highlightVisible = false;
        width = getWidth();
        height = getHeight();

        try {
            int step = 12;

            if (stepMode != 0) {
                // Screen-wise step: on a 320-pixel-high canvas one step is 310 pixels, leaving 10
                // pixels of overlap.
                step = getHeight() - 10;
            }

            TextPage currentPage = document.getCurrentItem();

            switch (mode) {
                case 1:
                    // top
                    scroll.y = 0;

                    break;

                case 2:
                    // Page -
                    if (currentPage == null) {
                        painting = false;

                        return;
                    }

                    if (RenderState.getPrevious() != null) {
                        // Previous text finished first
                        break;
                    }

                    scroll.y += step;

                    // A result equal to step means scroll.y was 0, the page top, so the view moves
                    // to the previous page. With step 12, a start of 0 gives 12 and changes page,
                    // while a start of -30 gives -18 and stays.
                    if (scroll.y == step) {
                        // start of page
                        TextPage prev = (TextPage) currentPage.previousSibling(currentPage);

                        if (prev == null) {
                            // be on this page
                            scroll.y -= step;
                            painting = false;
                            return;
                        }

                        // The previous page is shown from its bottom. With a cached height of 480,
                        // outer and inner margins of 5 each (adding 20), and height 300, scroll.y
                        // becomes -500 + 300 = -200.
                        int pageHeight = prev.getCachedHeight() +
                            2 * (currentPage.getOuterMargin() + currentPage.getInnerMargin());
                        document.activeItem = prev;
                        RenderState.reset();

                        if (pageHeight > height) {
                            // scroll down
                            scroll.y = -pageHeight + height;
                        } else {
                            // show whole page
                            scroll.y = 0;
                        }
                    } else {
                        // scroll down
                        if (scroll.y > 0) {
                            // Clamps so a partial step never shows space above the page top.
                            scroll.y = 0;
                        }
                    }

                    break;

                case 3:
                case 7:
                    // Page +
                    if (currentPage == null) {
                        painting = false;

                        return;
                    }

                    if (RenderState.getNext() != null) {
                        // Next text finished first
                        break;
                    }

                    // Moving down subtracts step.
                    scroll.y -= step;

                    // The added 4 matches the extra height gotoLastPage also allows for.
                    int pageHeight = currentPage.getCachedHeight() + 4;

                    // The page changes when the whole page fits, or when scroll.y already sat at
                    // the bottom before this step. For a page height of 1000 on a 300-pixel
                    // screen, the bottom is -700; from there a 12-pixel step gives -712, and -712
                    // + 12 matches -700.
                    if ((pageHeight < height) || (scroll.y + step == -pageHeight + height)) {
                        TextPage next = (TextPage) currentPage.nextSibling(currentPage);

                        if (next != null) {
                            document.activeItem = next;
                            scroll.y = 0;
                            RenderState.reset();
                        } else {
                            // be on current page if there is no next one
                            scroll.y += step;
                            // On the last page the step is undone, auto scroll ends and mode 6 is
                            // set; the break still lets the page be drawn below.
                            painting = false;
                            stopAutoScroll();
                            mode = 6;

                            break;
                        }
                    } else if (scroll.y < -pageHeight + height) {
                        // part of page visible
                        scroll.y = -pageHeight + height;
                    }

                    break;

                case 4:

                    // Search mode stays 4 across repaints until the FindForm reports idle or not
                    // found; both fall back to mode 6, and not found also shows a 2-second alert.
                    if (searchState != null) {
                        int status = searchState.state;

                        if (status == FindForm.STATE_IDLE) {
                            mode = 6;
                        } else if (status == FindForm.STATE_NOT_FOUND) {
                            ScreenManager.showAlert(Messages.getString("application.title"),
                                    Messages.getString("textNotFound.msg"), 2000, AlertType.INFO);
                            mode = 6;
                        } else if (status == FindForm.STATE_FOUND) {
                            TextPage page = searchState.currentItem;
                            document.activeItem = page;
                            page.resetLayout();

                            int start = searchState.matchOffset;
                            int length = searchState.searchText.length();
                            TextSegment segment = searchState.currentMatch;
                            pc = segment.createPiece();
                            pc.highlightStart = start;
                            pc.highlightLength = length;
                            // The piece is painted with a null Graphics before highlightY is read;
                            // the scroll adjustment below uses that value.
                            pc.paint(null);

                            int pyPosition = pc.highlightY;
                            int visibleTop = -scroll.y;
                            int visibleBottom = -scroll.y + g.getClipHeight();

                            // A hit within 10 pixels of the top or 20 of the bottom of the clip is
                            // scrolled to 20 pixels below the top, then clamped to the page. For
                            // example, highlightY 400 with scroll 0 and clip 300 gives 400 >= 280,
                            // so scroll.y becomes -380.
                            if ((pyPosition <= (visibleTop + 10)) ||
                                    (pyPosition >= (visibleBottom - 20))) {
                                // Adjust the vertical position of the page to move the highlighted
                                // text into view.
                                scroll.y = -pyPosition + 20;

                                if (scroll.y > 0) {
                                    scroll.y = 0;
                                } else if (scroll.y < (-page.getCachedHeight() + getHeight())) {
                                    scroll.y = -page.getCachedHeight() + height;
                                }
                            }

                            highlightVisible = true;
                        }
                    }

                    break;
            }

            // scroll page
            g.translate(0, scroll.y);

            // Render text
            document.setBaseLines(new Point(0, 0), new Point(width, 0));

            // Paint text
            Rect dc = GraphicsUtils.getBounds(g);
            RenderState.setContext(dc);
            document.paint(g);

            // switch to processed state
            if ((mode != 4) && (mode != 7)) {
                mode = 6;
            }

            // The highlight piece is drawn after the page, so it lies over the page text.
            if (highlightVisible && (pc != null)) {
                // Paint the highlighted text.
                pc.paint(g);
            }
        } catch (Exception e) {
            // ignore 
        }

        // Also reached after any exception in the try, since that is caught and dropped, so a
        // failing paint does not leave the guard set.
        painting = false;
    }

    /**
     * Fills the canvas grey and draws the current message centered, in small bold system font, a
     * third of the way down.
     */
    private void drawLoading(Graphics g) {
        g.setColor(0xCCCCCC);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x000);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.drawString(message, getWidth() / 2, getHeight() / 3, Graphics.TOP | Graphics.HCENTER);
    }

    private void addCancelCommand() {
        cancelCommand = new Command(Messages.getString("cancel.label"), Command.BACK, 10);
        addCommand(cancelCommand);
    }

    /**
     * Removes the cancel command and adds the full menu, with priorities rising from 10 to 90 in
     * the order the commands are added.
     */
    private void addViewerCommands() {
        removeCommand(cancelCommand);
        findCommand = new Command(Messages.getString("find.label"), Command.ITEM, 10);
        addCommand(findCommand);
        increaseFontCommand = new Command(Messages.getString("increaseFontSize.label"),
                Command.SCREEN, 20);
        addCommand(increaseFontCommand);
        decreaseFontCommand = new Command(Messages.getString("decreaseFontSize.label"),
                Command.SCREEN, 30);
        addCommand(decreaseFontCommand);
        autoScrollCommand = new Command(Messages.getString("autoScroll.label"), Command.SCREEN, 40);
        addCommand(autoScrollCommand);
        fullScreenCommand = new Command(Messages.getString("fullScreen.label"), Command.SCREEN, 50);
        addCommand(fullScreenCommand);
        lastPageCommand = new Command(Messages.getString("gotoBegin.label"), Command.SCREEN, 60);
        addCommand(lastPageCommand);
        firstPageCommand = new Command(Messages.getString("gotoEnd.label"), Command.SCREEN, 70);
        addCommand(firstPageCommand);
        closeCommand = new Command(Messages.getString("closeDocument.label"), Command.SCREEN, 80);
        addCommand(closeCommand);
        quitCommand = new Command(Messages.getString("quit.label"), Command.SCREEN, 90);
        addCommand(quitCommand);
    }

    /**
     * Both the timer and the task are dropped, because a java.util.TimerTask that has been
     * scheduled cannot be scheduled again; the next auto-scroll command builds a new pair.
     */
    private void stopAutoScroll() {
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
            autoScrollTimer = null;
            autoScrollTask = null;
        }

        waiting = true;
    }

    /**
     * Called when a menu item is selected.
     *
     * @param command the command that triggered the event.
     * @param displayable the Screen in which the command was activated.
     */
    public synchronized void commandAction(final Command command, final Displayable displayable) {
        // Any command ends auto scroll before being handled, including the auto-scroll command
        // itself, which then restarts it.
        if (mode == 7) {
            mode = 6;
            stopAutoScroll();
        }

        if ((command == closeCommand) || (command == cancelCommand)) {
            // Shows the wait text synchronously before releasing the document and going back to
            // the file list.
            setCommandListener(null);
            mode = 5;
            message = PLEASE_WAIT_TEXT;
            repaint();
            serviceRepaints();
            releaseDocument();
            ScreenManager.clearScreens();
        } else if (command == quitCommand) {
            // Yes closes the application through QuitConfirmAlert; no pops the alert and returns
            // here.
            QuitConfirmAlert confirm = new QuitConfirmAlert(this, Messages.getString("quit.label"),
                    Messages.getString("areYouSure.label"), null, AlertType.CONFIRMATION, Messages.getString("yes.label"),
                    Messages.getString("no.label"));
            ScreenManager.pushScreen(confirm);
        } else if (command == lastPageCommand) {
            gotoLastPage();
            repaint();
            serviceRepaints();
        } else if (command == firstPageCommand) {
            gotoFirstPage();
            repaint();
            serviceRepaints();
        } else if (command == findCommand) {
            // One FindForm is kept for the viewer's lifetime, so its search text and state carry
            // over to later searches.
            if (this.searchState == null) {
                this.searchState = new FindForm("", document);
            }

            // Mode 4 makes every following paint check searchState until it reports idle or not
            // found.
            mode = 4;
            ScreenManager.pushScreen(this.searchState);
        } else if (command == activateCommand) {
            if (Element.focused != null) {
                ((Activatable) Element.focused).activate();
            }

            repaint();
        } else if (command == fullScreenCommand) {
            toggleFullScreen();
            repaint();
        } else if (command == autoScrollCommand) {
            // Auto scroll uses 12-pixel steps at speed 2, so AutoScrollTask repaints every third
            // 300 ms tick, about once every 900 ms.
            stepMode = 0;
            mode = 7;
            scrollSpeed = 2;
            waiting = false;

            if (autoScrollTask == null) {
                autoScrollTask = new AutoScrollTask(this);
            }

            if (autoScrollTimer == null) {
                autoScrollTimer = new Timer();
                autoScrollTimer.scheduleAtFixedRate(autoScrollTask, 300, 300);
            }
        } else if (command == increaseFontCommand) {
            // A font change shows the loading message synchronously, then re-lays out the current
            // page and returns to its top. A false result from stepUp only plays a warning sound.
            message = LOADING_TEXT;
            mode = 5;
            repaint();
            serviceRepaints();

            if (!FontManager.getInstance().stepUp()) {
                ScreenManager.playAlertSound(AlertType.WARNING);
            }

            RenderState.reset();
            document.markDirty();

            TextPage currentPage = document.getCurrentItem();
            currentPage.resetLayout();
            scroll.y = 0;
            mode = 6;
            repaint();
        } else if (command == decreaseFontCommand) {
            // Same sequence as the increase branch, using stepDown.
            message = LOADING_TEXT;
            mode = 5;
            repaint();
            serviceRepaints();

            if (!FontManager.getInstance().stepDown()) {
                ScreenManager.playAlertSound(AlertType.WARNING);
            }

            RenderState.reset();
            document.markDirty();

            TextPage currentPage = document.getCurrentItem();
            currentPage.resetLayout();
            scroll.y = 0;
            mode = 6;
            repaint();
        }
    }

    /**
     * Called when a key is pressed.
     *
     * @param keyCode the pressed key
     */
    public void keyPressed(int keyCode) {
        // Game actions are handled first, and each of the five handled ones returns, so the keypad
        // switch below sees only keys without such an action.
        int action = getGameAction(keyCode);

        switch (action) {
            // up
            case Canvas.UP:

                // In auto scroll, up lowers the speed by one; pressing it at speed 0 stops auto
                // scroll.
                if (mode == 7) {
                    if (scrollSpeed <= 0) {
                        mode = 6;
                        stopAutoScroll();
                    } else {
                        scrollSpeed--;
                    }

                    return;
                }

                setMode(0, 2, 0);
                repaint();
                serviceRepaints();

                return;

            // left
            case Canvas.LEFT:

                if (mode == 7) {
                    stopAutoScroll();
                }

                mode = 6;

                // Left shows the previous page from its top; on the first page (index 0) only the
                // mode changes.
                TextPage currentPage = document.getCurrentItem();

                if (currentPage != null) {
                    int index = currentPage.indexInParent(currentPage);

                    if (index != 0) {
                        document.activeItem = (TextPage) currentPage.previousSibling(currentPage);
                        scroll.y = 0;
                        RenderState.reset();
                        repaint();
                    }
                }

                return;

            // right
            case Canvas.RIGHT:

                if (mode == 7) {
                    stopAutoScroll();
                }

                mode = 6;
                // Right shows the next page from its top.
                currentPage = document.getCurrentItem();

                if (currentPage != null) {
                    int index = currentPage.indexInParent(currentPage);

                    // Does nothing on the last page.
                    if ((index + 1) != currentPage.siblingCount()) {
                        document.activeItem = (TextPage) currentPage.nextSibling(currentPage);
                        scroll.y = 0;
                        RenderState.reset();
                        repaint();
                    }
                }

                return;

            // ok
            case Canvas.FIRE:

                // Fire ends auto scroll if it is running, and otherwise activates the focused
                // element.
                if (mode == 7) {
                    stopAutoScroll();
                } else if (Element.focused != null) {
                    ((Activatable) Element.focused).activate();
                }

                mode = 6;

                return;

            // down
            case Canvas.DOWN:

                // In auto scroll, down raises the speed by one, up to 5, where AutoScrollTask
                // repaints on every tick.
                if (mode == 7) {
                    if (scrollSpeed >= 5) {
                        scrollSpeed = 5;
                    } else {
                        scrollSpeed++;
                    }

                    return;
                }

                setMode(0, 3, 0);
                repaint();
                serviceRepaints();

                return;
        }

        // keypad
        switch (keyCode) {
            case KEY_NUM1:
                // go to the top of the first page
                gotoFirstPage();
                repaint();

                break;

            case KEY_NUM2:
                // up
                setMode(0, 2, 0);
                repaint();

                break;

            case KEY_NUM3:
                // screen up
                setMode(1, 2, 0);
                repaint();

                break;

            case KEY_NUM8:
                // down
                setMode(0, 3, 0);
                repaint();

                break;

            case KEY_NUM9:
                // screen down
                setMode(1, 3, 0);
                repaint();

                break;

            case KEY_NUM0:
                gotoLastPage();
                repaint();

                break;

            case KEY_STAR:
                toggleFullScreen();
                repaint();

                break;
        }
    }

    /**
     * Called repeatedly while a key continues to be pressed.
     *
     * @param keyCode the pressed key
     */
    public void keyRepeated(int keyCode) {
        super.keyRepeated(keyCode);

        // Holding up or down keeps stepping 12 pixels on each repeat event.
        int action = getGameAction(keyCode);

        switch (action) {
            case Canvas.UP:
                setMode(0, 2, 0);
                repaint();

                break;

            case Canvas.DOWN:
                setMode(0, 3, 0);
                repaint();

                break;
        }
    }

    private void gotoFirstPage() {
        // Shows the top of the first child page, with render state reset.
        document.activeItem = (TextPage) document.firstChild();
        scroll.y = 0;
        RenderState.reset();
        mode = 6;
    }

    private void gotoLastPage() {
        TextPage lastPage = (TextPage) document.lastChild();

        // A last page that is not closed is stepped back past once, so landing uses its previous
        // sibling when there is one.
        if (!lastPage.closed) {
            // need to scroll one page up
            Element tmp = lastPage.previousSibling(lastPage);

            // When the last page is unclosed and has no previous sibling, nothing changes.
            if (tmp == null) {
                return;
            } else {
                lastPage = (TextPage) tmp;
            }
        }

        document.activeItem = lastPage;
        // Uses height from the last paint. A cached height of 996 on a 300-pixel canvas gives
        // scroll.y = -(996 + 4) + 300 = -700, the page bottom.
        int pageHeight = lastPage.getCachedHeight() + 4;

        if (pageHeight > height) {
            scroll.y = -pageHeight + height;
        } else {
            scroll.y = 0;
        }

        RenderState.reset();
        mode = 6;
    }

    private void toggleFullScreen() {
        // Flips full-screen mode; mode 6 makes the next paint redraw at the current position.
        fullScreen = !fullScreen;
        setFullScreenMode(fullScreen);
        mode = 6;
    }

    /**
     * Set scrolling mode.
     *
     * @param stepMode step = 1, continous = 0
     * @param mode up = 2, down = 3
     * @param maxSpeed unused
     */
    private void setMode(int stepMode, int mode, int maxSpeed) {
        this.stepMode = stepMode;

        this.mode = mode;
    }

    private void stopPageTimer() {
        // Does nothing when no page timer is running.
        if (pageTimer != null) {
            pageTimer.cancel();
            pageTimer = null;
            pageTimerTask = null;
        }
    }

    /**
     * Closes and releases the document.
     */
    private void releaseDocument() {
        document.closeDocument();
    }

    /**
     * Cancels any outstanding processing and releases the document.
     */
    private void abort(String message) {
        // Stops both timers, disposes the document and resets the font manager; any Throwable from
        // these steps is dropped.
        try {
            stopAutoScroll();
            stopPageTimer();
            document.dispose();
            FontManager.getInstance().reset();
        } catch (Throwable e) {
        }
    }

    /**
     * Handles events from the document and its pages.
     */
    public void process(EventSource source, Event event) {
        if (source instanceof Document) {
            Document document = (Document) source;

            if (event instanceof DocumentLoadedEvent) {
                // Don't do anything here, wait for ProgressEvent
            } else if (event instanceof ProgressEvent) {
                // Loading progress starts an 800 ms refresh timer, stopped when the first page
                // arrives.
                mode = 6;
                pageTimer = new Timer();
                pageTimerTask = new PageTimerTask(this);
                pageTimer.scheduleAtFixedRate(pageTimerTask, 0, 800);
            } else if (event instanceof ParseErrorEvent) {
                // Jump back to previous screen
                if (document.state != 1) {
                    abort("Parser Error");
                }

                ScreenManager.popScreen();
                ScreenManager.showAlert(Messages.getString("error.label"), Messages.getString("fileLoadError.msg"), 5000, AlertType.ERROR);
            } else if (event instanceof AbortEvent) {
                abort("Abort");
            } else if (event instanceof PageAddedEvent) {
                // End timer
                stopPageTimer();
                TextPage page = (TextPage) ((PageAddedEvent) event).target;
                // Add listener as soon as possible, to get
                // PageLoadedEvent
                page.addListener(this);
            }
        } else if (source instanceof TextPage) {
            TextPage page = (TextPage) source;

            if (event instanceof ContentAddedEvent) {
                // Repaint when the current page got new content.
                if (page == document.getCurrentItem()) {
                    refresh();
                }
            } else if (event instanceof PageLoadedEvent) {
                // A loaded page no longer needs watching, so the viewer stops listening to it.
                page.removeListener(this);

                // Repaint if there is no current page yet or this is the current page.
                TextPage currentPage = document.getCurrentItem();
                if ((currentPage == null) || (page == currentPage)) {
                    refresh();
                }

                // The first loaded page installs the viewer menu and then refreshes once more.
                if (!commandsAdded) {
                    commandsAdded = true;
                    addViewerCommands();
                    refresh();
                }
            }
        }
    }

    /**
     * Refreshes the screen.
     */
    void refresh() {
        // Mode 6 repaints the current position without moving it. serviceRepaints waits for that
        // paint, also when called from the PageTimerTask thread.
        mode = 6;
        repaint();
        serviceRepaints();
    }

    int getMode() {
        return mode;
    }

    /**
     * getTimer and setTimer let AutoScrollTask cancel and clear this timer when the viewer leaves
     * mode 7 or is hidden.
     */
    Timer getTimer() {
        return autoScrollTimer;
    }

    void setTimer(Timer timer) {
        autoScrollTimer = timer;
    }

    void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    boolean isWaiting() {
        return waiting;
    }

    short getScrollSpeed() {
        return scrollSpeed;
    }
}
