/*
 * Abstract base for Processor implementations, adding only a no-argument constructor.
 */
package unnamed;

public abstract class BaseProcessor
    implements Processor
{

    public BaseProcessor()
    {
        new EmptyHandler();
    }
}
