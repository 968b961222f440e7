/*
 * Supplies cell text and colours for a quote table whose row count can be larger than the page of
 * data held. The caller sets the total with setCount, the current page with setSortList, the
 * page's starting row with setVisiblePosition, and optionally a full row cache with setSortCache.
 * Each lookup maps the absolute row into the page first and falls back to the cache, then finds
 * the commodity's properties by market and commodity id for name and precision. setColumnText
 * turns a column's numeric tag into a formatted value and hands it to setColor, which compares
 * prices with yesterday's settlement price.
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
import gnnt.MEBS.TableListView.TableBaseAdapter;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.Hashtable;
import java.util.List;

/**
 * TableListView Adapter
 * 行情适配器
 */
public class MultiQuoteAdapter extends TableBaseAdapter {

    /**
     * 数据总数
     */
    protected int mCount;

    /**
     * 列类型
     */
    protected int[] mColumnTagArray;

    /**
     * 分类列表
     */
    protected List<SortNewResponseVO.Sort> mSortList;

    /**
     * 筛选列表缓存
     */
    protected SortNewResponseVO.Sort[] mSortCache;

    /**
     * 商品信息
     */
    protected Hashtable<CommodityInfo, CommodityPropertyResponseVO.CommodityProperty> mCommodityMap;

    /**
     * Absolute row index of the first entry in mSortList; cell lookups subtract it to find the
     * page index.
     */
    private int mFirstPosition;

    private int mLastPosition;

    /**
     * Placeholder returned as the name whenever no row data or no non-empty commodity name is
     * available.
     */
    protected final String mNameDefault = "加载中......";

    /**
     * Palette for all cell colours; starts as style 0 and can be replaced through setRhColor.
     */
    protected RHColor mRhColor;

    /**
     * 构造函数
     *
     * @param vContext 上下文
     */
    public MultiQuoteAdapter(Context vContext) {
        super(vContext);
        mFirstPosition = 0;
        mLastPosition = 0;
        mRhColor = new RHColor(0);
    }

    @Override
    public int getCount() {
        // Returns the count from setCount, not mSortList's size, so the table can list more rows
        // than the page holds; rows outside both the page and the cache show "--".
        return mCount;
    }

    /**
     * 设置总数，配合按照分类显示使用
     * @param count 数据总数
     */
    public void setCount(int count ){
        mCount = count ;
        // Redraws so the table picks up the new row count.
        notifyDataSetChanged();
    }

    @Override
    public int getColumnCount() {
        // Zero columns until setColumnTagArrays supplies tags.
        return mColumnTagArray == null ? 0 : mColumnTagArray.length;
    }

