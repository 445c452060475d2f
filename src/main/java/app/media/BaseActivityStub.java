/*
 * Gives subclasses a no-argument constructor that passes null to ActivityBase.
 */
package app.media;

public abstract class BaseActivityStub extends ActivityBase {

    protected BaseActivityStub() {
        super(null);
    }
}
