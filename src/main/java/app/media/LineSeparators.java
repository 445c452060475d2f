/*
 * Shared line-feed and CR LF patterns and a line-feed delimiter, created once when the class
 * loads.
 */
package app.media;

public abstract class LineSeparators {
    public static final TextPattern LF = TextPattern.of("\n");
    public static final TextPattern CRLF = TextPattern.of("\r\n");
    public static final TextDelimiter LF_DELIMITER = new TextDelimiter("\n");
}
