package unnamed;

public abstract class CosBase
{
	/** Create a new ObjectWriter object.
	 * */
	public final ObjectWriter createWriter()
	{
		return new ObjectWriter();
	}
	
	/**
	 * This default accepts any visitor and does nothing.
	 */
	@SuppressWarnings({"UnusedParameters", "EmptyMethod"})
	public void accept(OperatorList visitor) {}
}
