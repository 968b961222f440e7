/*
 * Draws each TitleSettingItem as a row of hq_item_title_setting: its label from the item's string
 * resource and its check box from isChecked. Rows come from the list given to setDataList.
 */
package gnnt.MEBS.QuotationF.zhyh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.activity.QuotationTitleSettingActivity;

/**
 * 列设置列表: each row shows its column's name and whether it is checked.
 */
public class TitleSettingAdapter extends BaseListAdapter<QuotationTitleSettingActivity.TitleSettingItem> {

    public TitleSettingAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only new rows are inflated; parent is passed for layout params, but the row is not
            // attached, since the list adds it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hq_item_title_setting, parent, false);
        }
        // Text and check state are both set on every call, so a recycled row never shows its
        // previous item.
        QuotationTitleSettingActivity.TitleSettingItem item = mDataList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_title_setting_name)).setText(item.stringRes);
        ((CheckBox) convertView.findViewById(R.id.cb_title_setting)).setChecked(item.isChecked);
        return convertView;
    }
}
