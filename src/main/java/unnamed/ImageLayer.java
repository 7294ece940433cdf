/*
 * Shows one image inside its TextPage parent, centred horizontally, with a fixed outer margin of 2
 * and inner margin of 3. recalculate places the node below its previous sibling, or at the top of
 * the container's content. It then calls paint(null) to measure the image height and derives
 * cachedBottom from that height. paint with a real Graphics relies on the cached top, bottom and
 * width that recalculate sets. activate opens an ImageCanvas with the source's image. If no image
 * arrives or anything throws, it falls back to the broken placeholder and shows an alert.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageLayer extends TreeNode implements Activatable {
    private static Image largeImage;
    private static Image brokenImage;
    private ImageSource source = null;
    /**
     * Starts as the large placeholder image, which the static initializer has loaded before any
     * instance exists.
     */
    private Image image = largeImage;
    private TextPage container;
    public static Class classRef;
    
    public ImageLayer(TreeNode parent, ImageSource source) {
        super(parent);
        this.source = source;
        if (source == null)
            this.image = brokenImage;
        // The parent must be a TextPage, or this cast throws ClassCastException.
        this.container = (TextPage) parent;
    }
    
    // With a null Graphics only the image height is measured into cachedHeight.
    public final void paint(Graphics g) {
        int      imgHeight = image.getHeight();
        
        if (g != null) {
            int  iw = getCachedWidth();
            // x is the centre of the content area. Example: getX 10, margins 2 and 3, width 100
            // give 10+5+50=65. HCENTER anchoring then centres the image on that point.
            int  x  = (getX() + getOuterMargin() + getInnerMargin()) + (iw / 2);
            int  y  = getCachedTop() + getInnerMargin() + getOuterMargin();
            int  dX = image.getWidth() / 2;
            Rect vp = GraphicsUtils.getBounds(g);
            
            int top = getCachedTop();
            int bottom = getCachedBottom();
            
            // The node is marked visible when both its top and bottom lie strictly inside the
            // clip, or when it starts above the clip and ends below it.
            if (((top < (vp.y + vp.height)) && (top > vp.y) && (bottom < (vp.y + vp.height)) && (bottom > vp.y)) || ((top < vp.y) && (bottom > (vp.y + vp.height)))) {
                RenderState.markVisible(this);
            }
            
            if (Element.focused == this) {
                g.setColor(0x0000FF);
                
                // The focus rectangle pads the image by the inner margin on every side. Its left
                // edge is x - dX - inner and its width is 2*(inner+dX).
                g.drawRect(x - dX - getInnerMargin(), y - getInnerMargin(), (2 * (getInnerMargin() + dX)), imgHeight + (2 * getInnerMargin()));
            }
            
            g.drawImage(image, x, y, Graphics.TOP | Graphics.HCENTER);
        } else {
            cachedHeight = imgHeight;
        }
    }
    
    public final void recalculate() {
        dirty = false;
        
        // Example: a container width of 240 gives 240 - 2*(2+3) = 230.
        cachedWidth = container.getCachedWidth() - (2 * (getOuterMargin() + getInnerMargin()));
        
        TreeNode n = (TreeNode) previousSibling(this);
        
        if (n != null) {
            cachedTop = n.getCachedBottom();
        } else {
            // With no earlier sibling, the node starts at the container's top plus the container's
            // own margins.
            cachedTop = (container.getCachedTop() + container.getInnerMargin() + container.getOuterMargin());
        }
        
        
        // This must come before the next line, because it stores the image height in cachedHeight.
        // Example: top 100 and image height 30 give cachedBottom 140.
        paint(null);
        cachedBottom = cachedTop + cachedHeight + (2 * (getOuterMargin() + getInnerMargin()));
    }
    
    public final int getOuterMargin() {
        return 2;
    }
    
    public final int getInnerMargin() {
        return 3;
    }
    
    /**
     * A cachedHeight of -1 means the node has not been measured yet. Until then, the estimate is a
     * placeholder image height plus 10 for margins, or 25 if neither placeholder loaded.
     */
    public final int estimateHeight() {
        if (cachedHeight != -1) {
            return cachedHeight;
        } else if (largeImage != null) {
            return largeImage.getHeight() + (2 * (getInnerMargin() + getOuterMargin()));
        } else if (brokenImage != null) {
            return brokenImage.getHeight() + (2 * (getInnerMargin() + getOuterMargin()));
        } else
            return 25;
    }
    
    public final void markDirty() {
        dirty = true;
    }
    
    /**
     * The canvas is pushed before the image is fetched. On failure it is popped only if it is
     * still the top screen, so any screen pushed in between is left alone.
     */
    public final void activate() {
        ImageCanvas ic = null;
        Image       png     = null;
        
        try {
            ic = new ImageCanvas(null, null);
            
            ScreenManager.pushScreen(ic);
            
            if ((png = source.getImage()) != null) {
                ic.setImage(png, false, false);
            } else {
                if (ScreenManager.peekScreen() == ic) {
                    ScreenManager.popScreen();
                }
                
                ScreenManager.showAlert("", Messages.getString("cannotDisplayGraphic.msg"), 2000, AlertType.INFO);
                // Later paints draw the broken placeholder in place of the image.
                this.image = brokenImage;
            }
        } catch (Throwable pe) {
            if (ScreenManager.peekScreen() == ic) {
                ScreenManager.popScreen();
            }
            
            ScreenManager.showAlert("", Messages.getString("cannotDisplayGraphic.msg"), 2000, AlertType.INFO);
            this.image = brokenImage;
        }
    }
    
    public final Point getStart() {
        System.out.println("BlockImage.getStartPoint()");
        
        // The point takes the left edge first and the top (cachedTop) second.
        int  x  = getX();
        int  y  = getCachedTop();
        
        return new Point(x, y);
    }
    
    public final Point getEnd() {
        int x = getX();
        int y = getCachedBottom();
        
        return new Point(x, y);
    }
    
    public final Rect getBounds() {
        int  x      = getX();
        int  y      = getCachedTop();
        // Width and height here include both margins on each side. The result is also stored in
        // the layout field.
        int  width  = getCachedWidth() + (2 * (getInnerMargin() + getOuterMargin()));
        int  height = getCachedHeight() + (2 * (getInnerMargin() + getOuterMargin()));
        layout = new Rect(x, y, width, height);
        return layout;
    }
    
    public final int getX() {
        // Depends only on the container's content x and the container's margins, not on this
        // node's margins.
        return container.getContentX() + container.getInnerMargin() + container.getOuterMargin();
    }
    
    static {
        // classRef is filled on first use, and the class object is passed to
        // NameInterner.internClass.
        NameInterner.internClass((classRef == null) ? (classRef = ImageLayer.class) : classRef);
        largeImage  = Messages.loadImage("/resources/image_large.png");
        brokenImage = Messages.loadImage("/resources/image_large_broken.png");
    }
    
    /**
     * A missing class is rethrown as NoClassDefFoundError with the same message.
     */
    public static final Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
