package unnamed;

/**
 * Handler for PDF files: accepts names ending in ".pdf" and opens them in a DocumentViewer.
 */
public final class PdfHandler extends DocumentHandler {

   public PdfHandler() {
      // The icon is null when App-File-Icon is missing or the image fails to load.
      icon = Messages.loadImage(Messages.getString("App-File-Icon"));
   }

   /**
    * Opens the file folder + name in a new viewer, which loads it.
    */
   public final void open(String folder, String name) {
      ScreenManager.pushScreen(new DocumentViewer(new PdfLoader(folder, name, false)));
   }

   public final boolean accepts(String name) {
      // The match ignores case, so "DOC.PDF" is accepted.
      return name.toLowerCase().endsWith(".pdf");
   }
}
