/*
 * Shows commodity search results as rows, each giving the name, code, market name and an add
 * button. The market name is looked up by marketID in the market table that
 * QuotationConnectionService supplies. The button icon shows whether the commodity is already in
 * the set passed to setMyCommoditySet. A tap on the button only reports the row position to the
 * registered listener, which decides what to do.
 */
package gnnt.MEBS.QuotationF.zhyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;

import java.util.Hashtable;
import java.util.Set;

public class CommoditySearchAdapter extends BaseListAdapter<CommodityPropertyResponseVO.CommodityProperty> {
    private LayoutInflater mInflater;
    private OnSearchItemAddClickListener onItemAddClickListener;
    /**
     * Fetched once in the constructor; rows whose market is not in it show an empty market name.
     */
    private Hashtable<String, MarketDataVO> mMarketTable;
    /**
     * Null until setMyCommoditySet is called, and while it is null every row shows the plain add
     * icon.
     */
    private Set<CommodityPropertyResponseVO.CommodityProperty> mMyCommoditySet;

    public CommoditySearchAdapter(Context context) {
        super(context);
        this.mInflater = LayoutInflater.from(context);
        this.mMarketTable = QuotationConnectionService.getInstance().getMarketDataTable();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Views are inflated only when no recycled row is given; the holder caches the child
        // lookups for reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.hq_item_commodity_search, parent, false);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_commodity_search_name);
            holder.tvCommodityID = (TextView) convertView.findViewById(R.id.tv_commodity_search_code);
            holder.tvMarketName = (TextView) convertView.findViewById(R.id.tv_commodity_search_market);
            holder.imgBtnAdd = (ImageButton) convertView.findViewById(R.id.imgBtn_commodity_search_add);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 设置数据显示
        CommodityPropertyResponseVO.CommodityProperty commodityItemInfo = mDataList.get(position);
        holder.tvName.setText(commodityItemInfo.commodityName);
        holder.tvCommodityID.setText(commodityItemInfo.commodityID);
        MarketDataVO marketDataVO = mMarketTable.get(commodityItemInfo.marketID);
        if (marketDataVO != null) {
            holder.tvMarketName.setText(marketDataVO.marketName);
        }else {
            holder.tvMarketName.setText("");
        }
        // Membership uses the set's own contains check on the commodity property object.
        if (mMyCommoditySet != null && mMyCommoditySet.contains(commodityItemInfo)) {
            holder.imgBtnAdd.setImageResource(R.drawable.hq_ic_search_added);
        }else {
            holder.imgBtnAdd.setImageResource(R.drawable.hq_ic_search_add);
        }
        // A fresh listener is bound on each call, so a recycled button reports the position it
        // shows now; with no listener registered, taps are ignored.
        holder.imgBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemAddClickListener != null) {
                    onItemAddClickListener.onItemAddClick(position);
                }
            }
        });
        return convertView;
    }

    public interface OnSearchItemAddClickListener {
        void onItemAddClick(int position);
    }

    public void setOnItemAddClickListener(OnSearchItemAddClickListener onItemAddClickListener) {
        this.onItemAddClickListener = onItemAddClickListener;
    }

    /**
     * Stores the caller's set itself and does not redraw; the caller must refresh the list for the
     * icons to change.
     */
    public void setMyCommoditySet(Set<CommodityPropertyResponseVO.CommodityProperty> myCommoditySet) {
        this.mMyCommoditySet = myCommoditySet;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvCommodityID;
        TextView tvMarketName;
        ImageButton imgBtnAdd;
    }
}
