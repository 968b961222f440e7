/*
 * Renders one commodity's quote row in a multi-column list, with data taken from mSortList and
 * columns chosen by mColumnTagArray. For each cell, setColumnText picks a raw value by column tag,
 * derives change, change percentage or the turnover ratio where needed, and formats the result.
 * Zero or missing values are shown as "--" except where a zero is meaningful. Price precision
 * comes from the commodity's property in mCommodityMap, keyed by market and commodity ID.
 * getNameText and getIdText fall back to a loading text or null when the list or an entry is
 * missing.
 */
package gnnt.MEBS.QuotationF.zhyh.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.SortNewResponseVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.List;

/**
 * 品种行情适配器
 */

public class BreedQuoteAdapter extends MultiQuoteAdapter {

    public BreedQuoteAdapter(Context context) {
        super(context);
        mRhColor = new RHColor(0);
    }

    @Override
    public int getCount() {
        // A list that has not yet been set gives zero rows.
        return mSortList == null ? 0 : mSortList.size();
    }

    @Override
    public void setColumnText(TextView tvColumn, int pos, int column) {
        // The cell starts as "--" in the normal color, which is what stays when there is no data
        // or the entry is null.
        tvColumn.setText("--");
        tvColumn.setTextColor(mRhColor.clNormal);
        if (mSortList == null || mSortList.isEmpty()) {
            return;
        }

        SortNewResponseVO.Sort data = mSortList.get(pos);
        if (data == null) {
            return;
        }
        int columnTag = mColumnTagArray[column];
        // Price precision is 0 unless the commodity's property is loaded and has a name; amount
        // and ratio columns override it below.
        CommodityPropertyResponseVO.CommodityProperty commodityProperty = mCommodityMap.get(new CommodityInfo(data.marketID, data.commodityID));
        int iPrecision = 0;
        if (commodityProperty != null && commodityProperty.commodityName != null) {
            iPrecision = commodityProperty.getPrecision();
        }
        String strSuffix = "";
        float close = data.yesterBalancePrice;
        double num = 0;
        StringBuffer buffer = new StringBuffer();
        // Any tag not listed leaves num at 0, so the cell ends up as "--".
        switch (columnTag) {
            case 103:
                num = data.curPrice;
                break;
            case 104:
                // Volumes are whole numbers, so precision is forced to 0.
                num = data.curAmount;
                iPrecision = 0;
                break;
            case 105:
                num = data.sellPrice;
                break;
            case 106:
                num = data.sellAmount;
                iPrecision = 0;
                break;
            case 107:
                num = data.buyPrice;
                break;
            case 108:
                num = data.buyAmount;
                iPrecision = 0;
                break;
            case 109:
                num = data.totalAmount;
                iPrecision = 0;
                break;
            case 110:
                // Change is computed only when both the current price and yesterday's settlement
                // price are non-zero. Example: 105 against 100 gives 5, prefixed with "+".
                if (close != 0 && data.curPrice != 0) {
                    num = data.curPrice - close;
                } else {
                    num = 0;
                }
                if (num > 0) {
                    buffer.append("+");
                }
                break;
            case 111:
                // Example: current 105 and yesterday's settlement 100 give (105-100)/100*100 = 5,
                // shown at 2 decimals with "%".
                if (close > 0 && data.curPrice > 0) {
                    num = (data.curPrice - close)/close * 100;
                } else {
                    num = 0;
                }
                iPrecision = 2;
                break;
            case 112:
                // Position count keeps the commodity precision here, but it is shown through
                // formatBigNumber below, so that precision is not used for it.
                num = data.reserveCount;
                break;
            case 113:
                num = data.balancePrice;
                break;
            case 114:
                num = data.openPrice;
                break;
            case 115:
                num = data.highPrice;
                break;
            case 116:
                num = data.lowPrice;
                break;
            case 117:
                num = data.yesterBalancePrice;
                break;
            case 118:
                num = data.totalMoney;
                break;
            case 119:
                num = data.amountRate;
                iPrecision = 2;
                break;
            case 120:
                num = data.consignRate;
                strSuffix = "%";
                iPrecision = 2;
                break;
            case 121:
                // Turnover ratio is volume over open interest as a percentage. Example: 300 over
                // 1200 gives 25, shown at 2 decimals with "%". With no open interest, num stays 0.
                if (data.reserveCount > 0) {
                    num = (double) data.totalAmount / data.reserveCount * 100;
                    strSuffix = "%";
                    iPrecision = 2;
                }
                break;
        }
        // The change-percentage column builds its own "%" into the buffer; strSuffix is never set
        // for it.
        if (columnTag == 111) {
            // 涨跌幅为 -100, 或为 0 且没有最新价时, 显示 “--”
            if (num != -100 && (num != 0 || data.curPrice != 0)) {
                buffer.append(CommonUtils.FloatToString(num, iPrecision));
                buffer.append("%");
            } else {
                buffer.append("--");
            }
        } else {
            // Each zero branch that prints "--" also clears strSuffix, so "--%" is never shown;
            // 120 still shows "0.00%".
            if (num == 0.0f) {
                if (columnTag == 110) {
                    // 涨跌, 值为 0 时, 如果有最新价, 则显示 0
                    if (data.curPrice > 0) {
                        buffer.append("0");
                    } else {
                        strSuffix = "";
                        buffer.append("--");
                    }
                } else if (columnTag == 120) {
                    buffer.append("0.00");
                } else if (columnTag == 121) {
                    // 有量比且持仓量大于 0 时显示 0.00
                    if (data.amountRate > 0 && data.reserveCount > 0) {
                        buffer.append("0.00");
                    } else {
                        strSuffix = "";
                        buffer.append("--");
                    }
                } else {
                    strSuffix = "";
                    buffer.append("--");
                }
            } else {
                // Money, total volume and position count can be large, so they go through
                // formatBigNumber instead of fixed decimals.
                if(columnTag == 118 || columnTag == 109 || columnTag == 112){
                    buffer.append(StrConvertTool.formatBigNumber(num));
                }else{
                    buffer.append(CommonUtils.FloatToString(num, iPrecision));
                }
            }
        }
        buffer.append(strSuffix);
        tvColumn.setText(buffer.toString());
        // The raw value and yesterday's settlement price go to the inherited setColor, not the
        // formatted text.
        setColor(tvColumn, num, close, columnTag);
    }

