package gnnt.MEBS.QuotationF.zhyh.activity;

import android.app.Activity;

/**
 * 行情模块界面的基类
 */
public class BaseActivity extends Activity {
}
