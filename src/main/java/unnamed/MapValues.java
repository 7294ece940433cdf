/*
 * Live values view of a HashObjectMap, delegating iteration, size and containsValue to the map.
 */
package unnamed;

public final class MapValues extends BaseCollection
{

    public MapValues(HashObjectMap map)
    {
        this.map = map;
    }

    public final ObjectIterator iterator()
    {
        return map.newValueIterator();
    }

    public final int size()
    {
        return map.size;
    }

    public final boolean contains(Object obj)
    {
        return map.containsValue(obj);
    }

    private final HashObjectMap map;
}
