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

	private static int gap = 5;
    private static int extraGap = 0;
     private TextPage layout;

    public LineLayer(TreeNode tree, int xOffset)
    {
        super(tree);
        this.fontId = xOffset;
        children = new Vector();
        cachedHeight = -1;
        layout = (TextPage)tree;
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
    public final boolean setRange(int xOffset, int ch, int len){
        if(children.size() != 0){
            if(xOffset <((TextSegment)firstChild()).startIndex)
                return false;

            if(ch > ((TextSegment)lastChild()).startIndex + ((TextSegment)lastChild()).length)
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

                if (startIndex == xOffset)
                    startSegment = segment;

                else{
                    if((startIndex < xOffset) && ((startIndex+ length) > xOffset)){

                        TextSegment insertedSegment = segment.copy();
                        segment.length          = xOffset - startIndex;
                        insertedSegment.startIndex      = xOffset;
                        insertedSegment.length   = (startIndex+ length - xOffset);
                        startSegment             = insertedSegment;



                        insertChild(insertedSegment,i+1);
                    }

                    continue;

                }
            }

            if ((startIndex + length) == ch){
                endSegment = segment;
                break;
            }
            else{
                if ((startIndex < ch) && ((startIndex + length ) > ch)){

                    endSegment   = segment.copy();
                    segment.startIndex      = ch;
                    segment.length   = length - (ch - startIndex);
                    endSegment.length        = ch - startIndex;

                    insertChild(endSegment,i);

                    if (segment == startSegment)
                        startSegment = endSegment;

                    break;
                }
            }
        }

        if (startSegment == null || endSegment == null) return false;

        int startIndex =  indexInParent(startSegment);
        int endIndex   =    indexInParent(endSegment);

        startSegment.length = endSegment.startIndex + endSegment.length - startSegment.startIndex;

        for(int i =endIndex; i>startIndex; i--)
            children.removeElementAt(i);



        startSegment.mode = len;


       return true;
    }

    public final TextSegment segmentAt(int xcoordinate){
        for(int i=0; i<children.size(); i++){
            Element obj = (Element) childAt(i);

            if(obj instanceof TextSegment){

                TextSegment segment = (TextSegment) obj;

                if(xcoordinate>=segment.startIndex && xcoordinate<segment.startIndex+segment.length)
                    return segment;
            }
		 }
    		return null;

    	}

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
    			if(segment.mode != 0)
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


    public final void recalculate(){

    	this.dirty = false;

    	this.cachedWidth = layout.getCachedWidth() -
    	2*( this.borderInset() + this.borderWidth() );

    	TreeNode sibling = (TreeNode) previousSibling(this);
    	if(sibling!= null)
    		this.cachedTop = sibling.getCachedBottom();
    	else
    		this.cachedTop = layout.getCachedTop()+layout.getOuterMargin()+layout.getInnerMargin();


    	this.paint(null);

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
    	return layout.getContentX() +
    	layout.getInnerMargin() +
    	layout.getOuterMargin() ;
	}


    public final int estimateHeight(){
		if(this.cachedHeight != -1)
			return this.cachedHeight;
		else
			return children.size()*50;
	}

    public final Rect getBounds(){

    	return super.layout =
    		new Rect(
    				this.indent(),
    				this.getCachedTop(),
    				this.getCachedWidth()+2*( this.borderInset() + this.borderWidth() ),
    				this.getCachedHeight() +2*( this.borderInset() + this.borderWidth() )
    		);
    }

}
