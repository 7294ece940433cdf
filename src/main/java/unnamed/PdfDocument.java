package unnamed;

public final class PdfDocument {

  public OperatorList owner;
  private ConnectionInputStream source;

  public PdfDocument(OperatorList owner, ConnectionInputStream source) {
    this.owner = owner;
    this.source = source;
  }

  private PageTreeReader layout;

  /**
   * Built lazily on first call, then cached; with no ROOT entry in the trailer the reader gets
   * only the source.
   */
  public final PageTreeReader getLayout() {
    if (layout == null) {
      PdfDictionary trailer = owner.container;
      PdfDictionary root;
      if ((root = (PdfDictionary) trailer.getObject(PdfName.ROOT)) == null) {
        layout = new PageTreeReader(this, source);
      } else {
        layout = new PageTreeReader(this, root, source);
      }
    }
    return layout;
  }
}
