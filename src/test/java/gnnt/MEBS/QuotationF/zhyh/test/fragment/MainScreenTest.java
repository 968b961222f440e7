/*
 * Drives the test host activity through its bottom tabs and the home page's two settings dialogs.
 * Each action is followed by idling the main looper, so fragment transactions and dialog callbacks
 * have run before anything is asserted. A dialog choice is made by finding the StringPicker in the
 * dialog's view tree, setting its row and pressing the positive button. The test then reads the
 * stored value back through SharedPreferenceUtils and checks what the screen shows for it.
 */
package gnnt.MEBS.QuotationF.zhyh.test.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.adapter.MyCommodityAdapter;
import gnnt.MEBS.QuotationF.zhyh.test.TestMainActivity;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.Widget.StringPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static TestMainActivity startMain() {
        TestMainActivity activity = Robolectric.buildActivity(TestMainActivity.class).setup().get();
        // Runs work queued during setup, such as the first fragment transaction, before any page
        // is looked up.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static boolean shown(TestMainActivity activity, String tag) {
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A hidden fragment is still found by its tag, so a page counts as shown only when it is
        // also visible.
        return page != null && page.isVisible();
    }

    /**
     * Picks the row in the latest dialog's picker and presses its positive button.
     */
    private static void pick(int row) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findPicker(dialog.getWindow().getDecorView()).setSelectionPosition(row, false);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches the view tree depth first and returns the first picker it meets, or null when the
     * tree has none.
     */
    private static StringPicker findPicker(View view) {
        if (view instanceof StringPicker) {
            return (StringPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                StringPicker picker = findPicker(((ViewGroup) view).getChildAt(i));
                if (picker != null) {
                    return picker;
                }
            }
        }
        return null;
    }

    @Test
    public void tabsSwitchPages() {
        TestMainActivity activity = startMain();
        assertTrue(shown(activity, HomeFragment.TAG));
        // Only one page view sits in the container at the start.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.container)).getChildCount());

        activity.findViewById(R.id.rb_test_main_trade).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity, TradeFragment.TAG));
        assertFalse(shown(activity, HomeFragment.TAG));
        // The trade page's first child holds its title text.
        ViewGroup page = (ViewGroup) activity.getSupportFragmentManager().findFragmentByTag(TradeFragment.TAG).getView();
        TextView trade = (TextView) page.getChildAt(0);
        assertEquals("交易界面", trade.getText().toString());

        activity.findViewById(R.id.rb_test_main_news).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(activity, NewsFragment.TAG));
        activity.findViewById(R.id.rb_test_main_home).performClick();
        ShadowLooper.idleMainLooper();
        // Going back to home leaves the news and trade pages hidden, as the two assertions below
        // check.
        assertTrue(shown(activity, HomeFragment.TAG));
        assertFalse(shown(activity, NewsFragment.TAG));
        assertFalse(shown(activity, TradeFragment.TAG));
    }

    @Test
    public void intervalDialogStoresChoiceAndButtonShowsIt() {
        TestMainActivity activity = startMain();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG);
        assertEquals("时间设置：服务器推送", home.btnRefreshTime.getText().toString());

        home.btnRefreshTime.performClick();
        // Row 2 of the interval picker stores 5000 ms, which the button then shows as 5 seconds.
        pick(2);
        assertEquals(5000, new SharedPreferenceUtils(activity).getAskDataForTimeSpace());
        assertEquals("时间设置：5秒", home.btnRefreshTime.getText().toString());

        // opened again, the dialog starts on the stored row
        home.btnRefreshTime.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog reads the stored interval each time it opens, so its picker starts on row 2
        // again.
        assertEquals(2, findPicker(dialog.getWindow().getDecorView()).getSelectionPosition());
    }

    @Test
    public void styleDialogStoresStyleThatAdapterColoursFollow() {
        TestMainActivity activity = startMain();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG);
        Context context = activity;

        home.btnStyle.performClick();
        // Row 0 stores the light style and row 1 the dark one.
        pick(0);
        assertEquals(RHColor.STYLE_LIGHT, new SharedPreferenceUtils(context).getColorStyle());
        // A new adapter is built after each choice, so its name colour comes from the style stored
        // at that moment.
        int lightName = new MyCommodityAdapter(context, new HashMap<String, String>()).getNameColor();

        home.btnStyle.performClick();
        pick(1);
        assertEquals(RHColor.STYLE_DARK, new SharedPreferenceUtils(context).getColorStyle());
        int darkName = new MyCommodityAdapter(context, new HashMap<String, String>()).getNameColor();

        assertNotEquals(lightName, darkName);
        // readable on its own scheme: dark names on the light scheme, light names on the dark one
        assertTrue(Color.red(lightName) < 0x80 && Color.red(darkName) > 0x80);
    }
}
