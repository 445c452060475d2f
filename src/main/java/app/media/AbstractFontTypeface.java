package app.media;

/**
 * Abstract and declares nothing; every member comes from MpegTables.
 */
public abstract class AbstractFontTypeface extends MpegTables {
}
