/*
 * Builds a Color from the first three components, each passed through clamp.
 */
package unnamed;

public final class DeviceRgbColorSpace extends ColorSpace {
	public final Color toRgb(float[] value) {
		return new Color(clamp(value[0]),clamp(value[1]),clamp(value[2]));
	}
	public final int getComponentCount() {return 3;}
}
