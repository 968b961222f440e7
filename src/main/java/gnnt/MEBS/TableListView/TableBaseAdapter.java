package gnnt.MEBS.TableListView;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Table adapter: each row is the name and id, then getColumnCount() cells that the subclass fills
 * in setColumnText.
 */
public abstract class TableBaseAdapter extends BaseAdapter {
    /**
     * Width of one cell in dp.
     */
    public static final int COLUMN_WIDTH = 80;

    protected Context mContext;

    public TableBaseAdapter(Context context) {
        mContext = context;
    }

    /**
     * Must return the same count across calls, or recycled rows no longer match and new ones are
     * built.
     */
    public abstract int getColumnCount();

    public abstract void setColumnText(TextView vColumn, int vRow, int vColumnIndex);

    public abstract String getNameText(int vRow);

    public abstract int getNameColor();

    public abstract String getIdText(int vRow);

    public abstract int getIdColor();

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The row view is a horizontal LinearLayout: a vertical cell holding the name and the id, then
     * one TextView per column. A recycled row is reused when its column count still fits.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int columnCount = getColumnCount();
        LinearLayout row;
        // A recycled row with a different number of cells would leave cells stale or missing, so
        // it is rebuilt instead.
        if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == columnCount + 1) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // Converts dp to pixels. For example, 80 dp at density 2.0 gives 160 px.
            int width = (int) (COLUMN_WIDTH * mContext.getResources().getDisplayMetrics().density);
            LinearLayout nameCell = new LinearLayout(mContext);
            nameCell.setOrientation(LinearLayout.VERTICAL);
            nameCell.addView(new TextView(mContext));
            nameCell.addView(new TextView(mContext));
            // The name cell must stay child 0. The binding below reads column i from child i + 1.
            row.addView(nameCell, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            for (int i = 0; i < columnCount; i++) {
                TextView column = new TextView(mContext);
                column.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                row.addView(column, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        LinearLayout nameCell = (LinearLayout) row.getChildAt(0);
        TextView name = (TextView) nameCell.getChildAt(0);
        name.setText(getNameText(position));
        name.setTextColor(getNameColor());
        TextView id = (TextView) nameCell.getChildAt(1);
        id.setText(getIdText(position));
        id.setTextColor(getIdColor());
        for (int i = 0; i < columnCount; i++) {
            setColumnText((TextView) row.getChildAt(i + 1), position, i);
        }
        return row;
    }
}
