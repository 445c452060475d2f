package app.media;

import java.util.regex.Pattern;

/** Splits text at every occurrence of a fixed separator. */
public final class TextPattern {
    private final Pattern pattern;

    private TextPattern(Pattern pattern) {
        this.pattern = pattern;
    }

    /** The pattern for separator taken literally. */
    public static TextPattern of(String separator) {
        return new TextPattern(Pattern.compile(separator, Pattern.LITERAL));
    }

    /** The parts between separators, empty ones included. */
    public String[] split(CharSequence text) {
        return pattern.split(text, -1);
    }
}
