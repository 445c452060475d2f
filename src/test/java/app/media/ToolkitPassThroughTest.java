/*
 * Calls thin helpers that hand their arguments to platform objects under Robolectric, then checks
 * the values read back. These include odd inputs such as a negative bitrate and an unknown input
 * device. A popup test checks that dismissing the popup unhooks its layout listener from the
 * anchor.
 */
package app.media;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ClipData;
import android.media.metrics.TrackChangeEvent;
import android.view.*;
import android.view.accessibility.AccessibilityNodeInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** AccessibilityHelper, BuilderHelper, FlingVelocityHelper and PopupDismissListener. */
@RunWith(RobolectricTestRunner.class)
public class ToolkitPassThroughTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void accessibilityItemTakesColumnFirstAndAMissingChildIsNull() {
        // Of the four ints, the row index read back is 2, the second one; getColumnTitle returns
        // the "col" title.
        Object info = AccessibilityHelper.createCollectionItemInfo(true, 1, 2, 3, 4, false, "row", "col").info;
        assertEquals(2, ((AccessibilityNodeInfo.CollectionItemInfo) info).getRowIndex());
        assertEquals("col", AccessibilityHelper.getColumnTitle(info));
        AccessibilityNodeInfo node = new AccessibilityNodeInfo();
        node.setSealed(true);
        // The sealed node has no children, so asking for child 0 gives null rather than throwing.
        assertNull(AccessibilityHelper.getChild(node, 0, 0));
    }

    @Test
    public void buildersAndFlingLimitsPassValuesThrough() {
        TrackChangeEvent.Builder track = new TrackChangeEvent.Builder(TrackChangeEvent.TRACK_TYPE_VIDEO);
        // No range check is applied: -5 comes back from the built event.
        BuilderHelper.setBitrate(track, -5);
        assertEquals(-5, track.build().getBitrate());
        ContentInfo.Builder content = BuilderHelper.newContentInfoBuilder(ClipData.newPlainText("l", "t"), ContentInfo.SOURCE_CLIPBOARD);
        BuilderHelper.setFlags(content, ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT);
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, content.build().getFlags());
        // An unknown input device cannot fling.
        ViewConfiguration config = ViewConfiguration.get(activity);
        // A minimum of Integer.MAX_VALUE with a maximum of Integer.MIN_VALUE leaves no velocity
        // that is both fast enough and within the limit.
        assertEquals(Integer.MAX_VALUE, FlingVelocityHelper.getMinimumFlingVelocity(config, 12345, 0, 0));
        assertEquals(Integer.MIN_VALUE, FlingVelocityHelper.getMaximumFlingVelocity(config, 12345, 0, 0));
    }

    @Test
    public void dismissedPopupStopsWatchingItsAnchor() {
        View anchor = new View(activity);
        activity.setContentView(anchor);
        SpinnerPopup popup = new SpinnerPopup(anchor);
        popup.setContentView(new View(activity));
        PopupLayoutListener layout = new PopupLayoutListener(popup);
        // The dismiss listener holds the layout listener, and on dismiss it unhooks it from the
        // anchor's observer, as the last check shows.
        popup.setOnDismissListener(new PopupDismissListener(popup, layout));
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(layout);
        popup.showAsDropDown(anchor);
        anchor.setVisibility(View.GONE);
        // With the anchor gone, the layout pass makes the layout listener dismiss the popup.
        anchor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertFalse(popup.isShowing());
        popup.showAsDropDown(anchor);
        // Shown again with the anchor still gone, the popup survives another layout pass, so the
        // layout listener is no longer attached.
        anchor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertTrue(popup.isShowing());
    }
}
