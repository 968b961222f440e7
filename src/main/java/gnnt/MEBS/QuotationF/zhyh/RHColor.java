/*
 * Holds one set of quotation colors as public ints, chosen once in the constructor. Only a style
 * exactly equal to STYLE_LIGHT takes the light branch; 0 and any other stored value fall to the
 * dark branch. Callers read the fields directly, e.g. MarketRankFragment paints its background
 * with clBackground and its header text with clNormal.
 */
package gnnt.MEBS.QuotationF.zhyh;

import android.graphics.Color;

/**
 * 行情颜色: style 0, the default, is a dark scheme; style -1 a light one.
 */
public class RHColor {
    /** 黑色风格 */
    public static final int STYLE_DARK = 0;
    /** 白色风格 */
    public static final int STYLE_LIGHT = -1;

    /** 页面背景 */
    public int clBackground;
    /**
     * Color of plain text, such as the header cells of the rank table.
     */
    public int clNormal;
    public int clIncrease;
    public int clEqual;
    public int clDecrease;
    public int clVolume_list;
    public int clReserve_list;
    public int clNumber;
    public int clProductName;
    public int clCode;
    public int clMarketBackground;
    public int clMarketName;

    /**
     * The style usually comes from SharedPreferenceUtils.getColorStyle, which gives 0 when nothing
     * is stored, so the dark set is the default. The fields are never reassigned after this, so a
     * style change needs a new RHColor.
     */
    public RHColor(int style) {
        if (style == STYLE_LIGHT) {
            clBackground = Color.WHITE;
            clNormal = Color.rgb(0x33, 0x33, 0x33);
            clIncrease = Color.rgb(0xD0, 0x10, 0x10);
            clEqual = Color.rgb(0x55, 0x55, 0x55);
            clDecrease = Color.rgb(0x00, 0x80, 0x20);
            clVolume_list = Color.rgb(0xA0, 0x60, 0x00);
            clReserve_list = Color.rgb(0x80, 0x00, 0x80);
            clNumber = Color.rgb(0x00, 0x50, 0xA0);
            clProductName = Color.rgb(0x10, 0x10, 0x10);
            clCode = Color.rgb(0x66, 0x66, 0x66);
            clMarketBackground = Color.rgb(0xE0, 0xE0, 0xE0);
            clMarketName = Color.rgb(0x10, 0x10, 0x10);
        } else {
            clBackground = Color.BLACK;
            clNormal = Color.rgb(0xC0, 0xC0, 0xC0);
            clIncrease = Color.rgb(0xFF, 0x40, 0x40);
            clEqual = Color.rgb(0xE0, 0xE0, 0xE0);
            clDecrease = Color.rgb(0x30, 0xD0, 0x30);
            clVolume_list = Color.rgb(0xFF, 0xD0, 0x00);
            clReserve_list = Color.rgb(0xC0, 0x80, 0xFF);
            clNumber = Color.rgb(0x40, 0xC0, 0xFF);
            clProductName = Color.rgb(0xFF, 0xFF, 0xFF);
            clCode = Color.rgb(0xA0, 0xA0, 0xA0);
            clMarketBackground = Color.rgb(0x30, 0x30, 0x30);
            clMarketName = Color.rgb(0xFF, 0xFF, 0xFF);
        }
    }
}
