// Stands in for one of the media engine's (renderer's) value types, passed to ki0 callbacks that the
// app leaves empty; it carries nothing.
package app.media;

public final class lb0 {
}
