/*
 * Builds a horizontally scrolling table with a name column plus one column per stored title tag,
 * fed by a MultiQuoteAdapter over the connection's shared commodity table. Once the view exists,
 * the fragment registers for responses and asks for a ranking of every start-info market,
 * repeating on the main looper at the stored interval. A sort response replaces the adapter's
 * rows, while a commodity property response only redraws them. QuotationManager.init must have run
 * first, because the start info and the service instance are read here. onDestroyView stops the
 * repeats and unregisters.
 */
package gnnt.MEBS.QuotationF.zhyh.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.adapter.MultiQuoteAdapter;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.TitleTagVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.SortNewResponseVO;
import gnnt.MEBS.TableListView.TableBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 综合排名: the commodities of the start info's markets ranked by change percent.
 */
public class MarketRankFragment extends BaseFragment {
    public static final String TAG = "MarketRankFragment";
    /**
     * 涨跌幅
     */
    private static final int SORT_TAG = 111;

    private MultiQuoteAdapter mAdapter;
    /**
     * Refresh interval in ms, read once per view creation, so a changed setting takes effect only
     * when the view is built again.
     */
    private int mTimeSpace;
    /**
     * Bound to the main looper, so repeated requests run on the UI thread, and onDestroyView can
     * remove them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SharedPreferenceUtils sharedUtils = new SharedPreferenceUtils(mContext);
        RHColor rhColor = new RHColor(sharedUtils.getColorStyle());
        int[] titleArray = sharedUtils.getTitleArray();
        mTimeSpace = sharedUtils.getAskDataForTimeSpace();

        mAdapter = new MultiQuoteAdapter(mContext);
        mAdapter.setRhColor(rhColor);
        mAdapter.setColumnTagArrays(titleArray);
        // The adapter gets the service's table itself. As the service fills it, a property
        // response needs only a redraw.
        mAdapter.setCommodityTable(QuotationConnectionService.getInstance().getCommodityTable());

        // The width is scaled by screen density and truncated to pixels, e.g. 80 at density 2.0
        // gives 160 px. Every header cell and list column uses this width, so they line up.
        int cellWidth = (int) (TableBaseAdapter.COLUMN_WIDTH * getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(mContext);
        // This first cell heads the adapter's name column, which is why the list is
        // titleArray.length + 1 cells wide.
        addHeaderCell(header, "名称", cellWidth, rhColor);
        for (int tag : titleArray) {
            addHeaderCell(header, getString(TitleTagVO.getResByTag(tag)), cellWidth, rhColor);
        }

        ListView listView = new ListView(mContext);
        listView.setAdapter(mAdapter);

        LinearLayout table = new LinearLayout(mContext);
        table.setOrientation(LinearLayout.VERTICAL);
        table.addView(header);
        // The list gets a fixed width of one cell per column, e.g. 5 tags give 6 cells, so the
        // scroll view moves header and rows together.
        table.addView(listView, new LinearLayout.LayoutParams(cellWidth * (titleArray.length + 1), ViewGroup.LayoutParams.MATCH_PARENT));

        HorizontalScrollView scrollView = new HorizontalScrollView(mContext);
        scrollView.setBackgroundColor(rhColor.clBackground);
        scrollView.setClickable(true);
        // A WRAP_CONTENT width lets the table grow wider than the screen and be scrolled sideways.
        scrollView.addView(table, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return scrollView;
    }

    private void addHeaderCell(LinearLayout header, String text, int width, RHColor rhColor) {
        TextView cell = new TextView(mContext);
        cell.setText(text);
        cell.setTextColor(rhColor.clNormal);
        cell.setGravity(Gravity.CENTER);
        header.addView(cell, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering before the first request means its answer cannot arrive unheard.
        QuotationConnectionService.getInstance().registerQuotationReceiveListener(mReceiveListener);
        // The first request runs at once on the main thread. The service only queues the write on
        // its own sender thread.
        mRequestRunnable.run();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending repeat; without this, requests would keep being sent after the view is
        // gone.
        mHandler.removeCallbacks(mRequestRunnable);
        QuotationConnectionService service = QuotationConnectionService.getInstance();
        // getInstance returns null after QuotationManager.destory has run.
        if (service != null) {
            service.unregisterQuotationReceiveListener(mReceiveListener);
        }
    }

    /**
     * Asks for the ranking, and again after the stored interval while that is above 0 and not
     * Integer.MAX_VALUE.
     */
    private final Runnable mRequestRunnable = new Runnable() {
        @Override
        public void run() {
            List<String> marketIDList = new ArrayList<>();
            // The market id list is rebuilt on each run from the start info kept by
            // QuotationManager.
            for (QuotationStartInfoVO.FrameMarketInfo market : QuotationManager.getInstance().getQuotationStartInfo().getMarketList()) {
                marketIDList.add(market.hqMarketID);
            }
            QuotationConnectionService.getInstance().requestSort(SORT_TAG, marketIDList);
            // 0 (server push), negative values and Integer.MAX_VALUE mean no repeat; e.g. 3000
            // asks again every 3 s.
            if (mTimeSpace > 0 && mTimeSpace != Integer.MAX_VALUE) {
                // Reposting this same runnable is what lets removeCallbacks in onDestroyView find
                // and cancel it.
                mHandler.postDelayed(this, mTimeSpace);
            }
        }
    };

    private final QuotationConnectionService.OnQuotationReceiveListener mReceiveListener = new QuotationConnectionService.OnQuotationReceiveListener() {
        @Override
        public void onReceive(ResponseVO repVO) {
            // Called on the main thread, since the service posts each response there.
            if (repVO instanceof SortNewResponseVO) {
                List<SortNewResponseVO.Sort> sortList = ((SortNewResponseVO) repVO).sortList;
                mAdapter.setSortList(sortList);
                mAdapter.setCount(sortList.size());
            } else if (repVO instanceof CommodityPropertyResponseVO) {
                // The service has already stored the new properties in the shared table before
                // posting, so a redraw is enough.
                mAdapter.notifyDataSetChanged();
            }
        }
    };
}
