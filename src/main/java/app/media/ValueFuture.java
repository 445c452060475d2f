/*
 * Marker interface: a Future that adds no methods of its own.
 */
package app.media;

import java.util.concurrent.Future;

public interface ValueFuture extends Future {

}
