package unnamed;

/**
 * This class represents a color as red, green and blue components.
 */
public final class Color {

    /**
     * The three color components.
     */
    public float red;
    public float green;
    public float blue;
    
    /**
     * Constant. Color black.
     */
    public static final Color BLACK = new Color(0,0,0);
    
    /**
     * Constant. Color white.
     */
    public static final Color WHITE = new Color(1,1,1);

    /**
     * All components start at 0, which is black.
     */
    public Color() {
    }

    public Color(float r, float g, float b) {
        red   = r;
        green = g;
        blue  = b;
    }

    public final String toString() {
    	return new StringBuffer().append("R=").append(red).append(" G=").append(green).append(" B=").append(blue).toString();
    }

}
