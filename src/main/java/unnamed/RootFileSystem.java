package unnamed;

/**
 * Handler for PDF files: accepts names ending in ".pdf" and opens them in a DocumentViewer.
 */
public final class RootFileSystem extends FileSystem {

   public RootFileSystem() {
      icon = Messages.loadImage(Messages.getString("App-File-Icon"));
   }

   /**
    * Opens the file folder + name in a new viewer, which loads it.
    */
   public final void setValue(String folder, String name) {
      ScreenManager.pushScreen(new DocumentViewer(new PdfLoader(folder, name, false)));
   }

   public final boolean isSet(String name) {
      return name.toLowerCase().endsWith(".pdf");
   }
}
