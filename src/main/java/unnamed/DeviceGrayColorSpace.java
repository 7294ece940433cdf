package unnamed;

public final class DeviceGrayColorSpace extends ColorSpace {
	/**
	 * One grey component, clamped into the valid range.
	 */
	public final Color toRgb(float[] value) {
		// Only the first component is read. An empty array throws.
		float g = clamp(value[0]);
		return new Color(g, g, g);
	}
	public final int getComponentCount() {return 1;}
}
