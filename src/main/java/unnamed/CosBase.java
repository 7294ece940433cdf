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
	 * This default accepts any document and does nothing.
	 */
	@SuppressWarnings({"UnusedParameters", "EmptyMethod"})
	public void accept(CosDocument document) {}
}
