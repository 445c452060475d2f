package app.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlertBuilderTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> clicks = new ArrayList<>();
    private final DialogInterface.OnClickListener record = (d, which) -> Collections.addAll(clicks, d, which);

    private AlertDialogImpl show(AlertBuilder builder) {
        AlertDialogImpl dialog = builder.create();
        dialog.show();
        return dialog;
    }

    @Test
    public void showsTextAndAButtonClickReachesItsListenerThenDismisses() {
        AlertBuilder builder = new AlertBuilder(activity).setTitle("Update")
                .setPositiveButton(android.R.string.ok, record).setNegativeButton(android.R.string.cancel, record);
        builder.params.message = "Install now?";
        AlertDialogImpl dialog = show(builder);
        assertEquals("Update", dialog.controller.titleView.getText().toString());
        assertEquals("Install now?", dialog.controller.messageView.getText().toString());
        dialog.controller.buttons[1].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(dialog, -2), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void customTitleAndViewAreShownAndTheNeutralButtonOnlyDismisses() {
        AlertBuilder builder = new AlertBuilder(activity).setTitle("ignored").setView(new TextView(activity));
        builder.params.customTitleView = new TextView(activity);
        builder.params.neutralButtonText = "Later";
        AlertDialogImpl dialog = show(builder);
        assertNotNull(dialog.controller.customTitleView.getParent());
        assertNotNull(dialog.controller.view.getParent());
        dialog.controller.buttons[2].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clicks.isEmpty());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void singleChoiceListStaysOpenOnAClickAPlainListCloses() {
        for (boolean single : new boolean[] {true, false}) {
            AlertBuilder builder = new AlertBuilder(activity);
            builder.params.adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b", "c"});
            builder.params.singleChoice = single;
            builder.params.checkedItem = 1;
            builder.params.itemClickListener = record;
            AlertDialogImpl dialog = show(builder);
            if (single) assertEquals(1, dialog.controller.listView.getCheckedItemPosition());
            dialog.controller.listView.performItemClick(null, 2, 2);
            assertEquals(2, clicks.get(clicks.size() - 1));
            assertEquals(single, dialog.isShowing());
        }
    }
}
