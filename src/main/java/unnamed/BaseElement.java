/*
 * Abstract Element subtype that only passes its parent node upward.
 */
package unnamed;

public abstract class BaseElement extends Element
{
    public BaseElement(TreeNode parent)
    {
        super(parent);
    }
}
