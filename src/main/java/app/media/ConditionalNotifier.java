/*
 * Runnable that completes a CountdownState with a stored argument once the state's remaining count
 * reaches zero. Mode 0 only checks the count. Any other mode first decrements it, so only the call
 * that moves it from 1 to 0 completes the state.
 */
package app.media;

public final class ConditionalNotifier implements Runnable {
    public final int mode;
    public final CountdownState target;
    public final Object argument;

    public ConditionalNotifier(CountdownState state, Object param, int mode) {
        this.mode = mode;
        this.target = state;
        this.argument = param;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                CountdownState state = this.target;
                if (state.remaining == 0) {
                    state.complete(this.argument);
                }
                break;
            }

            default: {
                CountdownState state = this.target;
                // For remaining 1 this gives 0 and completes. Starting from 0 gives -1, and later
                // decrements never reach 0.
                int count = --state.remaining;
                if (count == 0) {
                    state.complete(this.argument);
                }
                break;
            }

        }
    }
}
