/*
 * Keeps the rows in mDataList and answers the count, item and id calls from it, so a subclass
 * supplies only getView.
 */
package gnnt.MEBS.QuotationF.zhyh.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类, over mDataList.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDataList = new ArrayList<>();

    public BaseListAdapter(Context context) {
        mContext = context;
    }

    public void setDataList(List<T> dataList) {
        // Null becomes an empty list so getCount returns 0 instead of throwing. The caller's list
        // itself is kept, so its later changes show after the next notifyDataSetChanged.
        mDataList = dataList == null ? new ArrayList<T>() : dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the list changes.
        return position;
    }
}
