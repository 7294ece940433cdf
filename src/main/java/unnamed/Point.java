/*
 * Mutable integer position; copy returns a new Point with the same x and y.
 */
package unnamed;

/**
 * Integer position.
 */
public final class Point {
   public int x;

   public int y;

   public Point(int x, int y) {
      this.x = x;
      this.y = y;
   }

   public static final Point copy(Point p) {
      return new Point(p.x, p.y);
   }
}
