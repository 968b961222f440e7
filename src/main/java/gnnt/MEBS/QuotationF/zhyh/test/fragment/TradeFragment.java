/*
 * A fixed screen that shows only a centred text label, 20 sp in size, built in code without a
 * layout file.
 */
package gnnt.MEBS.QuotationF.zhyh.test.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.zhyh.fragment.BaseFragment;

public class TradeFragment extends BaseFragment {
    public static final String TAG = "TradeFragment";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textview = new TextView(mContext);
        textview.setText("交易界面");
        // Sized in sp, so the text scales with the user's font-size setting.
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textview.setGravity(Gravity.CENTER);
        return textview;
    }
}