    @Override
    public String getNameText(int pos) {
        // The placeholder name covers an empty list, a null entry and a commodity whose property
        // has not arrived or has an empty name.
        if (mSortList == null || mSortList.isEmpty()) {
            return "加载中......";
        } else {
            SortNewResponseVO.Sort data = mSortList.get(pos);
            if (data == null) {
                return "加载中......";
            }
            String commodityId = data.commodityID;
            String marketId = data.marketID;
            CommodityInfo commodityInfo = new CommodityInfo(marketId, commodityId);
            String commodityName = null;
            if (mCommodityMap.get(commodityInfo) != null) {
                commodityName = mCommodityMap.get(commodityInfo).commodityName;
            }
            if (TextUtils.isEmpty(commodityName)) {
                commodityName = "加载中......";
            }
            return commodityName;
        }
    }

    @Override
    public String getIdText(int pos) {
        // Returns null, not a placeholder, when the list is empty or the entry is null.
        String commodityId = null;
        if (mSortList == null || mSortList.isEmpty()) {
            return commodityId;
        } else {
            SortNewResponseVO.Sort data = mSortList.get(pos);
            if (data == null) {
                return commodityId;
            }
            commodityId = data.commodityID;
        }
        return commodityId;
    }

    @Override
    public void setSortList(List<SortNewResponseVO.Sort> sortList) {
        super.setSortList(sortList);
        // Redraws right after the inherited setter stores the new list.
        notifyDataSetChanged();
    }
}
