/*
 * Runs one of many small jobs, chosen by an int tag fixed at construction, against a payload whose
 * expected type depends on that tag. One class serves many callers, such as thread bodies, UI and
 * animation steps, player retries, update checks and login redirects. Some cases post follow-up
 * work: the auto-scroll case and the default case re-post this same instance to keep a loop going,
 * and the stream lookup case posts a DispatchTask to the activity's handler. A payload of the
 * wrong type for its tag fails with ClassCastException.
 */
package app.media;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.ActionMenuView;
import androidx.media3.common.Player;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.draravex.exo.LoginActivity;
import com.draravex.exo.PlayerActivity;
import com.draravex.exo.VisionLoginActivity;

import java.util.ArrayList;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the case in run(); any value other than 0 through 25 falls to the default branch.
     */
    public final int taskType;
    public final Object payload;

    public TaskRunnable(int taskType, Object payload) {
        this.taskType = taskType;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (taskType) {
            case 0: {
                // The lowered priority stays on the calling thread after the wrapped runnable
                // returns.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                Runnable runnable = (Runnable) payload;
                runnable.run();
                return;
            }
            case 1: {
                ActiveResourceTracker tracker = (ActiveResourceTracker) payload;
                // This branch returns only when its thread is interrupted. It blocks on the reference
                // queue and cleans each reference it yields, so it needs a thread of its own.
                while (true) {
                    try {
                        while (true) {
                            Object ref = tracker.referenceQueue.remove();
                            tracker.cleanupReference((ResourceWeakRef) ref);
                        }
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag that InterruptedException cleared, so code
                        // further up the thread can still see it.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
            case 2: {
                final ListAutoScroller autoScroller = (ListAutoScroller) payload;
                final DropDownList listTarget = autoScroller.targetView;
                final RampScroller scroller = autoScroller.scroller;
                // Returning without re-posting is what ends the frame loop below.
                if (!autoScroller.animating) return;

                // Restarts the ramp from the current time; stopTime of -1 keeps the ramp-down
                // check below from firing until a stop time is set.
                if (autoScroller.needsReset) {
                    autoScroller.needsReset = false;
                    long currentTime = AnimationUtils.currentAnimationTimeMillis();
                    scroller.startTime = currentTime;
                    scroller.stopTime = -1;
                    scroller.deltaTime = currentTime;
                    scroller.stopValue = 0.5f;
                }

                // Ends the animation once rampDownDuration has passed after a set stopTime, or as
                // soon as shouldAnimate() reports false.
                if ((scroller.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration) || !autoScroller.shouldAnimate()) {
                    autoScroller.animating = false;
                    return;
                }

                if (autoScroller.needsCancel) {
                    autoScroller.needsCancel = false;
                    long now = SystemClock.uptimeMillis();
                    // Cancel the touch gesture the list is currently tracking
                    MotionEvent e = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                    listTarget.onTouchEvent(e);
                    e.recycle();
                }

                // deltaTime stays 0 only if the reset above never ran, and a delta measured from
                // zero would be meaningless.
                if (scroller.deltaTime == 0) throw new RuntimeException("Cannot compute scroll delta before calling start()");
                long nowTime = AnimationUtils.currentAnimationTimeMillis();
                float value = scroller.valueAt(nowTime);
                long delta = nowTime - scroller.deltaTime;
                scroller.deltaTime = nowTime;
                // The factor -4v²+4v is 0 at v=0 and v=1 and peaks at 1 when v=0.5; e.g. v=0.5, a
                // 16 ms delta and a velocity of 2 give 1×16×2 = 32 pixels.
                float scrollDistance = ((-4 * value * value) + (4 * value)) * delta * (float) scroller.targetVelocity;
                // The int cast truncates toward zero, so a frame worth less than one pixel scrolls
                // nothing.
                autoScroller.listView.scrollListBy((int) scrollDistance);

                // Re-posts itself for the next animation frame; the loop runs until one of the
                // returns above is reached.
                listTarget.postOnAnimation(this);
                return;
            }
            case 3: {
                MultiHandler handler = (MultiHandler) payload;
                // Only reads the handler's target; nothing else happens in this case.
                Object target = handler.target;
                return;
            }
            case 4: {
                final AppContextActivity activity = (AppContextActivity) payload;
                try {
                    activity.onBackPressed();
                    return;
                } catch (IllegalStateException e) {
                    // Only this exact message is swallowed; any other IllegalStateException is
                    // rethrown.
                    if (TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        return;
                    }
                    throw e;
                }
            }
            case 5: {
                final SwitchingDrawable drawable = (SwitchingDrawable) payload;
                // The drawable is redrawn right after the animate call so the change shows.
                drawable.animate(true);
                drawable.invalidateSelf();
                return;
            }
            case 6: {
                final DropDownList dropDown = (DropDownList) payload;
                // The resolver is cleared before the state refresh so the refresh runs without it.
                dropDown.hoverResolver = null;
                dropDown.drawableStateChanged();
                return;
            }
            case 7: {
                ArrayList actions = (ArrayList) payload;
                // Size is read once, so actions appended while the loop runs are not executed
                // here; a throwing action does not stop the ones after it.
                int size = actions.size();
                for (int i = 0; i < size; i++) {
                    CleanupAction action = (CleanupAction) actions.get(i);
                    try {
                        action.execute();
                    } catch (Throwable t) {
                        // ignore
                    }
                }
                return;
            }
            case 8: {
                final ScrollbarFader fader = (ScrollbarFader) payload;
                ValueAnimator valueAnimator = fader.showHideAnimator;
                int state = fader.animationState;
                // State 1 cancels the running animator first, state 2 starts the fade straight
                // away, and any other state leaves the animator untouched.
                if (state != 1) {
                    if (state != 2) return;
                } else {
                    valueAnimator.cancel();
                }
                fader.animationState = 3;
                // Fades from the current animated value down to 0 over 500 ms and marks the state
                // as 3.
                valueAnimator.setFloatValues((Float) valueAnimator.getAnimatedValue(), 0.0f);
                valueAnimator.setDuration(500);
                valueAnimator.start();
                return;
            }
            case 9: {
                PendingUpdater updater = (PendingUpdater) payload;
                updater.update(true);
                return;
            }
            case 10: {
                ScheduledJob job = (ScheduledJob) payload;
                job.perform();
                return;
            }
            case 11: {
                CatchupRequest request = (CatchupRequest) payload;
                final PlayerActivity activity = request.activity;
                int index = request.index;
                long channelNum = request.channelNum;
                // The catch-up request is answered with a fixed message for its channel index and
                // number.
                activity.onCatchupUnavailable(index, channelNum, "Catch-up isn't available for this programme.");
                return;
            }
            case 12:
                ((View) payload).requestFocus();
                return;
            case 13: {
                // Same body as case 14; both restart loading with the client's activity, channel
                // index and load epoch.
                final PlayerWebViewClient client = ((PageLoadCallback) payload).client;
                PlayerActivity.startPlaybackLoad(client.activity, client.channelIndex, client.loadEpoch);
                return;
            }
            case 14: {
                final PlayerWebViewClient client = ((PageLoadCallback) payload).client;
                PlayerActivity.startPlaybackLoad(client.activity, client.channelIndex, client.loadEpoch);
                return;
            }
            // Resolves a stream URL for the current channel off the UI thread. The first catalog
            // entry whose trimmed, lower-cased name equals the channel's is used, skipping empty
            // URLs and those starting with "wv:". For example, " News " matches "news". The result
            // stays empty when the name is null or blank, nothing matches, or any Throwable
            // occurs.
            case 15: {
                StreamLookupJob job = (StreamLookupJob) payload;
                PlayerActivity act = job.activity;
                String name = act.getChannelName(act.channelIndex);
                String resolved = "";
                if (name != null) {
                    try {
                        if (!name.trim().isEmpty()) {
                            ArrayList list = ChannelCatalog.loadChannels(act);
                            String lower = name.trim().toLowerCase();
                            int size = list.size();
                            for (int i = 0; i < size; i++) {
                                ChannelEntry entry = (ChannelEntry) list.get(i);
                                String title = entry.name;
                                String url = entry.streamUrl;
                                if (title != null && title.trim().toLowerCase().equals(lower)
                                        && !url.isEmpty() && !url.startsWith("wv:")) {
                                    resolved = url;
                                    break;
                                }
                            }
                        }
                    } catch (Throwable t) {
                        // a failed lookup leaves the URL empty
                    }
                }
                // The answer goes back through the activity's handler as a DispatchTask tagged 18,
                // even when it is empty.
                act.handler.post(new DispatchTask(this, resolved, 18, false));
                return;
            }
            case 16: {
                RetryMonitor params = (RetryMonitor) payload;
                PlayerActivity act = params.activity;
                // Does nothing unless playback is active and both a player and a current URL
                // exist.
                if (act.isPlaybackActive()) {
                    StreamPlayer player = params.activity.player;
                    if (player != null && params.activity.currentUrl != null) {
                        int state = player.getPlaybackState();
                        // Only retries when the player is not ready and no reconnect is already
                        // scheduled.
                        if (state != Player.STATE_READY && params.activity.reconnectTask == null) {
                            long now = System.currentTimeMillis();
                            // Reset the retry budget once a minute
                            if (now - params.windowStart > 60000) {
                                params.activity.retryCount = 0;
                                params.windowStart = now;
                            }
                            // got403 is cleared before the error handler runs, so this retry is
                            // not handled as a 403.
                            params.activity.got403 = false;
                            PlayerActivity.handlePlayerError(params.activity);
                        }
                    }
                }
                return;
            }
            // Runs the pending item animations in phases. Removals fade out at once. Moves and
            // changes start straight away when there are no removals, and otherwise after
            // removeDuration. Additions wait for removals plus the longer of the move and change
            // durations.
            case 17: {
                final RecyclerView rv = (RecyclerView) payload;
                RecyclerItemAnimator animator = rv.mItemAnimator;
                if (animator != null) {
                    StandardItemAnimator defaultAnim = (StandardItemAnimator) animator;

                    long duration = defaultAnim.removeDuration;
                    ArrayList removals = defaultAnim.pendingRemovals;
                    boolean noRemove = removals.isEmpty();
                    ArrayList moves = defaultAnim.pendingMoves;
                    boolean noMove = moves.isEmpty();
                    ArrayList changes = defaultAnim.pendingChanges;
                    boolean noChange = changes.isEmpty();
                    ArrayList adds = defaultAnim.pendingAdditions;
                    boolean noAdd = adds.isEmpty();

                    if (!noRemove || !noMove || !noAdd || !noChange) {
                        int removeCount = removals.size();
                        for (int i = 0; i < removeCount; i++) {
                            final ListItemHolder rm = (ListItemHolder) removals.get(i);
                            final View v = rm.itemView;
                            final ViewPropertyAnimator animate = v.animate();
                            // Recorded in removeAnimations before the fade starts; the listener
                            // gets the animator and view to finish the removal.
                            defaultAnim.removeAnimations.add(rm);
                            animate.setDuration(duration)
                                    .alpha(0.0f)
                                    .setListener(new RemoveAnimationListener(defaultAnim, rm, animate, v))
                                    .start();
                        }
                        // Cleared only after every removal has started, so each pending holder is
                        // animated once.
                        removals.clear();

                        Runnable moveRunnable;
                        if (!noMove) {
                            // A copy is taken because the pending list is cleared at once and may
                            // fill again before the delayed runner fires; movesList keeps the copy
                            // that is in flight.
                            ArrayList<PendingMove> moveList = new ArrayList<>();
                            moveList.addAll(moves);
                            defaultAnim.movesList.add(moveList);
                            moves.clear();
                            moveRunnable = new PendingAnimationRunner(defaultAnim, moveList, 0);
                            if (noRemove) {
                                moveRunnable.run();
                            } else {
                                // The delayed runner is posted on the first moved item's view.
                                View v = moveList.get(0).holder.itemView;
                                v.postOnAnimationDelayed(moveRunnable, duration);
                            }
                        }

                        Runnable changeRunnable;
                        if (!noChange) {
                            ArrayList<PendingChange> changeList = new ArrayList<>();
                            changeList.addAll(changes);
                            defaultAnim.changesList.add(changeList);
                            changes.clear();
                            changeRunnable = new PendingAnimationRunner(defaultAnim, changeList, 1);
                            if (noRemove) {
                                changeRunnable.run();
                            } else {
                                View v = changeList.get(0).oldHolder.itemView;
                                v.postOnAnimationDelayed(changeRunnable, duration);
                            }
                        }

                        Runnable addRunnable;
                        if (!noAdd) {
                            ArrayList<ListItemHolder> addList = new ArrayList<>();
                            addList.addAll(adds);
                            defaultAnim.additionsList.add(addList);
                            adds.clear();
                            addRunnable = new PendingAnimationRunner(defaultAnim, addList, 2);
                            if (!noRemove || !noMove || !noChange) {
                                long moveDelay = noMove ? 0L : defaultAnim.moveDuration;
                                long changeDelay = noChange ? 0L : defaultAnim.changeDuration;
                                // e.g. removeDuration 120, moveDuration 250 and no changes give
                                // 120 + max(250, 0) = 370 ms before additions start.
                                long totalDelay = (noRemove ? 0L : duration) + Math.max(moveDelay, changeDelay);
                                View v = addList.get(0).itemView;
                                v.postOnAnimationDelayed(addRunnable, totalDelay);
                            } else {
                                addRunnable.run();
                            }
                        }
                    }
                }
                // Cleared on every run, whether or not an item animator was set.
                rv.mPostedAnimatorRunner = false;
                return;
            }
            case 18: {
                CallbackRecord record = (CallbackRecord) payload;
                // Hands the record back to its owner, which dispatches it.
                record.owner.dispatch(record);
                return;
            }
            case 19: {
                final SearchView.SearchAutoComplete autoComplete = (SearchView.SearchAutoComplete) payload;
                // Shows the keyboard only if a request is pending, then clears the flag so the
                // request is handled once.
                if (autoComplete.mHasPendingShowSoftInputRequest) {
                    ((InputMethodManager) autoComplete.getContext().getSystemService("input_method")).showSoftInput(autoComplete, 0);
                    autoComplete.mHasPendingShowSoftInputRequest = false;
                }
                return;
            }
            case 20: {
                final StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) payload;
                // Only calls checkForGaps on the layout manager.
                staggered.checkForGaps();
                return;
            }
            case 21: {
                Toolbar bar = (Toolbar) payload;
                ActionMenuView menuView = bar.mMenuView;
                // Either the menu view or its presenter may be absent; then nothing is shown.
                if (menuView != null) {
                    OverflowMenuPresenter presenter = menuView.mPresenter;
                    if (presenter != null) {
                        presenter.showOverflowMenu();
                    }
                }
                return;
            }
            case 22: {
                UpdateRetryTask retry = (UpdateRetryTask) payload;
                Activity current = OtaUpdater.activityRef.get();
                Activity act = retry.activity;
                // Retries only if the stored activity is still this task's activity and it is not
                // finishing; retryAfterMillis is reset before the new check starts.
                if (current == act && !act.isFinishing()) {
                    OtaUpdater.retryAfterMillis = 0;
                    OtaUpdater.startCheck(act);
                }
                return;
            }
            case 23: {
                final UpdateCheckTask task = (UpdateCheckTask) payload;
                Activity activity = task.activity;
                // Skipped once the activity is finishing; otherwise the activity must implement
                // RefreshableScreen.
                if (!activity.isFinishing()) {
                    ((RefreshableScreen) activity).refresh();
                }
                return;
            }
            case 24: {
                Activity activity = (Activity) payload;
                try {
                    // Prefer the vision login screen when it is bundled
                    Class loginClass;
                    try {
                        // Looked up by name so a failure to load the class can fall back to
                        // LoginActivity.
                        loginClass = Class.forName("com.draravex.exo." + "VisionLoginActivity");
                    } catch (Throwable t) {
                        loginClass = LoginActivity.class;
                    }
                    Intent intent = new Intent(activity, loginClass);
                    intent.addFlags(268468224);
                    activity.startActivity(intent);
                    // The current activity is finished after the login screen is started; any
                    // failure in this block is ignored.
                    activity.finish();
                } catch (Throwable t) {
                    // ignore
                }
                return;
            }
            case 25: {
                DownloadTask dTask = (DownloadTask) payload;
                AlertDialog dialog = (AlertDialog) dTask.progressDialog;
                // A dismiss failure is ignored so the download flag is still cleared and the
                // failure still reported.
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Throwable t) {
                        // ignore
                    }
                }
                OtaUpdater.downloading = false;
                OtaUpdater.onUpdateFailed((Activity) dTask.owner, true);
                return;
            }
            default: {
                // Runs an update check and re-posts itself every 60 seconds on the activity's main
                // handler, so the checks repeat until this task is removed from that handler.
                final VisionLoginActivity visionActivity = (VisionLoginActivity) payload;
                OtaUpdater.startCheck(visionActivity);
                visionActivity.mainHandler.postDelayed(this, 60000L);
                return;
            }
        }
    }

    /**
     * Always builds the type-3 task with the given handler as payload.
     */
    public TaskRunnable(MultiHandler handler, int marker) {
        this.taskType = 3;
        this.payload = handler;
    }
}
