/*
 * Runs TaskRunnable with each kind code it handles, passing the payload that kind expects, and
 * checks the effect on threads, views, drawables, animators and activities. Frames come from a
 * paused Choreographer advanced by the idle helper, so animation timing moves in 16 ms steps. Each
 * test builds its own objects, and the activity field supplies a window for views to be attached
 * to.
 */
package app.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {
    /**
     * Lets a test make onBackPressed throw a chosen exception; with none set, the call falls
     * through to Activity and the activity finishes.
     */
    public static class BackActivity extends AppContextActivity {
        RuntimeException backError;

        @Override
        public void onBackPressed() {
            if (backError != null) throw backError;
            super.onBackPressed();
        }
    }

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);   // one frame each 16 ms of idle()
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    private static void run(int kind, Object payload) {
        new TaskRunnable(kind, payload).run();
    }

    private static void idle(long ms) {
        // Rounds up to whole frames: idle(20) runs two 16 ms steps, 32 ms, and idle(250) runs 16
        // steps, 256 ms.
        for (long t = 0; t < ms; t += 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    private View attach(View v) {
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(v, 200, 200);
        // One frame lets the view be laid out at 200 by 200 before a test uses it.
        idle(16);
        return v;
    }

    @Test
    public void backgroundPriorityAndReferenceCleanup() throws Exception {
        int[] priority = {0};
        // Kind 0 runs the Runnable at thread priority 10, Process.THREAD_PRIORITY_BACKGROUND.
        run(0, (Runnable) () -> priority[0] = Process.getThreadPriority(Process.myTid()));
        assertEquals(10, priority[0]);

        ActiveResourceTracker tracker = new ActiveResourceTracker();
        ResourceWeakRef ref = new ResourceWeakRef("k", new Object(), tracker.referenceQueue);
        tracker.activeRefs.put("k", ref);
        // Kind 1 keeps looping on the tracker's reference queue, so it runs on its own daemon
        // thread; enqueueing the ref makes it remove key k.
        Thread cleaner = new Thread(new TaskRunnable(1, tracker));
        cleaner.setDaemon(true);
        cleaner.start();
        ref.enqueue();
        // Polls up to 500 times every 10 ms, 5 s in all, since the removal happens on the other
        // thread.
        for (int i = 0; i < 500 && tracker.activeRefs.containsKey("k"); i++) Thread.sleep(10);
        assertFalse(tracker.activeRefs.containsKey("k"));
        cleaner.interrupt();   // at shutdown the cleaner ends
        cleaner.join(2000);
        assertFalse(cleaner.isAlive());
    }

    private static int offset(DropDownList list) {
        View first = list.getChildAt(0);
        // Scroll offset in pixels, taking every row to be as tall as the first: position times
        // height minus the first row's top.
        return list.getFirstVisiblePosition() * first.getHeight() - first.getTop();
    }

    @Test
    public void autoScrollFollowsRampRepostsAndStops() {
        DropDownList list = new DropDownList(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(100, "row")));
        attach(list);
        ListAutoScroller scroller = new ListAutoScroller(list);
        RampScroller ramp = scroller.scroller;
        long now = SystemClock.uptimeMillis();
        scroller.animating = true;
        ramp.targetVelocity = 2;
        ramp.startTime = now - 1000;   // ramp up done: value 0.5, full speed
        // 16 ms since the last step at target velocity 2 gives the 32 px asserted below.
        ramp.deltaTime = now - 16;
        // Kind 2 scrolls one step and reposts itself while animating.
        run(2, scroller);
        assertEquals(32, offset(list));
        idle(20);   // the reposted step scrolls on
        assertTrue(offset(list) > 32);

        // With no ramp-down time and the stop time set to now, the next frame ends the scroll and
        // clears animating.
        ramp.rampDownDuration = 0;
        ramp.stopTime = SystemClock.uptimeMillis();   // ramp-down over by the next frame
        idle(20);
        assertFalse(scroller.animating);

        ListAutoScroller unstarted = new ListAutoScroller(list);
        unstarted.animating = true;
        unstarted.scroller.targetVelocity = 1;
        // The ramp of a fresh scroller was never started, so computing the delta throws.
        RuntimeException e = assertThrows(RuntimeException.class, () -> run(2, unstarted));
        assertEquals("Cannot compute scroll delta before calling start()", e.getMessage());
    }

    @Test
    public void hoverResolverHoldsDrawableStateUntilItRuns() {
        DropDownList list = new DropDownList(activity);
        // The drawable must report itself stateful, or the view would not push state changes into
        // it.
        Drawable bg = new ColorDrawable() {
            @Override
            public boolean isStateful() {
                return true;
            }
        };
        list.setBackground(bg);
        list.hoverResolver = new TaskRunnable(6, list);
        // While hoverResolver is set, pressing the list does not reach the drawable's state.
        list.setPressed(true);
        assertFalse(Arrays.stream(bg.getState()).anyMatch(s -> s == android.R.attr.state_pressed));
        // Kind 6 clears hoverResolver and refreshes the drawable state, so pressed shows up.
        list.hoverResolver.run();
        assertNull(list.hoverResolver);
        assertTrue(Arrays.stream(bg.getState()).anyMatch(s -> s == android.R.attr.state_pressed));
    }

    @Test
    public void backSwallowsOnlyTheSavedStateError() {
        BackActivity back = Robolectric.setupActivity(BackActivity.class);
        back.backError = new IllegalStateException("Can not perform this action after onSaveInstanceState");
        // Kind 4 swallows the IllegalStateException with the saved-state message and rethrows any
        // other one.
        run(4, back);
        back.backError = new IllegalStateException("other");
        assertThrows(IllegalStateException.class, () -> run(4, back));
        back.backError = null;
        run(4, back);
        assertTrue(back.isFinishing());
    }

    @Test
    public void switchingDrawableCrossFades() {
        SwitchingDrawable d = new SwitchingDrawable();
        d.current = new GradientDrawable();
        d.last = new GradientDrawable();
        // With 100 ms of the 200 ms fade left, current gets alpha 128 and last gets 127, which add
        // up to 255.
        d.fadeEnd = SystemClock.uptimeMillis() + 100;   // half of the 200 ms fade left
        run(5, d);
        assertEquals(128, d.current.getAlpha());
        assertEquals(127, d.last.getAlpha());
        SystemClock.sleep(100);
        // Past the fade end, current is fully opaque and last is dropped.
        run(5, d);
        assertEquals(255, d.current.getAlpha());
        assertNull(d.last);
    }

    @Test
    public void postedWorkRuns() {
        ArrayList<String> done = new ArrayList<>();
        CleanupAction failing = () -> {
            throw new IllegalStateException();
        };
        // Kind 7 runs every action in list order; the failing one does not stop the one after it.
        run(7, new ArrayList<>(Arrays.asList((CleanupAction) () -> done.add("a"), failing, () -> done.add("b"))));
        // Kinds 9, 10 and 18 call their payload's single method: the updater gets true, and the
        // record's callback gets the record, whose value is x.
        run(9, (PendingUpdater) posted -> done.add("update " + posted));
        run(10, (ScheduledJob) () -> done.add("job"));
        CallbackRecord record = new CallbackRecord(r -> done.add("dispatch " + r.value), "x");
        run(18, record);
        assertEquals(Arrays.asList("a", "b", "update true", "job", "dispatch x"), done);

        View view = attach(new View(activity));
        view.setFocusable(true);
        // Kind 12 gives focus to an attached, focusable view.
        run(12, view);
        assertTrue(view.isFocused());
    }

    @Test
    public void scrollbarFadesOutOnlyWhenShowing() {
        ColorDrawable thumb = new ColorDrawable(0xff000000);
        ScrollbarFader fader = new ScrollbarFader(thumb);
        fader.showHideAnimator.setDuration(500);
        fader.showHideAnimator.start();
        // State 1 with the animator already running is a fade-in in progress.
        fader.animationState = 1;
        idle(250);
        run(8, fader);   // cancels the fade-in half way, fades out from there
        // 608 ms of frames later the thumb alpha is 0 and the state is back to 0.
        assertEquals(3, fader.animationState);
        idle(600);
        assertEquals(0, thumb.getAlpha());
        assertEquals(0, fader.animationState);
        thumb.setAlpha(255);
        run(8, fader);   // hidden: nothing to fade
        idle(600);
        assertEquals(255, thumb.getAlpha());
    }

    private ListItemHolder holder(RecyclerView rv, float alpha) {
        View v = new View(activity);
        v.setAlpha(alpha);
        // Each holder's view becomes a child of the RecyclerView with the alpha the test gives it.
        rv.addView(v);
        return new ListItemHolder(v);
    }

    @Test
    public void itemAnimationsRunInOrder() {
        RecyclerView rv = (RecyclerView) attach(new RecyclerView(activity));
        StandardItemAnimator anim = new StandardItemAnimator();
        rv.mItemAnimator = anim;
        rv.mPostedAnimatorRunner = true;
        ListItemHolder removed = holder(rv, 1), moved = holder(rv, 1), oldItem = holder(rv, 1),
                newItem = holder(rv, 0), added = holder(rv, 0);
        moved.itemView.setTranslationY(-100);
        anim.pendingRemovals.add(removed);
        anim.pendingMoves.add(new PendingMove(moved));
        anim.pendingChanges.add(new PendingChange(oldItem, newItem));
        anim.pendingAdditions.add(added);
        run(17, rv);
        assertFalse(rv.mPostedAnimatorRunner);
        // Runs 7 frames, 112 ms; the next idle(200) adds 13 frames for 320 ms in all, past the
        // start of the moves but short of the additions.
        idle(100);   // only the removal runs before 120 ms
        assertEquals(-100, moved.itemView.getTranslationY(), 0);
        assertTrue(removed.itemView.getAlpha() < 1);
        idle(200);   // adds wait for 120 + 250 ms
        assertTrue(moved.itemView.getTranslationY() > -100);
        assertEquals(0, added.itemView.getAlpha(), 0);
        // 63 more frames bring the total to 1328 ms, by which point all animations have ended and
        // their lists are empty.
        idle(1000);
        assertEquals(0, moved.itemView.getTranslationY(), 0);
        assertEquals(0, oldItem.itemView.getAlpha(), 0);
        assertEquals(1, newItem.itemView.getAlpha(), 0);
        assertEquals(1, added.itemView.getAlpha(), 0);
        assertEquals(1, removed.itemView.getAlpha(), 0);   // given back for reuse
        assertTrue(anim.removeAnimations.isEmpty() && anim.movesList.isEmpty() && anim.additionsList.isEmpty());

        rv.mItemAnimator = null;
        rv.mPostedAnimatorRunner = true;
        // Even with no animator, kind 17 still clears the flag.
        run(17, rv);
        assertFalse(rv.mPostedAnimatorRunner);
    }

    @Test
    public void softInputGapsAndOverflow() {
        SearchView.SearchAutoComplete query = new SearchView.SearchAutoComplete(activity);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Kind 19 shows the soft keyboard only when a show request is pending, and clears that
        // request.
        run(19, query);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        query.mHasPendingShowSoftInputRequest = true;
        run(19, query);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        assertFalse(query.mHasPendingShowSoftInputRequest);

        StaggeredGridLayoutManager grid = new StaggeredGridLayoutManager(2);
        // The span lookup gets one entry so that its clearing can be seen.
        grid.spanLookup.put(5, 1);
        run(20, grid);   // level spans: nothing to fix
        assertFalse(grid.layoutRequested);
        grid.spanStarts[1] = 40;
        // With span 1 starting at 40 the spans differ, so kind 20 requests layout and clears the
        // lookup.
        run(20, grid);
        assertTrue(grid.layoutRequested);
        assertEquals(0, grid.spanLookup.size());

        Toolbar bar = new Toolbar(activity);
        // Kind 21 does nothing while the toolbar has no menu view.
        run(21, bar);   // no menu yet
        bar.mMenuView = new ActionMenuView(activity);
        // The popup is anchored to an attached view so it can be shown; kind 21 then shows that
        // same popup.
        bar.mMenuView.mPresenter = new OverflowMenuPresenter(attach(new View(activity)));
        bar.mMenuView.mPresenter.popup.getMenu().add("Settings");
        run(21, bar);
        assertTrue(shadowOf(ShadowPopupMenu.getLatestPopupMenu()).isShowing());
        assertSame(bar.mMenuView.mPresenter.popup, ShadowPopupMenu.getLatestPopupMenu());
    }
}
