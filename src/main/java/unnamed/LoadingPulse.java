package unnamed;

/**
 * Grey levels the "Loading" label pulses through.
 */
public final class LoadingPulse {
	/**
	 * R, G and B rise together, and eight steps lead from pulseMin to pulseMax.
	 */
	public static final int pulseStep = 0x111111;
	public static final int pulseMin = 0x000000;
	public static final int pulseMax = 0x888888;
}
