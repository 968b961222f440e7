/*
 * Tests the connect screen against a stub quotation server. connect drives the screen like a user,
 * and AppStart and RankingTest also use it to reach the main screen. The tests check the markets
 * received, the stored address, the teardown on back and the message for each empty field.
 */
package gnnt.MEBS.QuotationF.zhyh;

import android.content.Intent;
import android.widget.EditText;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.test.TestMainActivity;
import gnnt.MEBS.QuotationF.zhyh.test.TestOnlyQuotationActivity;
import gnnt.MEBS.StubServers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    /**
     * Types the address into the connect screen, presses the button and waits until the main
     * screen is started; returns its intent.
     */
    public static Intent connect(final TestOnlyQuotationActivity activity, String ip, int socketPort) throws Exception {
        ((EditText) activity.findViewById(R.id.edt_ip)).setText(ip);
        ((EditText) activity.findViewById(R.id.edt_socket_port)).setText(String.valueOf(socketPort));
        ((EditText) activity.findViewById(R.id.edt_http_port)).setText("8080");
        // The main screen starts only once the connection has answered, so its intent is polled
        // for until it appears.
        activity.findViewById(R.id.btn_connection).performClick();
        // A one-element array lets the anonymous Callable hand the intent back.
        // getNextStartedActivity removes the intent it returns, so the intent must be kept on the
        // first hit.
        final Intent[] started = new Intent[1];
        StubServers.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    @After
    public void tearDown() {
        // Destroying the service here keeps a live connection from one test out of the next, and
        // the null checks in the tests rely on that.
        QuotationConnectionService.destroy();
    }

    @Test
    public void connectReceivesMarketsAndOpensMainScreen() throws Exception {
        int port = StubServers.start("QuotationServer", "quotation-data.txt");
        TestOnlyQuotationActivity activity = Robolectric.buildActivity(TestOnlyQuotationActivity.class).setup().get();
        Intent intent = connect(activity, "127.0.0.1", port);

        assertEquals(TestMainActivity.class.getName(), intent.getComponent().getClassName());
        List<String> markets = new ArrayList<>();
        // Collects each market as "id name tradeType", so each check below compares one string
        // with the stub's data.
        for (QuotationStartInfoVO.FrameMarketInfo market : QuotationManager.getInstance().getQuotationStartInfo().getMarketList()) {
            markets.add(market.hqMarketID + " " + market.marketName + " " + market.tradeType);
        }
        assertTrue(markets.toString(), markets.contains("01 订单市场 6") && markets.contains("02 挂牌市场 2"));
        // Together with the contains check, this proves there are exactly these two markets, with
        // no extra and no duplicate.
        assertEquals(2, markets.size());

        // the fields come back filled on the next start
        TestOnlyQuotationActivity again = Robolectric.buildActivity(TestOnlyQuotationActivity.class).setup().get();
        // The values come from what the first connect stored, not from the earlier activity's
        // fields.
        assertEquals("127.0.0.1", ((EditText) again.findViewById(R.id.edt_ip)).getText().toString());
        assertEquals(String.valueOf(port), ((EditText) again.findViewById(R.id.edt_socket_port)).getText().toString());

        // back tears the connection down
        activity.onBackPressed();
        assertNull(QuotationConnectionService.getInstance());
    }

    @Test
    public void emptyFieldShowsToastAndTakesFocusInOrder() {
        TestOnlyQuotationActivity activity = Robolectric.buildActivity(TestOnlyQuotationActivity.class).setup().get();
        EditText socket = (EditText) activity.findViewById(R.id.edt_socket_port);
        ((EditText) activity.findViewById(R.id.edt_ip)).setText("127.0.0.1");
        ((EditText) activity.findViewById(R.id.edt_http_port)).setText("8080");
        activity.findViewById(R.id.btn_connection).performClick();

        // With only the socket field empty, the click shows that field's toast, moves focus to it
        // and opens no connection.
        assertEquals("请输入socket端口", ShadowToast.getTextOfLatestToast());
        assertTrue(socket.hasFocus());
        assertNull(QuotationConnectionService.getInstance());

        // The second click has the socket port filled and the address cleared, so the latest toast
        // must now be the address's.
        socket.setText("1");
        ((EditText) activity.findViewById(R.id.edt_ip)).setText("");
        activity.findViewById(R.id.btn_connection).performClick();
        assertEquals("请输入ip地址", ShadowToast.getTextOfLatestToast());
    }
}
