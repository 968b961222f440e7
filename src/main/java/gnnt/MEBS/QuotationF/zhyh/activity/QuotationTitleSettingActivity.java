/*
 * Lets the user choose which quote columns appear and in what order, then stores that choice.
 * initData builds one list of rows: first the saved tags, marked checked, in their saved order,
 * then every other tag from TitleTagVO.TOTAL_MULTI_QUOTE_ITEMS, unchecked. Tapping a row flips its
 * check mark, and dragging moves it; both handlers edit mItemList and then refresh the adapter.
 * Pressing the back button writes the checked tags, in list order, through SharedPreferenceUtils
 * and finishes with RESULT_OK, but only if at least one row is checked.
 */
package gnnt.MEBS.QuotationF.zhyh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.mobeta.android.dslv.DragSortListView;

import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.adapter.TitleSettingAdapter;
import gnnt.MEBS.QuotationF.zhyh.utils.SharedPreferenceUtils;
import gnnt.MEBS.QuotationF.zhyh.vo.TitleTagVO;

import java.util.ArrayList;
import java.util.List;

public class QuotationTitleSettingActivity extends BaseActivity implements View.OnClickListener {
    private DragSortListView mLvTitle;
    private ImageButton mImgBtnBack;
    private TitleSettingAdapter mAdapter;
    private SharedPreferenceUtils mShareUtil;
    /**
     * Display-order rows; the order and isChecked flags here are exactly what saveSetting
     * persists.
     */
    private List<TitleSettingItem> mItemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hq_activity_title_setting);
        mImgBtnBack = (ImageButton) findViewById(R.id.imgBtn_back);
        mLvTitle = (DragSortListView) findViewById(R.id.list);
        mImgBtnBack.setOnClickListener(this);
        mAdapter = new TitleSettingAdapter(this);
        mLvTitle.setDropListener(onDropListener);
        mLvTitle.setAdapter(mAdapter);
        mLvTitle.setOnItemClickListener(onItemClickListener);
        // Must run after mAdapter is created, because initData ends by calling
        // mAdapter.setDataList.
        initData();
    }

    /**
     * A tap flips the row's flag and redraws; nothing is saved until the back button is pressed.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TitleSettingItem item = mItemList.get(position);
            item.isChecked = !item.isChecked;
            mAdapter.notifyDataSetChanged();
        }
    };

    private DragSortListView.DropListener onDropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // Dropping a row back on its own spot changes nothing. Example: [A,B,C] dragged from 0
            // to 2 becomes [B,C] after the remove, then [B,C,A] after the add.
            if (from != to) {
                TitleSettingItem item = mItemList.get(from);
                mItemList.remove(item);
                mItemList.add(to, item);
                // Keeps the list view's own per-position check state in step with the reordered
                // data.
                mLvTitle.moveCheckState(from, to);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Example: saved {105,103} and all tags {103,104,105} give rows 105 checked, 103 checked, 104
     * unchecked.
     */
    private void initData() {
        mShareUtil = new SharedPreferenceUtils(this);
        mItemList = new ArrayList<>();
        int[] checkedTagArray = mShareUtil.getTitleArray();
        int[] allTagArray = TitleTagVO.TOTAL_MULTI_QUOTE_ITEMS;
        int i;

        for (i = 0; i < checkedTagArray.length; i++) {
            TitleSettingItem item = new TitleSettingItem();
            item.tag = checkedTagArray[i];
            item.stringRes = TitleTagVO.getResByTag(item.tag);
            item.isChecked = true;
            mItemList.add(item);
        }

        for (i = 0; i < allTagArray.length; i++) {
            boolean isChecked = false;
            // A linear scan skips tags that were already added as checked, so no tag is listed
            // twice.
            for (int j = 0; j < checkedTagArray.length; j++) {
                if (allTagArray[i] == checkedTagArray[j]) {
                    isChecked = true;
                    break;
                }
            }

            if (!isChecked) {
                TitleSettingItem item = new TitleSettingItem();
                item.tag = allTagArray[i];
                item.stringRes = TitleTagVO.getResByTag(item.tag);
                item.isChecked = false;
                mItemList.add(item);
            }
        }

        mAdapter.setDataList(mItemList);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Only this button triggers saving.
        if (viewId == R.id.imgBtn_back) {
            saveSetting();
        }
    }

    private void saveSetting() {
        List<String> checkedList = new ArrayList<>();
        for (int i = 0; i < mItemList.size(); i++) {
            TitleSettingItem item = mItemList.get(i);
            if (item.isChecked) {
                checkedList.add(String.valueOf(item.tag));
            }
        }

        // With nothing checked, a toast asks for at least one choice, nothing is written and the
        // screen stays open.
        if (checkedList.isEmpty()) {
            Toast.makeText(this, "请至少选择一个", Toast.LENGTH_SHORT).show();
        } else {
            String[] checkedArray = new String[checkedList.size()];
            // Tags are stored as strings in the current row order, so the drag order becomes the
            // saved column order.
            mShareUtil.setTitleArray(checkedList.toArray(checkedArray));
            setResult(RESULT_OK);
            finish();
        }
    }

    public class TitleSettingItem {
        public boolean isChecked;
        public int tag;
        public int stringRes;
    }
}
