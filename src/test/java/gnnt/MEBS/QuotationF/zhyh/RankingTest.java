/*
 * Tests the ranking screen end to end against the stub quotation server. It stores the column
 * choice, colour style and refresh interval, connects, and opens the ranking from the news screen.
 * It then checks the header, the five ranked rows and the colour of a rise, and checks that the
 * ranking is asked for again after the interval.
 */
package gnnt.MEBS.QuotationF.zhyh;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.zhyh.fragment.MarketRankFragment;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.test.TestMainActivity;
import gnnt.MEBS.QuotationF.zhyh.test.TestOnlyQuotationActivity;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.SortNewResponseVO;
import gnnt.MEBS.StubServers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    @After
    public void tearDown() {
        QuotationConnectionService.destroy();
    }

    /**
     * Returns the text of a row's cell; cell 0 is the name cell, so the columns start at 1.
     */
    private static String text(LinearLayout row, int cell) {
        return ((TextView) row.getChildAt(cell)).getText().toString();
    }

    @Test
    public void newsButtonShowsStubCommoditiesRankedByChangePercent() throws Exception {
        SharedPreferenceUtils settings = new SharedPreferenceUtils(RuntimeEnvironment.getApplication());
        // The stored column tags set the table's columns in this order, which the header checks at
        // cells 1 and 3 bear out.
        settings.setTitleArray(new String[]{"111", "103", "118"});
        settings.setColorStyle(RHColor.STYLE_LIGHT);
        // Sets a refresh interval of 3000 ms, which the three seconds the looper is idled below
        // match.
        settings.setAskDataForTimeSpace(3000);
        int port = StubServers.start("QuotationServer", "quotation-data.txt");
        TestMainActivity activity = Robolectric.buildActivity(TestMainActivity.class,
                ConnectTest.connect(Robolectric.buildActivity(TestOnlyQuotationActivity.class).setup().get(), "127.0.0.1", port)).setup().get();
        activity.findViewById(R.id.rb_test_main_news).performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup news = (ViewGroup) activity.getSupportFragmentManager().findFragmentByTag("NewsFragment").getView();
        news.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();

        Fragment rank = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(rank instanceof MarketRankFragment);
        // The ranking's view holds the table two levels down. Inside the table, child 0 is the
        // header row and child 1 is the list.
        LinearLayout table = (LinearLayout) ((ViewGroup) ((ViewGroup) rank.getView()).getChildAt(0)).getChildAt(0);
        LinearLayout header = (LinearLayout) table.getChildAt(0);
        assertEquals("涨跌幅", text(header, 1));
        assertEquals("金额", text(header, 3));
        final ListView list = (ListView) table.getChildAt(1);
        // Rows arrive only after the server answers, so the count is polled until all five are
        // there.
        StubServers.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 5;
            }
        });

        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // A null convertView makes the adapter build a fresh row laid out as in
            // TableBaseAdapter: the name cell first, then one cell for each column.
            LinearLayout row = (LinearLayout) list.getAdapter().getView(i, null, list);
            String name = ((TextView) ((LinearLayout) row.getChildAt(0)).getChildAt(0)).getText().toString();
            rows.add(name + " " + text(row, 1) + " " + text(row, 2) + " " + text(row, 3));
        }
        // The rows run from the highest change to the lowest, with the dashed row placed between
        // 0.00% and -1.33%. Amounts appear in the 万 form.
        assertEquals("[白银 4.46% 5.86 145.25万, 白糖 0.96% 5250 1882.80万, 大豆 0.00% 3900.5 585.08万, "
                + "茶叶 -- -- --, 棉花 -1.33% 14800 1336.50万]", rows.toString());
        LinearLayout first = (LinearLayout) list.getAdapter().getView(0, null, list);
        // The first row rose 4.46%, so its change cell must carry the light style's increase
        // colour.
        assertEquals(new RHColor(RHColor.STYLE_LIGHT).clIncrease, ((TextView) first.getChildAt(1)).getCurrentTextColor());

        // asked again after the stored interval
        final List<ResponseVO> answers = new ArrayList<>();
        // The listener is registered only after the first rows arrive, so answers counts just what
        // the server sends from this point on.
        QuotationConnectionService.getInstance().registerQuotationReceiveListener(new QuotationConnectionService.OnQuotationReceiveListener() {
            @Override
            public void onReceive(ResponseVO repVO) {
                answers.add(repVO);
            }
        });
        // Advancing the main looper's clock by the stored interval fires the timed re-ask. The
        // wait then holds until exactly one answer, a SORT answer, has come.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        StubServers.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers.size() == 1 && answers.get(0) instanceof SortNewResponseVO;
            }
        });
    }
}
