/*
 * Wraps an ObjectList and mirrors every add, remove, removeAt and clear into a PdfArray, so the
 * PDF-side array follows the Java list. Reads, equality and hashing go to the wrapped list alone.
 */
package unnamed;

public final class ObservedCollection implements ObjectList {

	private PdfArray recorder;

	private ObjectList delegate;

	public ObservedCollection(ObjectList delegate, PdfArray recorder)
	{
		this.delegate = delegate;
		this.recorder = recorder;
	}
	public final int size()
	{
		return delegate.size();
	}
	public final boolean contains(Object item)
	{
		return delegate.contains(item);
	}
	public final ObjectIterator iterator() 
	{
		return delegate.iterator();
	}
	/**
	 * Strings are recorded as CosString and any other item must be a PdfResource, recorded as its
	 * dictionary; the recorder changes before the list.
	 */
	public final boolean add(Object item) 
	{
		if(item instanceof String)
		{
			recorder.add (new CosString(((String) item)));
		} else	
			recorder.add (((PdfResource) item).getDictionary());

		return delegate.add(item);
	}

	public final boolean remove(Object item)
	{
		if(item instanceof String)
			recorder.remove ((new CosString(((String) item))));
		else 
			recorder.remove (((PdfResource) item).getDictionary());

		return delegate.remove(item);
	}

	public final void clear() 
	{
		delegate.clear();
		recorder.clear();
	}

	public final boolean equals(Object other) {
		return delegate.equals(other);
	}
	public final int hashCode()
	{
		return delegate.hashCode();
	}

	public final Object get(int index) {
		return delegate.get(index);
	}
	public final Object removeAt(int index) 
	{
		// Indices are shared, so the recorder and list must hold items in the same order.
		recorder.removeAt (index);
		return delegate.removeAt(index);
	}

}
