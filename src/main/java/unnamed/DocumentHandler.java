package unnamed;

/**
 * File-type handler shown by the file browser: accepts file names and opens the accepted files.
 */
public abstract class DocumentHandler extends FileHandler {
}
