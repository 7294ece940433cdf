package unnamed;

import java.util.Hashtable;

public final class NameInterner
{
	@SuppressWarnings("unused")
	private NameInterner(String name) {}
	
	private static Hashtable names = new Hashtable();
	/**
	 * The empty name is entered before any lookup, so intern("") returns this instance.
	 */
	private static NameInterner empty = new NameInterner("");
	
	static
	{
		names.put("", empty);
		empty.initialize(null);
	}
	
	
	/**
	 * Finds or creates the name interner for the given class.
	 * */
	public static final synchronized NameInterner internClass(Object type)
	{
		// Interns by the class's full name; the argument must be a Class.
		return intern(((Class)type).getName());
	}
	
	
	/**
	 * Finds or creates the name interner for the given name.
	 * */
	public static final synchronized NameInterner intern(String name)
	{
		// Synchronized, so concurrent callers get the same instance for the same name.
		NameInterner n = (NameInterner) names.get(name);
		if (n == null)
		{
			n = new NameInterner(name);
			names.put(name, n);
		}
		
		return n;
	}
	
	
	public final void initialize(NameInterner parent)
	{
		names.size();
	}
}
