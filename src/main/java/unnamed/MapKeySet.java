/*
 * Live key view of a HashObjectMap: iteration, size, membership tests and clear all go straight to
 * the map.
 */
package unnamed;

public final class MapKeySet extends BaseSet
{

    public MapKeySet(HashObjectMap map)
    {
        this.map = map;
    }

    public final ObjectIterator iterator()
    {
        return map.newKeyIterator();
    }

    public final int size()
    {
        return map.size;
    }

    public final boolean contains(Object obj)
    {
        return map.containsKey(obj);
    }

    public final void clear()
    {
        map.clear();
    }

    private final HashObjectMap map;
}
