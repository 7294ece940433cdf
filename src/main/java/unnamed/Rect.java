package unnamed;

/**
 * Integer rectangle with x, y, width and height.
 */
public final class Rect
{
    public int x;
    public int y;
    public int width;
    public int height;

    public Rect(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Either corner order gives the same rectangle. Example: (5,1) and (2,4) give x=2, y=1, 3 by
     * 3.
     */
    public Rect(Point p1, Point p2)
    {
        if(p1 == null || p2 == null)
        {
            throw new NullPointerException("You must specify all constructor parameters!");
        } else
        {
            x = Math.min(p1.x, p2.x);
            y = Math.min(p1.y, p2.y);
            width = Math.abs(p1.x - p2.x);
            height = Math.abs(p1.y - p2.y);
            return;
        }
    }

    // returns true when both rectangles are non-empty and overlap
    public final boolean isDisjoint(Rect other)
    {
        int i = width;
        int j = height;
        int k = other.width;
        int l = other.height;
        // A rectangle with zero or negative size never overlaps.
        if(k <= 0 || l <= 0 || i <= 0 || j <= 0)
            return false;
        int i1 = x;
        int j1 = y;
        int k1 = other.x;
        int l1 = other.y;
        int i2 = k1 + k;
        int j2 = l1 + l;
        int k2 = i1 + i;
        int l2 = j1 + j;
        // Shared edges do not count as overlap. Example: x 0..10 and x 10..20 give false.
        if(i2 >= k1 && i2 <= i1 || j2 >= l1 && j2 <= j1 || k2 >= i1 && k2 <= k1 || l2 >= j1 && l2 <= l1)
            return false;
        else
            return true;
    }

    public final String toString()
    {
        StringBuffer stringbuffer;
        (stringbuffer = new StringBuffer()).append("Rectangle: (");
        stringbuffer.append(x);
        stringbuffer.append(", ");
        stringbuffer.append(y);
        stringbuffer.append(", ");
        stringbuffer.append(width);
        stringbuffer.append(", ");
        stringbuffer.append(height);
        stringbuffer.append("]");
        return stringbuffer.toString();
    }
}
