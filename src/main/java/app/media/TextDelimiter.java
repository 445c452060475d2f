package app.media;

import java.util.ArrayList;
import java.util.List;

/** Splits text at every occurrence of a delimiter string. */
public class TextDelimiter {
    public final String delimiter;

    public TextDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }

    /** The parts between delimiters, empty ones included. */
    public List<String> split(String text) {
        ArrayList<String> parts = new ArrayList<>();
        int start = 0;
        for (int end; (end = text.indexOf(delimiter, start)) >= 0; start = end + delimiter.length()) {
            parts.add(text.substring(start, end));
        }
        parts.add(text.substring(start));
        return parts;
    }
}
