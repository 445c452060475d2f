package app.media;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows one Activity's lifecycle. When it has been destroyed without being
 * started again and a matching activity pauses, posts a task to the front of
 * the main thread's queue, at most once.
 */
public final class ActivityLeakGuard implements Application.ActivityLifecycleCallbacks {
	public Activity activity;
	public final int activityHash;
	public boolean started = false;
	public boolean destroyed = false;
	public boolean cleaned = false;
	public Object cachedManager;

	public ActivityLeakGuard(Activity activity) {
		this.activity = activity;
		// Kept so a paused activity can still be matched after the reference is cleared on
		// destroy.
		this.activityHash = activity.hashCode();
	}

	@Override
	public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public final void onActivityStarted(Activity activity) {
		// Only the tracked instance sets this, and it is never reset, so a started activity never
		// triggers the post.
		if (this.activity == activity) {
			started = true;
		}
	}

	@Override
	public final void onActivityResumed(Activity activity) {
	}

	@Override
	public final void onActivityPaused(Activity activity) {
		// Acts only after destroy, only if the activity was never started, and at most once.
		if (!destroyed || cleaned || started) return;
		try {
			Object token = ReflectionCache.tokenField.get(activity);
			// Continues only when the paused activity's token field holds the same object as
			// cachedManager.
			if (token != cachedManager) return;
			if (activity.hashCode() != activityHash) return;
			Object mainThread = ReflectionCache.mainThreadField.get(activity);
			// Posted at the front so it runs before messages already queued on the main thread.
			ReflectionCache.mainHandler.postAtFrontOfQueue(new DispatchRunnable(mainThread, 4, token));
			// Set only after a successful post; if reflection throws, cleaned stays false and a
			// later pause can try again.
			cleaned = true;
			cachedManager = null;
		} catch (Throwable ignored) {
		}
	}

	@Override
	public final void onActivityStopped(Activity activity) {
	}

	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public final void onActivityDestroyed(Activity activity) {
		if (this.activity == activity) {
			// Drops the reference so this guard does not keep the destroyed activity reachable.
			this.activity = null;
			destroyed = true;
		}
	}
}
