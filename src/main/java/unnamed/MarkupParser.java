package unnamed;

/**
 * Pull parser as seen by XmlParseException: it can describe its current position.
 */
public interface MarkupParser {

   public String getPosition();
}
