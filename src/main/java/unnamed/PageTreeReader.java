/*
 * Reads the page tree under the catalog's Pages entry and flattens it into a list of page leaves
 * in depth-first order. The two-argument constructor starts a new catalog and installs it as the
 * trailer's Root.
 */
package unnamed;

public final class PageTreeReader {
	private PdfDictionary catalog;
	private PdfDocument document;
	private ConnectionInputStream stream;

	public PageTreeReader(PdfDocument document, ConnectionInputStream stream) {
		this.document = document;
		this.catalog = new PdfDictionary();
		this.catalog.putObject(PdfName.TYPE, new CosString("Catalog"));
		this.document.owner.trailer.putObject(PdfName.ROOT, this.catalog);
		this.stream = stream;
	}

	public PageTreeReader(PdfDocument document, PdfDictionary catalog, ConnectionInputStream stream) {
		this.document = document;
		this.catalog = catalog;
		this.stream = stream;
	}

	public final PageNode getPages() {
		PdfDictionary pagesDict = (PdfDictionary)this.catalog.get(PdfName.PAGES);
		return new PageNode(pagesDict, this.stream);
	}

	public final ObjectList getAllPages() {
		ObjectList pages = new ObjectArrayList();
		this.collectLeaves(this.getPages(), pages);
		return pages;
	}

	/**
	 * Appends leaves in child order and recurses into every other child, which must be a PageNode
	 * or the cast fails.
	 */
	private final void collectLeaves(PageNode node, ObjectList leaves) {
		ObjectIterator iterator = node.getKids().iterator();

		while(iterator.hasNext()) {
			Object child;
			if ((child = iterator.next()) instanceof PageLeaf) {
				leaves.add(child);
			} else {
				this.collectLeaves((PageNode)child, leaves);
			}
		}

	}
}
