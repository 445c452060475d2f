package app.media;

import java.util.Collection;

/**
 * A collection that may hold an element several times, keeping one count per distinct element.
 */
public interface CountingCollection extends Collection {
}
