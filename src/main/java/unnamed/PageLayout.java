/*
 * Collects laid out elements in a singly linked chain of GlyphNode objects and, when an iterator
 * is requested, rearranges that chain into reading order before handing out nodes. append starts
 * the chain with the first element that is not blank text, marking it as line start and anchor,
 * and links later nodes through the tail's insert. The iterator's initializer walks the chain once
 * and splices runs of nodes to earlier positions, changing this layout's head and tail; the moved
 * flag keeps a node from being moved twice.
 */
package unnamed;

/**
 * A linked chain of laid out elements, reordered for reading when iterated.
*/
public final class PageLayout {

	private GlyphNode head;
	private GlyphNode tail;
	  private float topY;
	  private float rightX;
	  // Number of elements appended so far.
	  private int nodeCount;

	  /// class resolution reference
	  public static Class classRef;

	  /**
	   @param rightX
	   @param ytop
	  */
	  public PageLayout(float rightX, float ytop){

		  head = null;
		  tail = null;
		  topY = 0;
		  this.rightX = 0;
		  topY = ytop;
		  this.rightX = rightX;
		  nodeCount = 0;
	  }

	  /**
	   * Put a laid out element into the list. A first element that is blank
	   * text is skipped.
	   * 
	   * @param glyphBlock
	   *            A PlacedElement to insert into the chain.
	  */
	  public final void append( PlacedElement glyphBlock ){
		  GlyphNode mark = new GlyphNode( glyphBlock );
		  // Counts every call, including a blank first element that is dropped below.
		  nodeCount++;
		  if( head == null ){
			  if( !( glyphBlock instanceof TextRun )
					  || !( (TextRun)glyphBlock ).getText().trim().equals( "" ) ){
				  mark.lineStart = true;
				  mark.anchor = true;
				  head = mark;
				  tail = mark;
			  }
		  }
		  else 
			  if( tail.insert( mark ) )
			  tail = mark;
	  }

	  /**
	   * Retrieve a custom iterator for the chain. Creating it reorders the
	   * chain first.
	   * 
	   * @return an iterator over the chain's nodes.
	  */
	  public final ObjectIterator iterator(){
		  return new ObjectIterator(){
			  private GlyphNode cursor;
			  private final PageLayout chain; {
				  chain = PageLayout.this;
				  cursor = null;
				  GlyphNode node = PageLayout.getHead(chain);
				  while( node != null ){
					  try{
						  // advance returns the node to visit next in the chain as rewritten so
						  // far, and null at the end.
						  node = advance( node );
					  }
					  catch( Exception e ){
						  // errors while reordering are ignored
					  }
				  }
				  cursor = PageLayout.getHead( chain );
			  }
			  private final GlyphNode advance( GlyphNode link ){
				  PlacedElement currBox = link.element;
				  GlyphNode nextNode = link.next;
				  if( nextNode == null ){
					  return null;
				  }
				  if( nextNode.lineStart || nextNode.anchor ){
					  PlacedElement boxNext = nextNode.element;
					  float x0 = currBox.x;
					  float y0 = currBox.y;
					  float x1 = boxNext.x;
					  float y1 = boxNext.y;
					  // For kind 0 the test uses the current element's right edge: at x 100 with
					  // width 50, x0 is 150, so a next element at x 20 counts as lying to its
					  // left.
					  if( link.kind == 0 ) x0 += currBox.getWidth();
					  if( !nextNode.moved && y0 <= y1
							  && x0 > x1 ){
						  GlyphNode candidate = findCandidate( nextNode );
						  if( candidate != null ){
							  // HEAD_MARKER means the run from nextNode to the old tail goes
							  // before the whole chain: the old tail links to the old head, link
							  // becomes the tail and nextNode the head.
							  if( candidate == GlyphNode.HEAD_MARKER ){
								  link.next = null;
								  PageLayout.getTail( chain ).next = PageLayout
										  .getHead( chain );
								  PageLayout.setTail( chain, link );
								  PageLayout.setHead( chain, nextNode );
							  }
							  else {
								  // Otherwise that run is inserted right after candidate, and
								  // link, which ends the part left in place, becomes the tail.
								  link.next = null;
								  PageLayout.getTail( chain ).next = candidate.next;
								  candidate.next = nextNode;
								  PageLayout.setTail( chain, link );
							  }
						  }
						  nextNode.moved = true;
					  }
				  }
				  return nextNode;
			  }
			  private final GlyphNode findCandidate( GlyphNode link ){
				  GlyphNode head = PageLayout.getHead( chain );
				  GlyphNode prevAnswer = null;
				  GlyphNode prevHead = null;
				  PlacedElement boxHead = head.element;
				  PlacedElement prevBox = null;
				  float linkBoxY = link.element.y;
				  float linkBoxX = link.element.x;
				  // For kind 1 the element is placed by its horizontal centre: x 40 with width 20
				  // is tested as 50.
				  if( link.kind == 1 ) linkBoxX += link.element.getWidth() / 2.0f;
				  while( link != head ){
					  if( head.anchor ){
						  float y1 = boxHead.y;
						  float x1 = boxHead.x;
						  if( prevBox != null ){
							  float y2 = prevBox.y;
							  float x2 = prevBox.x;
							  if( linkBoxY > y1 && linkBoxY < y2 ){
								  // a large vertical gap means another column
								  if( Math.abs( y1 - y2 ) > PageLayout.getTopY( chain ) * 0.7f ) return prevHead;
								  if( linkBoxX >= Math.min( x2, x1 ) ){
									  prevAnswer = prevHead;
									  if( x1 + boxHead.getWidth() > linkBoxX
											  || x2 + prevBox.getWidth() > linkBoxX )
										  return prevAnswer;
								  }
							  }
						  }
						  else if( linkBoxY >= y1 )
							  prevAnswer = GlyphNode.HEAD_MARKER;
					  }
					  prevHead = head;
					  prevBox = head.element;
					  head = head.next;
					  boxHead = head.element;
				  }
				  return prevAnswer;
		  }
		  public boolean hasNext(){ return cursor != null; }
		  // next returns the GlyphNode itself, not its PlacedElement, and follows the reordered
		  // links.
		  public Object next(){ Object temp = cursor; cursor = cursor.next; return temp; }
		  public void reset(){ }
	  };
	  }


	  public static final GlyphNode getHead( PageLayout layout ){
		  return layout.head;
	  }
	  public static final GlyphNode getTail( PageLayout layout ){
		  return layout.tail;
	  }
	  public static final GlyphNode setTail( PageLayout layout, GlyphNode node ){
		  layout.tail = node;
		  return node;
	  }
	  public static final GlyphNode setHead( PageLayout layout, GlyphNode node ){
		  layout.head = node;
		  return node;
	  }
	    public static final Class classForName(String name){
		   try {
		         return Class.forName(name);
		      }
		      catch( ClassNotFoundException e ){
		         throw new NoClassDefFoundError( e.getMessage() );
		      }
	    }

	    static{NameInterner.internClass(classRef==null?classRef=PageLayout.class:classRef);
	    }


	  /**
	   * topY is the ytop passed to the constructor; findCandidate scales its column gap by it.
	   */
	  public static final float getTopY( PageLayout chain ){
		  return chain.topY;
	  }

	}
