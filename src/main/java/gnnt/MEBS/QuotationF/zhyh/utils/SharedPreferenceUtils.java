/*
 * Reads and writes three settings in the private preferences file hq_setting, and every setter
 * commits synchronously. When a setting is unset, getters give a default: interval 0, style 0, or
 * every column.
 */
package gnnt.MEBS.QuotationF.zhyh.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import gnnt.MEBS.QuotationF.zhyh.vo.TitleTagVO;

/**
 * The quotation module's settings, in one preferences file.
 */
public class SharedPreferenceUtils {
    private static final String FILE_NAME = "hq_setting";
    private static final String KEY_ASK_TIME_SPACE = "askDataForTimeSpace";
    private static final String KEY_COLOR_STYLE = "colorStyle";
    private static final String KEY_TITLE_ARRAY = "titleArray";

    private SharedPreferences mPreferences;

    public SharedPreferenceUtils(Context context) {
        mPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 行情刷新间隔 in ms; 0 means server push.
     */
    public int getAskDataForTimeSpace() {
        return mPreferences.getInt(KEY_ASK_TIME_SPACE, 0);
    }

    public void setAskDataForTimeSpace(int time) {
        // commit writes before returning. MarketRankFragment reads the value the next time it
        // builds its view.
        mPreferences.edit().putInt(KEY_ASK_TIME_SPACE, time).commit();
    }

    /**
     * 颜色风格, as RHColor takes it; 0 by default.
     */
    public int getColorStyle() {
        return mPreferences.getInt(KEY_COLOR_STYLE, 0);
    }

    public void setColorStyle(int style) {
        mPreferences.edit().putInt(KEY_COLOR_STYLE, style).commit();
    }

    /**
     * The column tags of the quote list in their order; all columns by default.
     */
    public int[] getTitleArray() {
        // Both a missing key and an empty string fall back to the default columns.
        String saved = mPreferences.getString(KEY_TITLE_ARRAY, "");
        if (TextUtils.isEmpty(saved)) {
            // The shared constant array itself is returned, so callers must not modify it.
            return TitleTagVO.TOTAL_MULTI_QUOTE_ITEMS;
        }
        // Tags are stored comma-joined, e.g. "3,1,7" gives {3, 1, 7}. Any part that is not a
        // number makes parseInt throw.
        String[] tags = saved.split(",");
        int[] titleArray = new int[tags.length];
        for (int i = 0; i < tags.length; i++) {
            titleArray[i] = Integer.parseInt(tags[i]);
        }
        return titleArray;
    }

    public void setTitleArray(String[] titleArray) {
        // Each string must parse as an int for getTitleArray to read it back. An empty array is
        // stored as "", which reads back as every column.
        mPreferences.edit().putString(KEY_TITLE_ARRAY, TextUtils.join(",", titleArray)).commit();
    }
}