    @Override
    public void setColumnText(TextView vColumn, int vRow, int vColumnIndex) {
        // Reset first because row views are reused; every early return below leaves this "--" in
        // normal colour.
        vColumn.setText("--");
        vColumn.setTextColor(mRhColor.clNormal);
        final int kCount = (mSortList == null) ? 0 : mSortList.size();
        if (kCount == 0) return;

        // Example: with mFirstPosition 20 and a page of 10, row 25 maps to page entry 5, while row
        // 35 maps to 15 and falls through to mSortCache[35].
        int MappingRow = vRow - mFirstPosition;
        SortNewResponseVO.Sort mData = null;

        if ((MappingRow < kCount) && (MappingRow >= 0)) {
            mData = mSortList.get(MappingRow);
        } else if (mSortCache != null && (vRow < mSortCache.length)) {
            mData = mSortCache[vRow];
        }
        if (mData == null) {
            return;
        }
        // The tag array and mCommodityMap must already be set, because both are read here
        // directly.
        final int kType = mColumnTagArray[vColumnIndex];
        CommodityPropertyResponseVO.CommodityProperty kCommodityProperty = mCommodityMap.get(new CommodityInfo(mData.marketID,
                mData.commodityID));

        // 获取精度
        int kDigits = 0;

        // Precision comes from the property only when it has a name; otherwise prices are
        // formatted with 0 digits.
        if (kCommodityProperty != null && kCommodityProperty.commodityName != null) {
            kDigits = kCommodityProperty.getPrecision();
        }
        double kValue = 0;
        String kUnit = "";
        StringBuffer strText = new StringBuffer();

        // Used by the change columns 110 and 111 and passed to setColor as the comparison base.
        float sy = mData.yesterBalancePrice; // 昨日结算价

        switch (kType) {
            case 103: // 当前价
                kValue = mData.curPrice;
                break;
            case 104: // 现量
                kValue = mData.curAmount;
                kDigits = 0;
                break;
            case 105: // 卖价
                kValue = mData.sellPrice;
                break;
            case 106: // 卖量
                kValue = mData.sellAmount;
                kDigits = 0;
                break;
            case 107: // 买价
                kValue = mData.buyPrice;
                break;
            case 108: // 买量
                kValue = mData.buyAmount;
                kDigits = 0;
                break;
            case 109: // 总量
                kValue = mData.totalAmount;
                kDigits = 0;
                break;
            case 110: // 涨跌
                // Change is forced to 0 when either price is missing, so no change is shown
                // against an empty quote.
                if (sy == 0 || mData.curPrice == 0)
                    kValue = 0.0;
                else
                    kValue = mData.curPrice - sy;
                // Only a rise gets an explicit sign; the formatter supplies the minus for a fall.
                if (kValue > 0) {
                    strText.append("+");
                }
                break;
            case 111: // 涨跌幅（百分比）
                // Example: settlement 50 and current 55 give (55 - 50) / 50 * 100 = 10, shown with
                // 2 digits and a "%".
                if (sy <= 0 || mData.curPrice <= 0)
                    kValue = 0.0;
                else
                    kValue = (mData.curPrice - sy) / sy * 100.0f;
                kDigits = 2;
                break;
            case 112: // 持仓量
                // Position, amount (118) and total volume (109) keep this precision, but the
                // display step below formats them with formatBigNumber instead.
                kValue = mData.reserveCount;
                break;
            case 113: // 结算价
                kValue = mData.balancePrice;
                break;
            case 114: // 开盘价
                kValue = mData.openPrice;
                break;
            case 115: // 最高价
                kValue = mData.highPrice;
                break;
            case 116: // 最低价
                kValue = mData.lowPrice;
                break;
            case 117: // 昨结算
                kValue = mData.yesterBalancePrice;
                break;
            case 118: // 金额
                kValue = mData.totalMoney;
                break;
            case 119: // 量比
                kValue = mData.amountRate;
                kDigits = 2;
                break;
            case 120: // 委比
                kValue = mData.consignRate;
                kUnit = "%";
                kDigits = 2;
                break;
            case 121: // 总量/持仓量（百分比）
                if (mData.reserveCount > 0) {
                    // Example: total 300 and position 1200 give 25, shown as a percentage; with no
                    // position the value stays 0 and the column shows "--".
                    kValue = mData.totalAmount / (double) mData.reserveCount * 100;
                    kUnit = "%";
                    kDigits = 2;
                }
                break;
        }
        // The percent-change column is finished here and never appends kUnit.
        if (kType == 111) {
            if (kValue == -100 || (kValue == 0 && mData.curPrice == 0)) {
                strText.append("--");
            } else {
                strText.append(CommonUtils.FloatToString(kValue, kDigits)).append("%");
            }
        } else {
            // A zero value normally means "no data" and shows "--", except for a real unchanged
            // price, a zero commission ratio, and a zero volume/position ratio when amountRate and
            // position are positive.
            if (kValue == 0) {
                if (kType == 110 && mData.curPrice > 0) {
                    strText.append("0");
                } else if (kType == 120) {
                    strText.append("0.00");
                } else if (kType == 121 && mData.amountRate > 0 && mData.reserveCount > 0) {
                    strText.append("0.00");
                } else {
                    // The unit is cleared so "--" is not followed by "%".
                    kUnit = "";
                    strText.append("--");
                }
            } else {
                // Large counts and money go through formatBigNumber rather than fixed-digit
                // formatting.
                if (kType == 118
                        || kType == 109
                        || kType == 112) {
                    // One fixed commodity id shows "--" for these count and money columns.
                    if (kCommodityProperty != null && "200001".equals(kCommodityProperty.commodityID)){
                        strText.append("--");
                    }else{
                        strText.append(StrConvertTool.formatBigNumber(kValue));
                    }
                } else {
                    strText.append(CommonUtils.FloatToString(kValue, kDigits));
                }
            }
            strText.append(kUnit);
        }
        vColumn.setText(strText.toString());
        // yesterday's settlement is passed as the base that price columns are compared with.
        setColor(vColumn, kValue, sy, kType);
    }

