/*
 * Integer rectangle with public origin and size fields. It can be built from explicit values or
 * from two corner points, and offers an overlap test and a debug string.
 */
package unnamed;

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

    public Rect(Point p1, Point p2)
    {
        // The corners may come in any order: (5,2) and (1,7) give x=1, y=2, width=4, height=5.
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
    public final boolean intersects(Rect other)
    {
        int w = width;
        int h = height;
        int otherW = other.width;
        int otherH = other.height;
        // A rectangle with zero or negative width or height never overlaps anything.
        if(otherW <= 0 || otherH <= 0 || w <= 0 || h <= 0)
            return false;
        int x1 = x;
        int y1 = y;
        int otherX = other.x;
        int otherY = other.y;
        int otherRight = otherX + otherW;
        int otherBottom = otherY + otherH;
        int right = x1 + w;
        int bottom = y1 + h;
        // Each clause rejects one case: other wholly left of or above this, or this wholly left of
        // or above other. The checks against the origin keep an edge that wrapped past the int
        // limit from counting as a separation. Touching edges do not overlap: this (0,0,10,10)
        // against other (10,0,5,5) gives right 10 <= otherX 10, so the result is false.
        if(otherRight >= otherX && otherRight <= x1 || otherBottom >= otherY && otherBottom <= y1 || right >= x1 && right <= otherX || bottom >= y1 && bottom <= otherY)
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
