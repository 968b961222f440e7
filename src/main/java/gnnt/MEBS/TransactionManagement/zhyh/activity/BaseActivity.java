package gnnt.MEBS.TransactionManagement.zhyh.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import gnnt.MEBS.TransactionManagement.zhyh.interfaces.OnReceiveRepVOListener;

/**
 * 交易管理界面的基类
 */
public class BaseActivity extends Activity {
    /**
     * Uses the runtime class name, so each subclass logs under its own tag.
     */
    protected String tag = getClass().getName();

    protected OnReceiveRepVOListener mOnReceiveRepVOListener;

    public Activity getActivity() {
        return this;
    }

    /**
     * Hides the soft keyboard of the focused view.
     */
    public void closeSoftInputKeyboard() {
        View view = getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The listener that takes the trade answers meant for this screen.
     */
    public void setOnReceiveRepVOListener(OnReceiveRepVOListener listener) {
        mOnReceiveRepVOListener = listener;
    }
}