    /**
     * Picks the text colour for a column tag; vUnit is the comparison base, and for the default
     * (price) columns a value above it reads as a rise, equal to it or zero as unchanged, and
     * below it as a fall.
     */
    protected void setColor(TextView vColumn, double vValue, float vUnit, int kType) {
        switch (kType) {
            case 110:
            case 111:
                if (vValue > 0)
                    vColumn.setTextColor(mRhColor.clIncrease);
                else if (vValue == 0)
                    vColumn.setTextColor(mRhColor.clEqual);
                else
                    vColumn.setTextColor(mRhColor.clDecrease);
                break;
            case 104:
            case 106:
            case 108:
            case 109:
            case 119:
                vColumn.setTextColor(mRhColor.clVolume_list);
                break;
            case 112:
                vColumn.setTextColor(mRhColor.clReserve_list);
                break;
            case 117:
                vColumn.setTextColor(mRhColor.clEqual);
                break;
            case 118:
            case 120:
            case 121:
                vColumn.setTextColor(mRhColor.clNumber);
                break;
            default:
                // Example: settlement 50 and high 52 give the rise colour, 48 the fall colour, and
                // a missing price of 0 the unchanged colour.
                if (vValue > vUnit) {
                    vColumn.setTextColor(mRhColor.clIncrease);
                } else if (vValue == vUnit || vValue == 0) {
                    vColumn.setTextColor(mRhColor.clEqual);
                } else {
                    vColumn.setTextColor(mRhColor.clDecrease);
                }
        }
    }

    @Override
    public int getNameColor() {
        return mRhColor.clProductName;
    }

    @Override
    public int getIdColor() {
        return mRhColor.clCode;
    }

    @Override
    public String getNameText(int vRow) {
        // Uses the same page-then-cache row lookup as setColumnText.
        final int kCount = (mSortList == null) ? 0 : mSortList.size();
        if (kCount == 0)
            return mNameDefault;
        int MappingRow = vRow - mFirstPosition;
        SortNewResponseVO.Sort mData = null;
        if ((MappingRow < kCount) && (MappingRow >= 0)) {
            mData = mSortList.get(MappingRow);
        } else if (mSortCache != null && (vRow < mSortCache.length)) {
            mData = mSortCache[vRow];
        }
        if (mData == null) {
            return mNameDefault;
        }
        String kName = mNameDefault;

        String kId = mData.commodityID;
        String marketID = mData.marketID;

        // The name comes only from the commodity table; a missing entry or empty name yields the
        // placeholder.
        if (mCommodityMap.get(new CommodityInfo(marketID, kId)) != null) {
            kName = mCommodityMap.get(new CommodityInfo(marketID, kId)).commodityName;
        }

        if (TextUtils.isEmpty(kName)) {
            kName = mNameDefault;
        }
        return kName;
    }

    @Override
    public String getIdText(int vRow) {
        // Returns null when no row data is found, unlike getNameText's placeholder.
        final int kCount = (mSortList == null) ? 0 : mSortList.size();
        if (kCount == 0)
            return null;
        int MappingRow = vRow - mFirstPosition;
        SortNewResponseVO.Sort mData = null;

        if ((MappingRow < kCount) && (MappingRow >= 0)) {
            mData = mSortList.get(MappingRow);
        } else if (mSortCache != null && (vRow < mSortCache.length)) {
            mData = mSortCache[vRow];
        }
        String kId = null;
        if (mData != null) {
            kId = mData.commodityID;
        }
        return kId;
    }

    public void setColumnTagArrays(int[] vColumnTagArray) {
        mColumnTagArray = vColumnTagArray;
    }

    /**
     * 设置所有商品信息
     *
     * @param vCommodityMap 所有商品信息
     */
    public void setCommodityTable(Hashtable<CommodityInfo, CommodityPropertyResponseVO.CommodityProperty> vCommodityMap) {
        mCommodityMap = vCommodityMap;
        notifyDataSetChanged();
    }

    /**
     * 设置分类列表
     *
     * @param vSortList 分类列表
     */
    public void setSortList(List<SortNewResponseVO.Sort> vSortList) {
        // Does not redraw; the new page shows after the next notify, such as from setCount or
        // setCommodityTable.
        this.mSortList = vSortList;
    }

    /**
     * 设置分类商品表
     *
     * @param vSortCache 缓存
     */
    public void setSortCache(SortNewResponseVO.Sort[] vSortCache) {
        // The cache is indexed by absolute row, so it should cover rows outside the current page.
        mSortCache = vSortCache;
    }

    public void setVisiblePosition(int vFirst, int vLast) {
        // Call this together with setSortList so the first entry of the list matches vFirst.
        mFirstPosition = vFirst;
        mLastPosition = vLast;
    }

    public void setRhColor(RHColor vRhColor) {
        this.mRhColor = vRhColor;
    }
}
