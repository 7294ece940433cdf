/*
 * Base for tree nodes that keep their children in a Vector and cache their geometry. The cache
 * getters call the subclass's recalculate whenever the node is dirty or the requested value is
 * unset; addChild sets the flag and markDirty spreads it down the subtree. The sibling helpers
 * search the parent's child vector, and dispose tears the subtree down recursively.
 */
package unnamed;

import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Tree node whose top, bottom, width and height are cached and recomputed lazily by the subclass's
 * recalculate(); -1 in any cache field means not yet computed.
 */
public abstract class TreeNode extends Element { 
	public int cachedTop = -1; 
	public int cachedBottom = -1; 
	/**
	 * Starts true, so the first getter call always triggers recalculate.
	 */
	public boolean dirty = true; 
	public Rect layout = null; 
	/**
	 * Null until assigned; addChild and insertChild need it non-null, while the child lookups
	 * treat null as no children.
	 */
	public Vector children = null; 
	public int cachedWidth = -1; 
	public int cachedHeight = -1; 

	public TreeNode (TreeNode parent) { 
		super(parent); 
	} 
	public final void refreshIfDirty () { 
		if (dirty) recalculate(); 
	}  

	/**
	 * Recurses before setting its own flag; a node whose child vector is null returns at once with
	 * its flag unchanged.
	 */
	public void markDirty () { 
		if (children == null) return; 
		for (int i = 0; i < children.size(); i++) { 
			TreeNode childElement = (TreeNode) children.elementAt(i); 
			childElement.markDirty(); 
		} 
		dirty = true; 
	}  

	/**
	 * Disposes children depth-first, then drops the vector, so afterwards lookups return null and
	 * addChild fails on the null vector.
	 */
	public void dispose () { 
		if (children != null) { 
			int childCount = children.size(); 
			for (int i = 0; i < childCount; i++) { 
				TreeNode kid = (TreeNode) children.elementAt(i); 
				kid.dispose(); 
			} 
			children.removeAllElements(); 
			children = null; 
		}  
	}  

	abstract public void recalculate (); 

	public final int getCachedHeight () { 
		if ((dirty || (cachedHeight == - 1))) recalculate(); 
		return cachedHeight; 
	}  
	public final int getCachedBottom () { 
		if ((dirty || (cachedBottom == - 1))) recalculate(); 
		return cachedBottom; 
	} 
	/**
	 * Not final, unlike the other getters, so a subclass may supply the top differently.
	 */
	public int getCachedTop () { 
		if ((dirty || (cachedTop == - 1))) recalculate(); 
		return cachedTop; 
	}
  
	public final int getCachedWidth () { 
		if ((dirty || (cachedWidth == - 1))) recalculate(); 
		return cachedWidth; 
	} 
	/**
	 * Content width, kept in the width cache.
	 */
	public final int getWidth () { 
		return getCachedWidth(); 
	} 
	/**
	 * Bottom y, kept in the bottom cache.
	 */
	public final int getBottom () { 
		return getCachedBottom(); 
	} 
	/**
	 * Returns the cached height when set, otherwise sums the children's heights recursively; a node
	 * without a child vector and no cached height fails on the null vector.
	 */
	public int estimateHeight () { 
		if (cachedHeight != - 1) return cachedHeight; 
		int result = 0; 
		for (int i = 0; i < children.size(); i++) { 
			TreeNode itm = (TreeNode) children.elementAt(i); 
			result += itm.estimateHeight(); 
		} 
		return result; 
	} 
	/**
	 * Marks the node dirty even when the child is rejected as already present, which
	 * Vector.contains judges by equals.
	 */
	public boolean addChild (Element child) { 
		dirty = true; 
		if (children.contains(child)) return false; 
		children.addElement(child); 
		return true; 
	} 
	/**
	 * Unlike addChild, checks for no duplicates and does not mark the node dirty.
	 */
	public final void insertChild (Element child, int index) { 
		children.insertElementAt(child, index); 
	}
	public final Element childAt (int n) { 
		if (children == null) return null; 
		if ((n < 0) || (n >= children.size())) return null; 
		return (Element) children.elementAt(n); 
	}
	public final Element firstChild () { 
		if (children == null) return null; 
		if (children.size() == 0) return null; 
		return (Element) children.elementAt(0); 
	}  
	public final Element lastChild () { 
		if (children == null) return null; 
		int count = 0; 
		if ((count = children.size()) == 0) return null; 
		return (Element) children.elementAt(count - 1); 
	}  
	/**
	 * Searches this node's parent's children, not node's own parent, so node must be a sibling;
	 * returns null for the last child.
	 */
	public final Element nextSibling (Element node) { 
		if (!parent.children.contains(node)) throw
			new NoSuchElementException ( "Parent object does't contains next sibling. obj:" + 
				node.getClass().getName() ); 
		int idx = 0; 
		if ((idx = parent.children.indexOf(node)) == parent.children.size() - 1) return null; 
		return parent.childAt(idx + 1); 
	}  
	public final Element previousSibling (Element node) { 
		if (!parent.children.contains(node)) throw
			new NoSuchElementException ( "Parent object does't contains prev sibling. obj: " + 
				node.getClass().getName() ); 
		int idx = 0; 
		if ((idx = parent.children.indexOf(node)) == 0) return null; 
		return parent.childAt(idx - 1); 
	}  
	/**
	 * Uses the given node's own parent, unlike the sibling helpers.
	 */
	public final int indexInParent (Element node) { 
		if (!node.parent.children.contains(node)) throw
			new NoSuchElementException ( "Parent object does't contains index. obj:" + 
				node.getClass().getName() ); 
		return node.parent.children.indexOf(node); 
	}  
	/**
	 * Counts the parent's children, this node included.
	 */
	public final int siblingCount () { 
		return parent.children.size(); 
	} 
	static {
		NameInterner.internClass(TreeNode.class);
	}

}
