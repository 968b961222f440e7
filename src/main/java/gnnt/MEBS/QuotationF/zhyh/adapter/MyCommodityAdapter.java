/*
 * Backs a watch-list table that mixes market header rows and commodity quote rows in one list,
 * where each entry's isMarketLine flag picks the row type. getView routes header rows to a
 * MarketView showing the entry's market name, and quote rows to the base table row, whose cells
 * come from setColumnText and setColor. Commodity names come from the shared property table keyed
 * by market and commodity id. Each name found is also written into the caller's name map under
 * "marketID-commodityID", so a later draw can still show it when the table lacks that commodity.
 * setColumnTagArrays and setCommodityTable must be set before quote rows are drawn.
 */
package gnnt.MEBS.QuotationF.zhyh.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.utils.CommonUtils;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.view.MarketView;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MyCommodityResponseVO;
import gnnt.MEBS.TableListView.TableBaseAdapter;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 自选适配器
 */
public class MyCommodityAdapter extends TableBaseAdapter {
    /**
     * 我的商品信息列表
     */
    protected List<MyCommodityResponseVO.MyCommodityQuote> mMyCommodityList;
    /**
     * 列类型
     */
    protected int[] mColumnTagArray;
    /**
     * 商品信息
     */
    protected Hashtable<CommodityInfo, CommodityPropertyResponseVO.CommodityProperty> mCommodityMap;
    /**
     * 标题栏
     */
    public static final int TYPE_MARKET = 0;
    /**
     * 内容行
     */
    public static final int TYPE_COMMODITY = 1;
    /**
     * 商品名称默认值
     */
    private final String mNameDefault = "加载中......";
    /**
     * 颜色配置
     */
    protected RHColor mRhColor;
    /**
     * 上次加载的商品名
     */
    private Map<String, String> mNameCache;

    /**
     * 构造函数
     *
     * @param context   上下文
     * @param nameCache 上次加载商品名
     */
    public MyCommodityAdapter(Context context, @NonNull Map<String, String> nameCache) {
        super(context);
        // The palette style comes from the saved preference rather than a fixed style.
        SharedPreferenceUtils utils = new SharedPreferenceUtils(context);
        int style = utils.getColorStyle();
        mRhColor = new RHColor(style);
        mNameCache = nameCache;
    }

    @Override
    public int getCount() {
        // Header rows count too, because they live in the same list as quote rows.
        return mMyCommodityList == null ? 0 : mMyCommodityList.size();
    }

    @Override
    public int getColumnCount() {
        return mColumnTagArray == null ? 0 : mColumnTagArray.length;
    }

    @Override
    public int getNameColor() {
        return mRhColor.clProductName;
    }

    @Override
    public int getIdColor() {
        return mRhColor.clCode;
    }

    /**
     * 获取市场名称
     *
     * @param vRow 索引
     * @return 市场名称
     */
    public String getMarketName(int vRow) {
        // Header rows carry marketName; an index outside the list yields null, which getGroupView
        // shows as "--".
        return (mMyCommodityList != null && vRow < mMyCommodityList.size() && vRow >= 0) ? mMyCommodityList.get(vRow).marketName : null;
    }

    @Override
    public String getNameText(int vRow) {
        String kName;
        if (mMyCommodityList == null) {
            kName = mNameDefault;
        } else if (vRow >= mMyCommodityList.size() || vRow < 0) {
            kName = mNameDefault;
        } else {
            String kId = mMyCommodityList.get(vRow).commodityID;
            String marketID = mMyCommodityList.get(vRow).marketID;
            // The commodity table must already be set, because it is read without a check.
            if (mCommodityMap.get(new CommodityInfo(marketID, kId)) != null) {
                kName = mCommodityMap.get(new CommodityInfo(marketID, kId)).commodityName;
                // Every name found is saved so the same row keeps its name if the table later
                // lacks it.
                mNameCache.put(marketID + "-" + kId, kName);
            } else
                kName = mNameCache.get(marketID + "-" + kId);

            if (TextUtils.isEmpty(kName)) {
                kName = mNameDefault;
            }
        }
        return kName;
    }

    @Override
    public String getIdText(int vRow) {
        // Returns null for indexes outside the list.
        return (mMyCommodityList != null && vRow < mMyCommodityList.size() && vRow >= 0) ? mMyCommodityList.get(vRow).commodityID : null;
    }

