package app.media;

/** TextDelimiter under the name LineSeparators' patterns use: splits at a literal separator. */
public final class TextPattern extends TextDelimiter {

    private TextPattern(String separator) {
        super(separator);
    }

    /** The pattern for separator taken literally. */
    public static TextPattern of(String separator) {
        return new TextPattern(separator);
    }
}
