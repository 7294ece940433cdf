/*
 * Declares a collection of objects that can be reached by position as well as by value: get and
 * removeAt take an index, while remove takes the object itself.
 */
package unnamed;

/**
 * Index-based list that also exposes removal by position.
 */
public interface ObjectList extends ObjectCollection {
  public abstract int size();

  public abstract boolean contains(Object obj);

  public abstract ObjectIterator iterator();

  public abstract boolean remove(Object obj);

  public abstract boolean add(Object obj);

  public abstract void clear();

  public abstract boolean equals(Object obj);

  public abstract int hashCode();

  public abstract Object get(int index);

  public abstract Object removeAt(int index);
}
