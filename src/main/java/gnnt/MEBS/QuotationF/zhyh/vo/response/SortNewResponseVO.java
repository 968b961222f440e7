/*
 * Parses the SORT answer into Sort rows kept in the server's order. readLines hands each line to
 * Sort.read, which fixes the field order, and appends the result to sortList. MyCommodityQuote
 * reuses Sort for the rows of the user's own list.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 排名回应: the commodities in the server's order, a line each with the fields of Sort in the
 * order they are declared.
 */
public class SortNewResponseVO extends ResponseVO {
    public static final String NAME = "SORT";

    public List<Sort> sortList = new ArrayList<>();

    @Override
    public void readLines(List<String[]> lines) {
        for (String[] fields : lines) {
            Sort sort = new Sort();
            sort.read(fields);
            sortList.add(sort);
        }
    }

    public static class Sort {
        public String marketID;
        public String commodityID;
        /** 当前价 */
        public float curPrice;
        /** 昨结算 */
        public float yesterBalancePrice;
        /** 现量 */
        public long curAmount;
        /** 卖价 */
        public float sellPrice;
        /** 卖量 */
        public long sellAmount;
        /** 买价 */
        public float buyPrice;
        /** 买量 */
        public long buyAmount;
        /** 总量 */
        public long totalAmount;
        /** 持仓量 */
        public long reserveCount;
        /** 结算价 */
        public float balancePrice;
        /** 开盘价 */
        public float openPrice;
        /** 最高价 */
        public float highPrice;
        /** 最低价 */
        public float lowPrice;
        /** 金额 */
        public double totalMoney;
        /** 量比 */
        public float amountRate;
        /** 委比 */
        public float consignRate;

        /**
         * Reads at least 18 fields by position, in this order, and ignores any extra. Unlike
         * strToInt, these parses throw NumberFormatException on bad text, and a shorter line
         * throws ArrayIndexOutOfBoundsException. Either ends readLines part way, with the earlier
         * rows already in sortList.
         */
        void read(String[] f) {
            marketID = f[0];
            commodityID = f[1];
            curPrice = Float.parseFloat(f[2]);
            yesterBalancePrice = Float.parseFloat(f[3]);
            curAmount = Long.parseLong(f[4]);
            sellPrice = Float.parseFloat(f[5]);
            sellAmount = Long.parseLong(f[6]);
            buyPrice = Float.parseFloat(f[7]);
            buyAmount = Long.parseLong(f[8]);
            totalAmount = Long.parseLong(f[9]);
            reserveCount = Long.parseLong(f[10]);
            balancePrice = Float.parseFloat(f[11]);
            openPrice = Float.parseFloat(f[12]);
            highPrice = Float.parseFloat(f[13]);
            lowPrice = Float.parseFloat(f[14]);
            // The money amount is parsed as a double, while the prices are floats.
            totalMoney = Double.parseDouble(f[15]);
            amountRate = Float.parseFloat(f[16]);
            consignRate = Float.parseFloat(f[17]);
        }
    }
}
