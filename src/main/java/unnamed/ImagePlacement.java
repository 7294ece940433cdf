/*
 * Records an image source placed at x and y with a width and height, exposing the size through
 * getters and a two-line debug string.
 */
package unnamed;

public final class ImagePlacement extends PlacedElement
{
    private float width;
    private float height;
    public ImageSource image;

    public ImagePlacement(float x, float y, float width, float height, ImageSource image)
    {
        // x and y are fields inherited from PlacedElement; width and height are held here.
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.image = image;
    }

    public final float getHeight()
    {
        return height;
    }

    public final float getWidth()
    {
        return width;
    }

    public final String toString()
    {
        StringBuffer stringbuffer;
        (stringbuffer = new StringBuffer()).append("x=" + x + " y=" + y + " width=" + width + " height=" + height + "\n");
        stringbuffer.append("sampled: " + image);
        return stringbuffer.toString();
    }
}
