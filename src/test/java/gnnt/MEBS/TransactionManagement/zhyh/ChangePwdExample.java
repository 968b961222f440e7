/*
 * Runs the change-password screen against a trade server reached at a host and port taken from
 * system properties, as a manual run rather than a check. It reuses ChangePwdTest's helpers: open
 * builds the screen with both change flags set, and change types the six passwords and waits for
 * the answer. Nothing is asserted; the dialog messages, field errors and the callback's trader are
 * printed instead.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import android.app.AlertDialog;
import android.widget.EditText;

import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.NewTraderLoginChangePwdActivity;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITradeFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The login flow's part, which is not in this app: it opens the change-password screen for a
 * trader of the stand-in trade server and changes both passwords. Run with
 * mvn -q test -Dtest=ChangePwdExample -Dport=PORT [-Dhost=localhost -Dtrader=T001 -Dsession=880001
 * -DtradeOld=... -DtradeNew=... -DfundOld=... -DfundNew=...]
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePwdExample {

    @Test
    public void changePasswords() throws Exception {
        // Host defaults to localhost and port to 8080 when they are not given.
        String url = "http://" + System.getProperty("host", "localhost") + ":" + System.getProperty("port", "8080") + "/";
        ITradeFlow flow = new ITradeFlow() {
            @Override
            public void traderFlowComplete(TradeMangerExtVO tradeMangerExtVO) {
                System.out.println("login flow goes on for trader " + tradeMangerExtVO.getTradeVO().getTrade());
            }
        };
        NewTraderLoginChangePwdActivity activity = ChangePwdTest.open(true, true, flow, url,
                System.getProperty("trader", "T001"), System.getProperty("session", "880001"));
        System.out.println("dialog: " + ChangePwdTest.message(ShadowAlertDialog.getLatestDialog()));

        String tradeNew = System.getProperty("tradeNew", "trade0001new");
        String fundNew = System.getProperty("fundNew", "fund0001new");
        AlertDialog result = ChangePwdTest.change(activity, System.getProperty("tradeOld", "trade0001"), tradeNew, tradeNew,
                System.getProperty("fundOld", "fund0001"), fundNew, fundNew);
        // Null means a local check stopped the request before anything was sent, so the field
        // errors are printed instead of a dialog.
        if (result == null) {
            for (int id : ChangePwdTest.FIELD_IDS) {
                EditText editText = (EditText) activity.findViewById(id);
                if (editText.getError() != null) {
                    System.out.println("field error: " + editText.getError());
                }
            }
            return;
        }
        System.out.println("dialog: " + ChangePwdTest.message(result));
        // In ChangePwdTest the callback runs only after this button is pressed; idling the looper
        // lets that click's work run, so the callback's line is printed.
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
