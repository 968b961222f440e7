/*
 * A TextView set to 16sp text, with 8dp side padding and half that at top and bottom.
 */
package gnnt.MEBS.QuotationF.zhyh.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 自选列表中的市场标题行
 */
public class MarketView extends TextView {

    public MarketView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // At density 2.0 this gives 16 px at the sides and 8 px at top and bottom.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
    }
}
