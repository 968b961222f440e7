/*
 * Parses the server's COMMODITY_PROPERTY answer: readLines turns each tab-split line into a
 * CommodityProperty and appends it to commodityList. The list is never cleared, so reading twice
 * keeps both sets of rows.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品属性回应: a line a commodity, "marketID  commodityID  commodityName  precision".
 */
public class CommodityPropertyResponseVO extends ResponseVO {
    public static final String NAME = "COMMODITY_PROPERTY";

    public List<CommodityProperty> commodityList = new ArrayList<>();

    @Override
    public void readLines(List<String[]> lines) {
        for (String[] fields : lines) {
            CommodityProperty property = new CommodityProperty();
            property.marketID = fields[0];
            property.commodityID = fields[1];
            property.commodityName = fields[2];
            // A precision that is not a number becomes 0 through strToInt, but a line with fewer
            // than four fields throws before anything is added for it.
            property.precision = StrConvertTool.strToInt(fields[3]);
            commodityList.add(property);
        }
    }

    public static class CommodityProperty {
        public String marketID;
        public String commodityID;
        public String commodityName;
        /**
         * 价格小数位数
         */
        public int precision;

        public int getPrecision() {
            return precision;
        }
    }
}
