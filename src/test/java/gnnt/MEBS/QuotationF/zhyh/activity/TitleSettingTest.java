/*
 * Tests the column-setting screen: a tap toggles a row's check box, a drag reorders rows and takes
 * each row's check with it, and back saves the checked column tags in screen order through
 * SharedPreferenceUtils. Each test opens a new activity with Robolectric and reads rows through
 * the list's input adapter. A second opening must show the saved order, and back with nothing
 * checked must keep the screen open without saving.
 */
package gnnt.MEBS.QuotationF.zhyh.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TitleSettingTest {

    /**
     * Runs the full create, start and resume sequence on an explicit intent, so each call gives a
     * new instance built from whatever column order is stored at that moment; the second opening
     * in the drop test relies on this.
     */
    private static QuotationTitleSettingActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotationTitleSettingActivity.class);
        return Robolectric.buildActivity(QuotationTitleSettingActivity.class, intent).setup().get();
    }

    private static DragSortListView list(Activity activity) {
        return (DragSortListView) activity.findViewById(R.id.list);
    }

    /**
     * The row as shown: its name, then "+" when checked.
     */
    private static String row(Activity activity, int position) {
        DragSortListView list = list(activity);
        // Asks the adapter for a new view with no recycled one, so the name and check box show the
        // adapter's current state rather than a laid-out child that may be stale.
        View row = list.getInputAdapter().getView(position, null, list);
        String name = ((TextView) row.findViewById(R.id.tv_title_setting_name)).getText().toString();
        return name + (((CheckBox) row.findViewById(R.id.cb_title_setting)).isChecked() ? "+" : "");
    }

    private static void tap(Activity activity, int position) {
        // Goes through the list's item-click path, the one a user tap fires, rather than setting
        // the check box directly.
        shadowOf(list(activity)).performItemClick(position);
    }

    @Test
    public void tapUnchecksAndChecksRow() {
        QuotationTitleSettingActivity activity = open();
        assertEquals("当前价+", row(activity, 0));
        tap(activity, 0);
        assertEquals("当前价", row(activity, 0));
        tap(activity, 0);
        assertEquals("当前价+", row(activity, 0));
    }

    @Test
    public void dropMovesRowWithCheckAndBackSavesCheckedInOrder() {
        QuotationTitleSettingActivity activity = open();
        // Unchecks row 2. moveItem(2, 0) then lifts that row to the top and pushes rows 0 and 1
        // down; moveItem(1, 3) moves the current-price row to 3 and lifts rows 2 and 3 by one, so
        // each check state travels with its row.
        tap(activity, 2);
        list(activity).moveItem(2, 0);
        assertEquals("卖价", row(activity, 0));
        assertEquals("当前价+", row(activity, 1));
        assertEquals("现量+", row(activity, 2));
        list(activity).moveItem(1, 3);
        assertEquals("卖量+", row(activity, 2));
        assertEquals("当前价+", row(activity, 3));

        activity.findViewById(R.id.imgBtn_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        int[] saved = new SharedPreferenceUtils(activity).getTitleArray();
        // One row is unchecked, so 18 of the 19 tags are kept, checked ones only, in on-screen
        // order: 104, 106 and 103 from rows 1 to 3, then 107 from row 4.
        assertEquals(18, saved.length);
        assertEquals("[104, 106, 103, 107]", Arrays.toString(Arrays.copyOf(saved, 4)));

        // the next opening shows the saved columns first, the unchecked one last
        QuotationTitleSettingActivity again = open();
        ListAdapter adapter = list(again).getInputAdapter();
        assertEquals("现量+", row(again, 0));
        assertEquals("卖价", row(again, adapter.getCount() - 1));
    }

    @Test
    public void backWithNoneCheckedKeepsScreenOpen() {
        QuotationTitleSettingActivity activity = open();
        int count = list(activity).getInputAdapter().getCount();
        for (int i = 0; i < count; i++) {
            tap(activity, i);
        }
        // With every row unchecked, back only shows the toast; the stored array still has all 19
        // entries, so no empty selection replaced it.
        activity.findViewById(R.id.imgBtn_back).performClick();
        assertEquals("请至少选择一个", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(19, new SharedPreferenceUtils(activity).getTitleArray().length);
    }
}
