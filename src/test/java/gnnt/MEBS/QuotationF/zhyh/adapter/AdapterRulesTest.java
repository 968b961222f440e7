/*
 * Checks how the quote-list adapters turn quote records into cell text and colour. Helpers fill
 * plain response objects and give them to an adapter together with a commodity property table
 * keyed by market and commodity, then render one column at a time, chosen by tag, into a new
 * TextView. MultiQuoteAdapter and BreedQuoteAdapter get the same rows and must give the same
 * results. MyCommodityAdapter adds market header rows and a name cache, and CommoditySearchAdapter
 * reads market names from the connection service's market table.
 */
package gnnt.MEBS.QuotationF.zhyh.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.RHColor;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.view.MarketView;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MyCommodityResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.SortNewResponseVO;
import gnnt.MEBS.TableListView.TableBaseAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * The expected colours. The colour assertions hold only if the adapters use the same values as
     * an RHColor built with 0.
     */
    private final RHColor mColor = new RHColor(0);

    @After
    public void tearDown() {
        // The search test constructs a connection service and fills its market table; this static
        // call runs after every test, whichever one ran.
        QuotationConnectionService.destroy();
    }

    private static CommodityPropertyResponseVO.CommodityProperty property(String market, String id, String name, int precision) {
        CommodityPropertyResponseVO.CommodityProperty property = new CommodityPropertyResponseVO.CommodityProperty();
        property.marketID = market;
        property.commodityID = id;
        property.commodityName = name;
        property.precision = precision;
        return property;
    }

    private static Hashtable<CommodityInfo, CommodityPropertyResponseVO.CommodityProperty> table(
            CommodityPropertyResponseVO.CommodityProperty... properties) {
        Hashtable<CommodityInfo, CommodityPropertyResponseVO.CommodityProperty> table = new Hashtable<>();
        for (CommodityPropertyResponseVO.CommodityProperty property : properties) {
            // Keyed by market and commodity together, so the same commodity ID in two markets
            // stays as two entries; a later property with the same pair replaces the earlier one.
            table.put(new CommodityInfo(property.marketID, property.commodityID), property);
        }
        return table;
    }

    /**
     * Generic over the Sort subtype, so one helper fills both SortNewResponseVO.Sort and
     * MyCommodityQuote and gives back the caller's exact type.
     */
    private static <T extends SortNewResponseVO.Sort> T quote(T sort, String market, String id, float cur, float yester) {
        sort.marketID = market;
        sort.commodityID = id;
        sort.curPrice = cur;
        sort.yesterBalancePrice = yester;
        return sort;
    }

    private TextView cell(TableBaseAdapter adapter, int row, int tag) {
        // A one-element tag array maps display column 0 to the wanted tag, so setColumnText(row,
        // 0) renders exactly that column; the two adapter types each have their own setter, hence
        // the cast.
        if (adapter instanceof MultiQuoteAdapter) {
            ((MultiQuoteAdapter) adapter).setColumnTagArrays(new int[]{tag});
        } else {
            ((MyCommodityAdapter) adapter).setColumnTagArrays(new int[]{tag});
        }
        // A new TextView for every call stops text or colour from an earlier cell from leaking
        // into the next assertion.
        TextView textView = new TextView(mContext);
        adapter.setColumnText(textView, row, 0);
        return textView;
    }

    private String text(TableBaseAdapter adapter, int row, int tag) {
        return cell(adapter, row, tag).getText().toString();
    }

    private int color(TableBaseAdapter adapter, int row, int tag) {
        return cell(adapter, row, tag).getCurrentTextColor();
    }

    /**
     * Rows: 0 a rise with precision 2, 1 a fall, 2 unchanged, 3 no price yet.
     */
    private MultiQuoteAdapter multiQuote(MultiQuoteAdapter adapter) {
        // Row 0 worked through: change 5.86 - 5.61 = 0.25 and 0.25 / 5.61 = 4.46%; totalAmount
        // over reserveCount gives 300 / 1200 = 25.00%; totalMoney 18828000 is shown as 1882.80 in
        // units of ten thousand.
        SortNewResponseVO.Sort rise = quote(new SortNewResponseVO.Sort(), "02", "2001", 5.86f, 5.61f);
        rise.totalMoney = 18828000;
        rise.totalAmount = 300;
        rise.reserveCount = 1200;
        rise.curAmount = 40;
        // Row 1 falls 200 from 15000, which is -1.33%. Its reserveCount of 0 turns tag 121 into
        // the placeholder, and its totalAmount of 150000000 is shown as 1.50 in units of a hundred
        // million.
        SortNewResponseVO.Sort fall = quote(new SortNewResponseVO.Sort(), "01", "1002", 14800, 15000);
        fall.totalAmount = 150000000;
        fall.reserveCount = 0;
        SortNewResponseVO.Sort same = quote(new SortNewResponseVO.Sort(), "01", "1003", 3900, 3900);
        same.reserveCount = 600;
        same.amountRate = 1.5f;
        // Row 3 has curPrice 0 and no entry in the property table, so the price-based cells show
        // the placeholder and the name falls back to the loading text.
        SortNewResponseVO.Sort none = quote(new SortNewResponseVO.Sort(), "01", "1009", 0, 320);
        adapter.setCommodityTable(table(property("02", "2001", "白银", 2), property("01", "1002", "棉花", 0),
                property("01", "1003", "大豆", 1)));
        adapter.setSortList(Arrays.asList(rise, fall, same, none));
        // The count is set apart from the list; the first test later raises it past the list size
        // to check rows that have no quote at all.
        adapter.setCount(4);
        return adapter;
    }

    @Test
    public void placeholdersAndRealZeros() {
        for (MultiQuoteAdapter adapter : Arrays.asList(multiQuote(new MultiQuoteAdapter(mContext)),
                multiQuote(new BreedQuoteAdapter(mContext)))) {
            // Tag 110 is the change from yesterBalancePrice. On the unchanged row a real zero
            // prints as 0, but the row with curPrice 0 prints the placeholder, so a zero price is
            // taken as no data, not as a price.
            assertEquals("0", text(adapter, 2, 110));
            assertEquals("--", text(adapter, 3, 110));
            assertEquals("0.00%", text(adapter, 2, 111));
            assertEquals("--", text(adapter, 3, 111));
            // Row 2 has totalAmount 0 over reserveCount 600, so tag 121 gives 0.00%, while row 1
            // with reserveCount 0 shows the placeholder and does not divide by zero.
            assertEquals("0.00%", text(adapter, 2, 120));
            assertEquals("0.00%", text(adapter, 2, 121));
            assertEquals("--", text(adapter, 1, 121));
            assertEquals("--", text(adapter, 3, 103));
            assertEquals("加载中......", adapter.getNameText(3));
            assertEquals("1009", adapter.getIdText(3));
        }
        MultiQuoteAdapter adapter = multiQuote(new MultiQuoteAdapter(mContext));
        // Rows 4 and 5 lie past the four quotes. Such rows show the placeholder in clNormal, not
        // in clEqual as a quote with no price does.
        adapter.setCount(6);
        assertEquals("--", text(adapter, 5, 103));
        assertEquals(mColor.clNormal, color(adapter, 5, 110));
        assertEquals("加载中......", adapter.getNameText(5));
    }

    @Test
    public void signsPercentPrecisionAndBigNumbers() {
        for (MultiQuoteAdapter adapter : Arrays.asList(multiQuote(new MultiQuoteAdapter(mContext)),
                multiQuote(new BreedQuoteAdapter(mContext)))) {
            // Prices follow the property's precision, here 2 for commodity 2001, and a sign is
            // added only in the change column, as +0.25 and -200.
            assertEquals("5.86", text(adapter, 0, 103));
            assertEquals("+0.25", text(adapter, 0, 110));
            assertEquals("4.46%", text(adapter, 0, 111));
            assertEquals("-200", text(adapter, 1, 110));
            assertEquals("-1.33%", text(adapter, 1, 111));
            assertEquals("40", text(adapter, 0, 104));
            assertEquals("25.00%", text(adapter, 0, 121));
            assertEquals("1882.80万", text(adapter, 0, 118));
            assertEquals("1.50亿", text(adapter, 1, 109));
            assertEquals("300", text(adapter, 0, 109));
            assertEquals("白银", adapter.getNameText(0));
        }
        // the amounts of commodity 200001 are not shown
        MultiQuoteAdapter adapter = multiQuote(new MultiQuoteAdapter(mContext));
        // The list and the table are both replaced, so row 0 now refers to this one commodity,
        // which has a property entry and a nonzero price; the placeholder comes from its ID, not
        // from missing data.
        SortNewResponseVO.Sort special = quote(new SortNewResponseVO.Sort(), "01", "200001", 10, 9);
        special.totalMoney = 50000;
        adapter.setSortList(Collections.singletonList(special));
        adapter.setCommodityTable(table(property("01", "200001", "指数", 0)));
        assertEquals("--", text(adapter, 0, 118));
    }

    @Test
    public void colourBySignAndColumn() {
        MultiQuoteAdapter adapter = multiQuote(new MultiQuoteAdapter(mContext));
        // Price and change cells take their colour from the sign of curPrice minus
        // yesterBalancePrice, and a missing price counts as equal.
        assertEquals(mColor.clIncrease, color(adapter, 0, 110));
        assertEquals(mColor.clDecrease, color(adapter, 1, 111));
        assertEquals(mColor.clEqual, color(adapter, 2, 110));
        assertEquals(mColor.clEqual, color(adapter, 3, 110));
        assertEquals(mColor.clIncrease, color(adapter, 0, 103));
        assertEquals(mColor.clDecrease, color(adapter, 1, 103));
        assertEquals(mColor.clEqual, color(adapter, 2, 103));
        // Volume, holdings and the tag 118 amount have fixed colours whatever the direction, and
        // tag 117 stays clEqual even on the rising row.
        assertEquals(mColor.clVolume_list, color(adapter, 0, 104));
        assertEquals(mColor.clReserve_list, color(adapter, 0, 112));
        assertEquals(mColor.clEqual, color(adapter, 0, 117));
        assertEquals(mColor.clNumber, color(adapter, 0, 118));
        // Backs up the comparisons above: if two of these colours were the same, the sign-based
        // assertions would pass without telling the cases apart.
        assertTrue(mColor.clIncrease != mColor.clDecrease && mColor.clIncrease != mColor.clEqual
                && mColor.clDecrease != mColor.clEqual);
    }

    @Test
    public void myCommodityMarketHeaderRowsAndNameCache() {
        Map<String, String> nameCache = new HashMap<>();
        // Cache keys have the form marketID-commodityID, the same form the adapter writes back for
        // commodity 1001.
        nameCache.put("01-1005", "玉米");
        MyCommodityAdapter adapter = new MyCommodityAdapter(mContext, nameCache);
        MyCommodityResponseVO.MyCommodityQuote header = new MyCommodityResponseVO.MyCommodityQuote();
        header.isMarketLine = true;
        header.marketName = "订单市场";
        MyCommodityResponseVO.MyCommodityQuote known = quote(new MyCommodityResponseVO.MyCommodityQuote(), "01", "1001", 5250, 5200);
        MyCommodityResponseVO.MyCommodityQuote cached = quote(new MyCommodityResponseVO.MyCommodityQuote(), "01", "1005", 2000, 2100);
        // Row 0 is a market header line, so rows 1 and 2 are the quotes; the view type follows
        // isMarketLine.
        adapter.setMyCommodityList(Arrays.asList(header, known, cached));
        adapter.setCommodityTable(table(property("01", "1001", "白糖", 0)));

        assertEquals(MyCommodityAdapter.TYPE_MARKET, adapter.getItemViewType(0));
        assertEquals(MyCommodityAdapter.TYPE_COMMODITY, adapter.getItemViewType(1));
        // A header row is rendered as a MarketView that carries the market name in clMarketName.
        View headerView = adapter.getView(0, null, new FrameLayout(mContext));
        assertTrue(headerView instanceof MarketView);
        assertEquals("订单市场", ((MarketView) headerView).getText().toString());
        assertEquals(mColor.clMarketName, ((MarketView) headerView).getCurrentTextColor());

        // A name found in the property table is returned and written into the shared cache. A name
        // missing from the table but present in the cache comes from the cache. An index past the
        // list gives the loading text.
        assertEquals("白糖", adapter.getNameText(1));
        assertEquals("白糖", nameCache.get("01-1001"));
        assertEquals("玉米", adapter.getNameText(2));
        assertEquals("加载中......", adapter.getNameText(5));
        assertEquals("+50", text(adapter, 1, 110));
        // Commodity 1005 has no property entry, so its price shows the placeholder despite
        // curPrice 2000, and a header row never gets a price.
        assertEquals("--", text(adapter, 2, 103));
        assertEquals("--", text(adapter, 0, 103));
    }

    @Test
    public void commoditySearchShowsMarketNameAndAddedMarker() {
        MarketDataVO market = new MarketDataVO();
        market.marketID = "01";
        market.marketName = "订单市场";
        // The search adapter looks up market names in this table: market 01 gets its name, and
        // market 09, never added, gets an empty string.
        new QuotationConnectionService(new QuotationStartInfoVO()).getMarketDataTable().put("01", market);
        CommodityPropertyResponseVO.CommodityProperty mine = property("01", "1001", "白糖", 0);
        CommodityPropertyResponseVO.CommodityProperty other = property("09", "9001", "铜", 0);
        CommoditySearchAdapter adapter = new CommoditySearchAdapter(mContext);
        adapter.setDataList(Arrays.asList(mine, other));
        // Membership in this set picks the button icon: the added icon for a commodity in the set,
        // the add icon for any other.
        adapter.setMyCommoditySet(new HashSet<>(Collections.singletonList(mine)));
        FrameLayout parent = new FrameLayout(mContext);

        View first = adapter.getView(0, null, parent);
        assertEquals("订单市场", ((TextView) first.findViewById(R.id.tv_commodity_search_market)).getText().toString());
        assertEquals(R.drawable.hq_ic_search_added, shadowOf(((ImageButton) first.findViewById(R.id.imgBtn_commodity_search_add))
                .getDrawable()).getCreatedFromResId());
        // Passing the first row's view in as the recycled one checks that the market text and the
        // icon are reset and not left over from row 0.
        View second = adapter.getView(1, first, parent);
        assertEquals("铜", ((TextView) second.findViewById(R.id.tv_commodity_search_name)).getText().toString());
        assertEquals("", ((TextView) second.findViewById(R.id.tv_commodity_search_market)).getText().toString());
        assertEquals(R.drawable.hq_ic_search_add, shadowOf(((ImageButton) second.findViewById(R.id.imgBtn_commodity_search_add))
                .getDrawable()).getCreatedFromResId());
    }
}
