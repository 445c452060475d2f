package app.media;

/** Text helpers. */
public abstract class Texts {
    /** text followed by the number in decimal. */
    public static String concat(String text, int number) {
        return text + number;
    }
}
