/*
 * Registers indirect references by key in a map, attaching each newly mapped key to this document,
 * and holds the trailer dictionary in a public field.
 */
package unnamed;

public final class CosDocument extends CosBase {

  private NamedObjectMap table = new HashObjectMap();
  private ObjectList list = new ObjectArrayList();
  
  public PdfDictionary trailer;

  public final void register(IndirectRef ref) {
    // References with a null key, or with a key already in the map, are left as they are.
    if (ref.key == null || contains(ref)) {
      return;
    }

    list.remove(ref);

    table.put(ref.key, ref);

    if (ref.key != null) {
      ref.key.attach(this);
    }
  }

  public final boolean contains(IndirectRef obj) {
    return table.get(obj.key) != null;
  }
}