    @Override
    public void setColumnText(TextView vColumn, int vRow, int vColumnIndex) {
        // Reset first because row views are reused; every early return leaves this text in place.
        vColumn.setText("--");

        if (mMyCommodityList == null || vRow >= mMyCommodityList.size() || vRow < 0)
            return;
        // Reads the tag array directly, so setColumnTagArrays must have been called.
        int kType = mColumnTagArray[vColumnIndex];
        MyCommodityResponseVO.MyCommodityQuote kData = mMyCommodityList.get(vRow);
        // 获取精度
        int kDigits = 0;

        CommodityInfo commodityInfo = new CommodityInfo(kData.marketID, kData.commodityID);
        CommodityPropertyResponseVO.CommodityProperty kCommodityProperty = mCommodityMap.get(commodityInfo);
        // Without properties the cell stays "--" and its text colour is not changed.
        if(kCommodityProperty == null)
            return;
        // Precision is used only when the property has a name; otherwise prices get 0 digits.
        if (kCommodityProperty.commodityName != null) {
            kDigits = kCommodityProperty.getPrecision();
        }

        double kValue = 0;
        String kUnit = "";
        StringBuffer strText = new StringBuffer();
        // Base for the change columns and for price colouring in setColor.
        float sy = kData.yesterBalancePrice; // 昨日结算价

        switch (kType) {
            case 103: // 当前价
                kValue = kData.curPrice;
                break;
            case 104: // 现量
                kValue = kData.curAmount;
                kDigits = 0;
                break;
            case 105: // 卖价
                kValue = kData.sellPrice;
                break;
            case 106: // 卖量
                kValue = kData.sellAmount;
                kDigits = 0;
                break;
            case 107: // 买价
                kValue = kData.buyPrice;
                break;
            case 108: // 买量
                kValue = kData.buyAmount;
                kDigits = 0;
                break;
            case 109: // 总量
                kValue = kData.totalAmount;
                kDigits = 0;
                break;
            case 110: // 涨跌
                // Change is forced to 0 when either price is missing.
                if (sy == 0 || kData.curPrice == 0)
                    kValue = 0.0;
                else
                    kValue = kData.curPrice - sy;
                // Only a rise gets an explicit "+"; a fall carries the formatter's minus.
                if (kValue > 0) {
                    strText.append("+");
                }
                break;
            case 111: // 涨跌幅（百分比）
                // Example: settlement 80 and current 76 give (76 - 80) / 80 * 100 = -5, shown with
                // 2 digits and "%".
                if (sy <= 0 || kData.curPrice <= 0)
                    kValue = 0.0;
                else
                    kValue = (kData.curPrice - sy) / sy * 100.0f;
                kDigits = 2;
                break;
            case 112: // 持仓量
                // Precision is set here, but the display step formats positions with
                // formatBigNumber.
                kValue = kData.reserveCount;
                break;
            case 113: // 结算价
                kValue = kData.balancePrice;
                break;
            case 114: // 开盘价
                kValue = kData.openPrice;
                break;
            case 115: // 最高价
                kValue = kData.highPrice;
                break;
            case 116: // 最低价
                kValue = kData.lowPrice;
                break;
            case 117: // 昨结算
                kValue = kData.yesterBalancePrice;
                break;
            case 118: // 金额
                kValue = kData.totalMoney;
                break;
            case 119: // 量比
                kValue = kData.amountRate;
                kDigits = 2;
                break;
            case 120: // 委比
                kValue = kData.consignRate;
                kUnit = "%";
                kDigits = 2;
                break;
            case 121: // 总量/持仓量（百分比）
                if (kData.reserveCount > 0) {
                    // Example: total 50 and position 200 give 25 as a percentage; with no position
                    // the value stays 0.
                    kValue = kData.totalAmount / (double) kData.reserveCount * 100;
                    kUnit = "%";
                    kDigits = 2;
                }
                break;
        }
        // -100 or a missing current price shows "--"; otherwise the percentage is shown with its
        // own "%".
        if (kType == 111) {
            if (kValue == -100 || (kValue == 0 && kData.curPrice == 0)) {
                strText.append("--");
            } else {
                strText.append(CommonUtils.FloatToString(kValue, kDigits)).append("%");
            }
        } else {
            // Zero is treated as "no data" ("--"), except for an unchanged price with a current
            // price, a zero commission ratio ("0.00%"), and a zero volume/position ratio when
            // amountRate and position are positive.
            if (kValue == 0) {
                if (kType == 110 && kData.curPrice > 0) {
                    strText.append("0");
                } else if (kType == 120) {
                    strText.append("0.00");
                } else if (kType == 121 && kData.amountRate > 0 && kData.reserveCount > 0) {
                    strText.append("0.00");
                } else {
                    kUnit = "";
                    strText.append("--");
                }
            } else {
                // Total volume, position and amount use formatBigNumber instead of fixed digits.
                if (kType == 118
                        || kType == 109
                        || kType == 112) {
                    // One fixed commodity id shows "--" for these columns.
                    if ("200001".equals(kCommodityProperty.commodityID)){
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
        // Passes yesterday's settlement price as the base that price columns are compared with.
        setColor(vColumn, kValue, sy, kType);
    }

    /**
     * Change columns are coloured by sign, volume-like and ratio columns get fixed colours, and
     * other columns are compared with vUnit (yesterday's settlement).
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
                // Example: base 100 and open 101 give the rise colour, 99 the fall colour, and 0
                // (no price) the unchanged colour.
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
    public View getView(int vRow, View vConvertView, ViewGroup vParent) {
        // Header rows get a MarketView, and all other rows use the table row from the base
        // adapter.
        int type = getItemViewType(vRow);
        return type == TYPE_MARKET ? getGroupView(vRow, vConvertView, vParent)
                : getChildView(vRow, vConvertView, vParent);
    }

    public View getGroupView(int vRow, View vConvertView, ViewGroup vParent) {
        // The cast relies on the list reusing only views of the same type, which getViewTypeCount
        // and getItemViewType provide.
        MarketView view = (vConvertView == null) ? new MarketView(mContext)
                : (MarketView) vConvertView;
        String marketName = getMarketName(vRow);
        view.setText((TextUtils.isEmpty(marketName)) ? "--" : marketName);
        // Colours are applied on every bind, so a reused header picks up a changed palette.
        view.setBackgroundColor(mRhColor.clMarketBackground);
        view.setTextColor(mRhColor.clMarketName);
        return view;
    }

    public View getChildView(int vRow, View vConvertView, ViewGroup vParent) {
        // Quote rows use the base table row layout, which calls back into getNameText, getIdText
        // and setColumnText.
        return super.getView(vRow, vConvertView, vParent);
    }

    @Override
    public int getViewTypeCount() {
        // Two types, headers and quotes, so the list keeps separate reuse pools for them.
        return 2;
    }

    @Override
    public int getItemViewType(int vRow) {
        // Out-of-range or missing entries fall back to quote rows.
        if (mMyCommodityList == null || vRow >= mMyCommodityList.size()
                || vRow < 0)
            return TYPE_COMMODITY;
        MyCommodityResponseVO.MyCommodityQuote kQuoteText = mMyCommodityList.get(vRow);
        return (kQuoteText == null) ? TYPE_COMMODITY
                : (kQuoteText.isMarketLine ? TYPE_MARKET : TYPE_COMMODITY);
    }

    /**
     * 设置我的商品列表
     *
     * @param vMyCommodityList 我的商品列表
     */
    public void setMyCommodityList(List<MyCommodityResponseVO.MyCommodityQuote> vMyCommodityList) {
        // Does not redraw; the change shows after the next notify, such as from setCommodityTable.
        this.mMyCommodityList = vMyCommodityList;
    }

    /**
     * 设置列类型
     *
     * @param vColumnTagArray 列类型
     */
    public void setColumnTagArrays(int[] vColumnTagArray) {
        mColumnTagArray = vColumnTagArray;
    }

    /**
     * 设置商品字典
     *
     * @param vCommodityMap 商品字典
     */
    public void setCommodityTable(Hashtable<CommodityInfo, CommodityPropertyResponseVO.CommodityProperty> vCommodityMap) {
        mCommodityMap = vCommodityMap;
        // Redraws so names and precision from the new table are shown.
        notifyDataSetChanged();
    }

    public void setRhColor(RHColor mRhColor) {
        // Takes effect on the next redraw; nothing is notified here.
        this.mRhColor = mRhColor;
    }
}
