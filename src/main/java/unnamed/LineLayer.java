/*
 * Holds one line's TextSegment children inside a TextPage, lays them out and paints them.
 * recalculate runs layout in a fixed order: width from the page, top from the previous sibling or
 * the page margins, a paint(null) pass that positions segments and measures height, and then the
 * bottom. markLink splits segments at a range's edges and merges the range into one segment that
 * carries a link type.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LineLayer extends TreeNode
{
    private boolean visible = false;

    static
    {
          NameInterner.internClass(LineLayer.class);
    }

	/**
	 * Vertical space in pixels added below the last segment when measuring height.
	 */
	private static int gap = 5;
    private static int extraGap = 0;
     private TextPage page;

    public LineLayer(TreeNode parent, int fontId)
    {
        super(parent);
        this.fontId = fontId;
        children = new Vector();
        // -1 means not yet measured; estimateHeight falls back to a guess until then.
        cachedHeight = -1;
        // The parent is assumed to be a TextPage; indent and recalculate read its margins and
        // sizes.
        page = (TextPage)parent;
    }
    public final void markDirty()
    {
        dirty = true;
    }

    public final void show(){
    	visible = true;
    }


    public final float lineSpacing(){
        return 1.4F;
    }
    /**
     * Ranges outside the first segment's start or past the last segment's end are refused.
     * Otherwise the segment containing start is split, and so is the segment containing end. The
     * pieces are joined into the start piece, and the rest are removed. For example, segments
     * [0,10) and [10,20) marked 5..15 become [0,5), a linked [5,15), and [15,20).
     */
    public final boolean markLink(int start, int end, int linkType){
        if(children.size() != 0){
            if(start <((TextSegment)firstChild()).startIndex)
                return false;

            if(end > ((TextSegment)lastChild()).startIndex + ((TextSegment)lastChild()).length)
                return false;
        }



        TextSegment startSegment = null;
        TextSegment endSegment   = null;
        TextSegment segment = null;

        for(int i=0;i<children.size();i++){


            segment = (TextSegment) children.elementAt(i);
            int startIndex = segment.startIndex;
            int length     = segment.length;

            if(startSegment == null){

                // When start matches a segment's start, the same iteration goes on to test end, so
                // a one-segment range is found in one pass.
                if (startIndex == start)
                    startSegment = segment;

                else{
                    if((startIndex < start) && ((startIndex+ length) > start)){

                        TextSegment insertedSegment = segment.copy();
                        segment.length          = start - startIndex;
                        insertedSegment.startIndex      = start;
                        insertedSegment.length   = (startIndex+ length - start);
                        startSegment             = insertedSegment;



                        // The split-off tail is inserted right after, so the next iteration visits
                        // it as the start segment and checks end against it.
                        insertChild(insertedSegment,i+1);
                    }

                    continue;

                }
            }

            if ((startIndex + length) == end){
                endSegment = segment;
                break;
            }
            else{
                // The end segment keeps the front part and is inserted before the remainder.
                if ((startIndex < end) && ((startIndex + length ) > end)){

                    endSegment   = segment.copy();
                    segment.startIndex      = end;
                    segment.length   = length - (end - startIndex);
                    endSegment.length        = end - startIndex;

                    insertChild(endSegment,i);

                    // If the split segment was the start segment, the front part now begins the
                    // range. For example, [0,20) marked 0..5 yields a linked [0,5) followed by
                    // [5,20).
                    if (segment == startSegment)
                        startSegment = endSegment;

                    break;
                }
            }
        }

        if (startSegment == null || endSegment == null) return false;

        int startIndex =  indexInParent(startSegment);
        int endIndex   =    indexInParent(endSegment);

        // Stretches the start piece over the whole range, and then deletes every segment after it
        // up to the end piece.
        startSegment.length = endSegment.startIndex + endSegment.length - startSegment.startIndex;

        for(int i =endIndex; i>startIndex; i--)
            children.removeElementAt(i);



        startSegment.linkType = linkType;


       return true;
    }

    /**
     * Returns the segment whose half-open range [startIndex, startIndex+length) contains index, or
     * null.
     */
    public final TextSegment segmentAt(int index){
        for(int i=0; i<children.size(); i++){
            Element obj = childAt(i);

            if(obj instanceof TextSegment){

                TextSegment segment = (TextSegment) obj;

                if(index>=segment.startIndex && index<segment.startIndex+segment.length)
                    return segment;
            }
		 }
    		return null;

    	}

    /**
     * Has two modes. With a null Graphics it is a layout pass: each segment starts where the
     * previous one ended, and cachedHeight is measured. With a Graphics it paints, skipping
     * segments above the clip and stopping at the first one below it. A hidden line returns at
     * once in both modes, so its layout pass leaves cachedHeight unchanged.
     */
    public final void paint(Graphics g){

    	if(!visible) return;

    	Rect clippingRect = null;

    	if(g!=null)
    		clippingRect = this.visibleArea;

    	int borderWidth	  = this.borderWidth();
    	int borderInset   = this.borderInset();
    	int x =  indent() + borderWidth + borderInset;
    	int y =  getCachedTop() + borderWidth + borderInset+extraGap;


    	Point startPosition = new Point(x,y);

			for(int i=0; i<children.size(); i++)
    		{
			Element element = (Element)children.elementAt(i);
    			if(!(element instanceof TextSegment)) continue;
    			TextSegment segment = (TextSegment) element;


			if(g!=null)
    		{
				int startY = segment.startPosition.y;
				int endY = segment.endPosition.y + segment.currentFont().getHeight();
				int clippingStartY = clippingRect.y;
				int clippingEndY = clippingRect.y + clippingRect.height;
    			if(endY < clippingStartY) continue;
				if(startY > clippingEndY) break;
    			// Link segments are registered with RenderState only if they lie wholly inside the
    			// clip's vertical range or span all of it.
    			if(segment.linkType != 0)
             if(((startY < clippingEndY)&&(startY > clippingStartY))&&((endY<clippingEndY)&&(endY>clippingStartY))
                      ||((startY < clippingStartY)&&(endY>clippingEndY)))
                            RenderState.markVisible(segment);

    		}
    		else
    		{
    			segment.startPosition = startPosition;
    		}
			segment.paint(g);

    		if(g==null)
    			startPosition = Point.copy(segment.endPosition);

    	}

    		if(g==null)
    		{
    			// Height runs from the line's top to the last segment's end, plus the gap and that
    			// segment's font height.
    			startPosition.y+=gap;
    			if(children.size()!=0)
    			startPosition.y+=((Element)children.lastElement()) .currentFont().getHeight();
    			this.cachedHeight = startPosition.y - y;
			}

    }

    public final void dispose(){
    	if(children != null){
    		children.removeAllElements();
    		children = null;
    	}
    }


    /**
     * Must run after the previous sibling has been recalculated, since its bottom becomes this
     * line's top.
     */
    public final void recalculate(){

    	this.dirty = false;

    	this.cachedWidth = page.getCachedWidth() -
    	2*( this.borderInset() + this.borderWidth() );

    	TreeNode sibling = (TreeNode) previousSibling(this);
    	if(sibling!= null)
    		this.cachedTop = sibling.getCachedBottom();
    	else
    		this.cachedTop = page.getCachedTop()+page.getOuterMargin()+page.getInnerMargin();


    	this.paint(null);

    	// The bottom adds both borders and insets to the measured height.
    	this.cachedBottom =
    		this.cachedTop + this.cachedHeight +
    		2*( this.borderWidth() + this.borderInset() );
    }

    public final int borderWidth()
    { return 1; }

    public final int borderInset()
    { return 0; }

    public final int indent()
    {
    	return page.getContentX() +
    	page.getInnerMargin() +
    	page.getOuterMargin() ;
	}


    public final int estimateHeight(){
		// Before measurement the estimate is 50 per child; for example, 3 segments give 150.
		if(this.cachedHeight != -1)
			return this.cachedHeight;
		else
			return children.size()*50;
	}

    public final Rect getBounds(){

    	// Stores the rectangle in the inherited layout field as well as returning it.
    	return super.layout =
    		new Rect(
    				this.indent(),
    				this.getCachedTop(),
    				this.getCachedWidth()+2*( this.borderInset() + this.borderWidth() ),
    				this.getCachedHeight() +2*( this.borderInset() + this.borderWidth() )
    		);
    }

}
