/*
 * A page node in the Document tree that holds its text and its line and image layers. Children may
 * be added only while the page is open. close appends a newline, scans the text once for links to
 * mark on the line layers, and posts PageLoadedEvent. Layout and painting run only after close:
 * the page sits below the document's cached top and paints a white framed box with a shadow, then
 * the children overlapping the visible area.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TextPage extends TreeNode
{
    public static Class loadedClass;
    /**
     * Set by close; addChild requires it false, while paint and recalculate do nothing until it is
     * true.
     */
    public boolean closed;
    /**
     * The buffer the caller passed in, held by reference; close appends to it, detectLinks reads
     * it, and dispose sets it to null.
     */
    private StringBuffer text;

    public TextPage(TreeNode parentNode, StringBuffer stringbuffer)
    {
        super(parentNode);
        closed = false;
        text = null;
        children = new Vector();
        text = stringbuffer;
    }

    /**
     * Paints the frame and then only children whose bounds overlap the visible area.
     */
    public final void paint(Graphics graphics)
    {
        if(!closed)
            return;
        // Layout is brought up to date before its cached top and bottom are read below.
        refreshIfDirty();
        // With outer margin 0 and inner margin 2, a page with top 20 and bottom 120 gives y=22 and
        // height 96. paintFrame then grows the box by 2 on each side back to 20 through 120.
        paintFrame(graphics, getContentX() + getOuterMargin() + getInnerMargin(), cachedTop + getOuterMargin() + getInnerMargin(), getWidth(), getBottom() - getCachedTop() - 2 * (getOuterMargin() + getInnerMargin()));
        for(int i = 0; i < children.size(); i++)
        {
            TreeNode child = (TreeNode)children.elementAt(i);
            child.refreshIfDirty();
            Rect bounds = null;
            if(child instanceof LineLayer)
            {
                bounds = ((LineLayer)child).getBounds();
            } else
            if(child instanceof ImageLayer)
            {
                bounds = ((ImageLayer)child).getBounds();
            }
            // only children overlapping the visible area are painted
            if(visibleArea.intersects(bounds))
                child.paint(graphics);
        }

    }

    /**
     * Fills the given box, enlarged by the inner margin on every side, in white and outlines it in
     * black.
     */
    private final void paintFrame(Graphics graphics, int x, int y, int width, int height)
    {
        graphics.setColor(0xffffff);
        int left = x - getInnerMargin();
        int top = y - getInnerMargin();
        int w = width + 2 * getInnerMargin();
        int h = height + 2 * getInnerMargin();
        graphics.fillRect(left, top, w, h);
        graphics.setStrokeStyle(Graphics.SOLID);
        graphics.setColor(0);
        // drawRect covers w+1 by h+1 pixels, so w-1 and h-1 keep the outline on the filled area.
        graphics.drawRect(left, top, w - 1, h - 1);
        // drop shadow below and to the right of the frame
        graphics.setColor(0x999999);
        // Both strips are offset 2 pixels from the corner so they join at the bottom-right outside
        // the box.
        graphics.fillRect(left + 2, top + h, w, 2);
        graphics.fillRect(left + w, top + 2, 2, h);
    }

    /**
     * Asks each LineLayer in child order and returns the first segment found for i, or null if
     * none has one.
     */
    public final TextSegment segmentAt(int i)
    {
        for(int j = 0; j < children.size(); j++)
        {
            TreeNode child;
            if((child = (TreeNode)childAt(j)) instanceof LineLayer)
            {
                TextSegment textsegment;
                if((textsegment = ((LineLayer)child).segmentAt(i)) != null)
                    return textsegment;
            }
        }

        return null;
    }

    /**
     * A repeated close appends another newline and posts another event, but detectLinks runs only
     * the first time.
     */
    public final void close()
    {
        text.append('\n');
        if(!closed)
            detectLinks();
        closed = true;
        postEvent(new PageLoadedEvent());
    }

    public final void detectLinks()
    {
        String s = text.toString().toLowerCase();
        int linkType = 0;
        int start = -1;
        int end = -1;
        int length = s.length();
        for(int j = 0; j < length; j++)
        {
            char c;
            switch(linkType)
            {
            default:
                break;

            case 0:
                if((c = s.charAt(j)) == '+' || c >= '0' && c <= '9')
                {
                    linkType = 3;
                    start = j;
                } else
                if(c == 'h')
                {
                    if(s.startsWith("http://", j))
                    {
                        linkType = 2;
                        start = j;
                        j += 6;
                    }
                } else
                if(c == 'w' && s.startsWith("www", j))
                {
                    linkType = 1;
                    start = j;
                    j += 2;
                }
                break;

            case 3:
                if(!((c = s.charAt(j)) >= '0' && c <= '9' || c == '(' || c == ')'))
                {
                    end = j;
                    linkType = 0;
                    // A digit run counts only with more than five digits: "+49" ending at a space
                    // has two and is dropped, while "0123456789" is marked.
                    if(hasLongNumber(s.substring(start, end)))
                        addLink(start, end, 3);
                }
                break;

            case 1:
                if(!((c = s.charAt(j)) >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '-' || c == '_' || c == '.' || c == '+' || c == ';' || c == ':' || c == '@' || c == '=' || c == '/' || c == '?' || c == '&' || c == '%' || c == '~'))
                {
                    end = j;
                    linkType = 0;
                    addLink(start, end, 1);
                }
                break;

            case 2:
                if(!((c = s.charAt(j)) >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '-' || c == '_' || c == '.' || c == '+' || c == ';' || c == ':' || c == '@' || c == '=' || c == '/' || c == '?' || c == '&' || c == '%' || c == '~'))
                {
                    end = j;
                    linkType = 0;
                    addLink(start, end, 2);
                }
                break;
            }
        }

        // Handles a run still open when the text ends; after close's appended newline such a run
        // normally ends inside the loop.
        if(linkType != 0)
            if(linkType == 3)
            {
                if(hasLongNumber(s.substring(start, end)))
                    addLink(start, length, linkType);
            } else
            {
                addLink(start, length, linkType);
            }
    }

    /**
     * True once more than five decimal digits appear anywhere in s, ignoring other characters:
     * "(012)345" passes with six digits, "+12345" fails with five.
     */
    private static final boolean hasLongNumber(String s)
    {
        int count = 0;
        for(int i = 0; i < s.length(); i++)
        {
            char c;
            if((c = s.charAt(i)) >= '0' && c <= '9' && ++count > 5)
                return true;
        }

        return false;
    }

    /**
     * Offers the range to each LineLayer in order and stops at the first whose markLink accepts
     * it; if none accepts, nothing is marked.
     */
    private final void addLink(int start, int end, int type)
    {
        for(int i = 0; i < children.size(); i++)
        {
            Element element;
            if((element = (Element)children.elementAt(i)) instanceof LineLayer)
            {
                if(((LineLayer)element).markLink(start, end, type))
                    return;
            }
        }

    }

    public final String getText()
    {
        return text.toString();
    }

    /**
     * The parent must be a Document. Width is the parent's width minus twice the margins, minus 2
     * more, so 240 gives 234. Top is the document's cached top plus its item gap and padding.
     * Bottom is 2 below the last child's bottom, or 19 below top when there are no children, plus
     * a further 2; with top 10 and no children that is 31.
     */
    public final void recalculate()
    {
        if(!closed)
            return;
        dirty = false;
        cachedWidth = parent.getWidth() - 2 * (getOuterMargin() + getInnerMargin());
        cachedWidth += -2;
        Document document = (Document)parent;
        cachedTop = document.getCachedTop() + document.getItemGap() + document.getPadding();
        TreeNode last = null;
        if((last = (TreeNode)lastChild()) != null)
            cachedBottom = last.getBottom() + 0 + 2;
        else
            cachedBottom = cachedTop + 15 + 4;
        cachedBottom += 2;
        cachedHeight = cachedBottom - cachedTop - 4;
        cachedHeight += -2;
        cachedHeight = cachedBottom;
    }

    /**
     * Lays the page out again at once.
     */
    public final void resetLayout()
    {
        markDirty();
        recalculate();
    }

    public final void dispose()
    {
        // The text is released only after the superclass has torn down the node.
        super.dispose();
        text = null;
    }

    /**
     * Together with the inner margin of 2, content is inset 2 pixels on each side in layout and
     * painting.
     */
    public final int getOuterMargin()
    {
        return 0;
    }

    public final int getInnerMargin()
    {
        return 2;
    }

    /**
     * Raises ContentAddedEvent only when the parent accepted the child.
     */
    public final boolean addChild(Element element)
    {
        // Checked before super.addChild, so a closed page is left unchanged and no
        // ContentAddedEvent is posted.
        if(closed)
            throw new IllegalStateException("You can't add object to closed page!");
        boolean flag;
        if(flag = super.addChild(element))
            postEvent(new ContentAddedEvent());
        return flag;
    }

    /**
     * Left edge of the page: the document's left plus its padding and item gap, the same offsets
     * recalculate adds to the top.
     */
    public final int getContentX()
    {
        Document document;
        return (document = (Document)parent).getLeft() + document.getPadding() + document.getItemGap();
    }

    /**
     * Wraps Class.forName, rethrowing a missing class as NoClassDefFoundError with the same
     * message.
     */
    public static final Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Registers the class with NameInterner on load, caching the Class object in loadedClass.
     */
    static 
    {
        NameInterner.internClass(loadedClass == null ? (loadedClass = TextPage.class) : loadedClass);
    }
}
