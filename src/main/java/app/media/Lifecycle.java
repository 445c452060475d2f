/*
 * Contract for components that are prepared, stopped and released.
 */
package app.media;

public interface Lifecycle {
    void prepare();

    void stop();

    void release();
}
