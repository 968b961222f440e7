/*
 * Tests the first-login change-password screen, both against a trade server that StubServers
 * starts from stubs/ and through local checks that stop before any request. open installs the flow
 * callback and login data and builds the screen; change fills the six password fields and waits
 * for the answering dialog; message reads a dialog's text. The cases cover both passwords
 * changing, one part failing while the other succeeds, the order of the field checks, and the
 * prompt for each pair of flags.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import gnnt.MEBS.StubServers;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeMangerExtVO;
import gnnt.MEBS.TransactionManagement.zhyh.VO.TradeModeVO;
import gnnt.MEBS.TransactionManagement.zhyh.activity.NewTraderLoginChangePwdActivity;
import gnnt.MEBS.TransactionManagement.zhyh.interfaces.ITradeFlow;
import gnnt.MEBS.TransactionManagement.zhyh.util.CheckUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdTest {

    /**
     * The login flow's part: the callback and the login data for the trader, whose modes "1"
     * (starts login) and "6" both point at the url; then the screen with both flags.
     */
    public static NewTraderLoginChangePwdActivity open(boolean trade, boolean fund, ITradeFlow flow, String url,
                                                       String trader, String session) {
        List<TradeModeVO> modeList = Arrays.asList(new TradeModeVO("1", url, true), new TradeModeVO("6", url, false));
        // Set before the activity is built, so the screen created below finds this callback and
        // login data.
        NewTraderLoginChangePwdActivity.setITradeFlowComplete(flow,
                new TradeMangerExtVO(modeList, new TradeMangerExtVO.TradeVO(trader), session));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewTraderLoginChangePwdActivity.class);
        intent.putExtra(NewTraderLoginChangePwdActivity.CHANGE_TRADER_PWD, trade);
        intent.putExtra(NewTraderLoginChangePwdActivity.CHANGE_FUND_PWD, fund);
        NewTraderLoginChangePwdActivity activity = Robolectric.buildActivity(NewTraderLoginChangePwdActivity.class, intent).setup().get();
        // Runs queued main-thread work, so the opening prompt is showing before a test reads the
        // latest dialog.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static String message(Dialog dialog) {
        // A missing dialog gives null instead of throwing, so assertEquals can compare a case that
        // got no answer.
        return dialog == null ? null : String.valueOf(shadowOf((AlertDialog) dialog).getMessage());
    }

    /** The six password fields: trade old, new, confirm, then fund old, new, confirm. */
    public static final int[] FIELD_IDS = {R.id.tm_edt_both_trade_old_pwd, R.id.tm_edt_both_trade_new_pwd,
            R.id.tm_edt_both_trade_confirm_pwd, R.id.tm_edt_both_fund_old_pwd, R.id.tm_edt_both_fund_new_pwd,
            R.id.tm_edt_both_fund_confirm_pwd};

    /**
     * Types the six passwords and presses the button; returns the dialog that answers, once the
     * requests are done, or null when a check stopped them.
     */
    public static AlertDialog change(NewTraderLoginChangePwdActivity activity, String... passwords) throws Exception {
        // passwords must hold at least six strings, one for each field in FIELD_IDS order; fewer
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < FIELD_IDS.length; i++) {
            EditText editText = (EditText) activity.findViewById(FIELD_IDS[i]);
            editText.setText(passwords[i]);
            // Clears the error from the previous attempt, so any error read afterwards comes from
            // this press.
            editText.setError(null);
        }
        // Remembered so the wait below skips the dialog already on screen, such as the opening
        // prompt or an earlier result.
        final Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.tm_btn_change).performClick();
        // A progress dialog appears only once the checks pass and a request starts; any other
        // latest dialog means the press sent nothing.
        if (!(ShadowDialog.getLatestDialog() instanceof ProgressDialog)) {
            return null;
        }
        StubServers.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog latest = ShadowDialog.getLatestDialog();
                // Done once a new dialog other than the progress one is showing; waitFor idles the
                // main looper between polls and fails after 10 seconds.
                return latest != before && !(latest instanceof ProgressDialog) && latest.isShowing();
            }
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String error(NewTraderLoginChangePwdActivity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Callback for the cases that do not look at completion.
     */
    private static final ITradeFlow NO_FLOW = new ITradeFlow() {
        @Override
        public void traderFlowComplete(TradeMangerExtVO tradeMangerExtVO) {
        }
    };

    @Test
    public void bothPasswordsChangedThroughStubThenCallbackRunsOnce() throws Exception {
        // start passes port 0 to the stub and reads the port it took from its first output line,
        // so each test gets its own server.
        String url = "http://127.0.0.1:" + StubServers.start("TradeServer", "traders.txt") + "/";
        final List<TradeMangerExtVO> completed = new ArrayList<>();
        NewTraderLoginChangePwdActivity activity = open(true, true, new ITradeFlow() {
            @Override
            public void traderFlowComplete(TradeMangerExtVO tradeMangerExtVO) {
                completed.add(tradeMangerExtVO);
            }
        }, url, "T001", "880001");

        // The new and confirm fields agree and differ from the old ones, so the local checks pass
        // and both requests go out.
        AlertDialog result = change(activity, "trade0001", "trade0001x", "trade0001x", "fund0001", "fund0001x", "fund0001x");
        assertEquals("修改交易密码成功\n修改资金密码成功", message(result));
        // The callback waits for the user: it has not run when the result appears, and it runs
        // exactly once after OK, which also finishes the screen.
        assertTrue(completed.isEmpty());
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, completed.size());
        assertTrue(activity.isFinishing());

        // the stub now takes only the new fund password; CheckUser still accepts the session
        NewTraderLoginChangePwdActivity again = open(false, true, NO_FLOW, url, "T001", "880001");
        // Only the fund flag is set, so the trade fields stay empty; the server now refuses
        // fund0001 as the old fund password.
        assertEquals("原资金密码错误", message(change(again, "", "", "", "fund0001", "fund0001y", "fund0001y")));
        TradeModeVO mode = new TradeModeVO("6", url, false);
        TradeMangerExtVO wrongSession = new TradeMangerExtVO(Arrays.asList(mode), new TradeMangerExtVO.TradeVO("T001"), "1");
        // The same check with session 1 returns null, unlike session 880001 used above.
        assertNull(new CheckUser(null).checkUser(mode, wrongSession));
    }

    @Test
    public void wrongOldPasswordShowsServerMessageAndLeavesOnlyFailedPart() throws Exception {
        String url = "http://127.0.0.1:" + StubServers.start("TradeServer", "traders.txt") + "/";
        NewTraderLoginChangePwdActivity activity = open(true, true, NO_FLOW, url, "T002", "880002");

        // Only the old trade password is wrong. The server refuses that part and accepts the fund
        // part, and the result has one line per part, trade first and fund second.
        AlertDialog result = change(activity, "wrong0002", "trade0002x", "trade0002x", "fund0002", "fund0002x", "fund0002x");
        assertEquals("原交易密码错误\n修改资金密码成功", message(result));
        // After a partial failure the screen keeps only the part still to do: the trade section
        // stays, the fund section and its tip are hidden, and the screen stays open.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tm_ll_new_trader_login_trade_pwd).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tm_ll_new_trader_login_fund_pwd).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tm_tv_new_trader_change_fund_pwd).getVisibility());
        assertFalse(activity.isFinishing());

        // pressed again, only the trade password is sent
        assertEquals("修改交易密码成功", message(change(activity, "trade0002", "trade0002x", "trade0002x", "", "", "")));
    }

    @Test
    public void checksInTheirOrder() throws Exception {
        // The url points at port 1 on localhost; the dialog count at the end shows that no case
        // got as far as a progress dialog.
        NewTraderLoginChangePwdActivity activity = open(true, true, NO_FLOW, "http://localhost:1/", "T001", "880001");
        String tip = activity.getString(R.string.tm_m6_trade_pwd_change_tip);
        // Each row holds the trade old, new and confirm values, the field that must show the
        // error, and its text. The fund fields are empty in every row, yet the errors land on
        // trade fields, so trade checks run first; old00001 and new00001 pass the format check.
        String[][] tradeCases = {
                {"", "", "", "tm_edt_both_trade_old_pwd", "请输入原交易密码"},
                {"old00001", "", "", "tm_edt_both_trade_new_pwd", "请输入新交易密码"},
                {"old00001", "short", "", "tm_edt_both_trade_new_pwd", tip},
                {"old00001", "old00001", "", "tm_edt_both_trade_new_pwd", "新交易密码与原交易密码不能相同"},
                {"old00001", "new00001", "", "tm_edt_both_trade_confirm_pwd", "请确认新交易密码"},
                {"old00001", "new00001", "new00002", "tm_edt_both_trade_confirm_pwd", "确认新密码与新交易密码不一致"},
        };
        // Here the same-as-old check comes before the format check: abc as both old and new gets
        // the same-password error, not the tip. abc1, abcdefgh and 12345678 each fail the format,
        // and abcd1234 passes it.
        String[][] fundCases = {
                {"", "", "", "tm_edt_both_fund_old_pwd", "请输入原资金密码"},
                {"abc", "", "", "tm_edt_both_fund_new_pwd", "请输入新资金密码"},
                {"abc", "abc", "", "tm_edt_both_fund_new_pwd", "新资金密码不能与原资金密码相同"},
                {"abc", "abc1", "", "tm_edt_both_fund_new_pwd", tip},
                {"abc", "abcdefgh", "", "tm_edt_both_fund_new_pwd", tip},
                {"abc", "12345678", "", "tm_edt_both_fund_new_pwd", tip},
                {"abc", "abcd1234", "", "tm_edt_both_fund_confirm_pwd", "请确认新资金密码"},
                {"abc", "abcd1234", "abcd1235", "tm_edt_both_fund_confirm_pwd", "确认新密码与新资金密码不一致"},
        };
        int dialogs = ShadowDialog.getShownDialogs().size();
        for (String[] c : tradeCases) {
            check(activity, new String[]{c[0], c[1], c[2], "", "", ""}, c[3], c[4]);
        }
        for (String[] c : fundCases) {
            // A valid trade triple lets the checks get as far as the fund fields.
            check(activity, new String[]{"old00001", "new00001", "new00001", c[0], c[1], c[2]}, c[3], c[4]);
        }
        // nothing was sent: no progress or result dialog
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    private static void check(NewTraderLoginChangePwdActivity activity, String[] passwords, String field, String expected)
            throws Exception {
        assertNull(change(activity, passwords));
        // Field names are turned into IDs at run time through the id resource type.
        int id = activity.getResources().getIdentifier(field, "id", activity.getPackageName());
        assertEquals(field, expected, error(activity, id));
        // The failing field also takes focus.
        assertTrue(field, activity.findViewById(id).hasFocus());
    }

    @Test
    public void promptForEachPairOfFlags() {
        String url = "http://localhost:1/";
        // Session 1 and port 1: nothing here reaches a server, and only the opening prompt is
        // checked.
        open(true, true, NO_FLOW, url, "T001", "1");
        assertEquals("为了您的账户安全，首次登录请修改交易密码和资金密码", message(ShadowAlertDialog.getLatestDialog()));
        open(false, true, NO_FLOW, url, "T001", "1");
        assertEquals("为了您的账户安全，首次登录请修改资金密码", message(ShadowAlertDialog.getLatestDialog()));
        NewTraderLoginChangePwdActivity trade = open(true, false, NO_FLOW, url, "T001", "1");
        assertEquals("为了您的账户安全，首次登录请修改交易密码", message(ShadowAlertDialog.getLatestDialog()));
        // With the fund flag off, the fund section is hidden.
        assertEquals(View.GONE, trade.findViewById(R.id.tm_ll_new_trader_login_fund_pwd).getVisibility());

        int dialogs = ShadowDialog.getShownDialogs().size();
        NewTraderLoginChangePwdActivity none = open(false, false, NO_FLOW, url, "T001", "1");
        // With neither flag set, no prompt is shown and the trade section is hidden as well.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(View.GONE, none.findViewById(R.id.tm_ll_new_trader_login_trade_pwd).getVisibility());
    }
}
