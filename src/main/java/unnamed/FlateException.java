/*
 * Unchecked exception with an optional message, so callers need not declare it.
 */
package unnamed;

public final class FlateException extends RuntimeException
{

    public FlateException()
    {
    }

    public FlateException(String s)
    {
        super(s);
    }
}
