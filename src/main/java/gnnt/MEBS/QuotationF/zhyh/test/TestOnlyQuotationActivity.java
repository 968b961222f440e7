/*
 * A test screen that connects to a quotation server and then opens the main test screen once
 * market information arrives. The user enters an IP address, a socket port and an HTTP port; the
 * fields start with the last-used values from the "QuotationTest" preferences. Clicking connect
 * checks that no field is empty, rebuilds the connection through QuotationManager with an empty
 * market list, registers a receive listener and saves the values. When a MarketInfoResponseVO
 * arrives, the listener fills the manager's start info with the received markets and starts
 * TestMainActivity. Back press destroys the manager, and onDestroy unregisters the listener.
 */
package gnnt.MEBS.QuotationF.zhyh.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.QuotationF.zhyh.R;
import gnnt.MEBS.QuotationF.zhyh.service.QuotationConnectionService;
import gnnt.MEBS.QuotationF.zhyh.utils.TypeConvertUtil;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MarketInfoResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;
import gnnt.MEBS.gnntUtil.log.ELogLevel;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class TestOnlyQuotationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hq_activity_test_only_quotation);
        // Raises logging to DEBUG for the whole app each time this screen is created.
        GnntLog.setLogLevel(ELogLevel.DEBUG);
        Button btnConnection = (Button) findViewById(R.id.btn_connection);
        btnConnection.setOnClickListener(onClickListener);

        // On first run no keys exist, so the empty-string defaults leave all three fields blank.
        SharedPreferences sharedPreferences = getSharedPreferences("QuotationTest", Context.MODE_PRIVATE);
        String ip = sharedPreferences.getString("ip", "");
        String socketPort = sharedPreferences.getString("socket", "");
        String httpPort = sharedPreferences.getString("http", "");

        EditText editIp = (EditText) findViewById(R.id.edt_ip);
        EditText editSocket = (EditText) findViewById(R.id.edt_socket_port);
        EditText editHttp = (EditText) findViewById(R.id.edt_http_port);

        editIp.setText(ip);
        editSocket.setText(socketPort);
        editHttp.setText(httpPort);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling has finished the activity, so leaving this screen
        // also shuts down the quotation manager.
        QuotationManager.getInstance().destory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QuotationConnectionService service = QuotationConnectionService.getInstance();
        // The service instance may be absent, for example if connect was never clicked, so
        // unregistering is guarded. Unregistering stops the service from calling back into a
        // destroyed activity.
        if (service != null) {
            service.unregisterQuotationReceiveListener(onQuotationReceiveListener);
        }
    }

    private void showErrorToast(String strError) {
        Toast toast = Toast.makeText(this, strError, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Fields are checked in the order IP, socket port, HTTP port. The first empty one shows a
     * toast, takes focus and aborts without connecting. Only emptiness is checked here; the ports'
     * numeric form is left to strToInt in connect.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EditText editIp = (EditText) findViewById(R.id.edt_ip);
            EditText editSocket = (EditText) findViewById(R.id.edt_socket_port);
            EditText editHttp = (EditText) findViewById(R.id.edt_http_port);

            String ip = editIp.getText().toString();
            if (TextUtils.isEmpty(ip)) {
                showErrorToast("请输入ip地址");
                editIp.requestFocus();
                return;
            }

            String socket = editSocket.getText().toString();
            if (TextUtils.isEmpty(socket)) {
                showErrorToast("请输入socket端口");
                editSocket.requestFocus();
                return;
            }

            String http = editHttp.getText().toString();
            if (TextUtils.isEmpty(http)) {
                showErrorToast("请输入http端口");
                editHttp.requestFocus();
                return;
            }

            connect(ip, socket, http);
        }
    };

    private void connect(String ip, String socketPort, String httpPort) {
        // Destroys any earlier service first so that reconnecting with new values starts from a
        // fresh connection instead of reusing the old one.
        QuotationConnectionService.destroy();
        QuotationStartInfoVO quotationStartInfoVO = new QuotationStartInfoVO();
        quotationStartInfoVO.setIp(ip);
        quotationStartInfoVO.setSocketPort(StrConvertTool.strToInt(socketPort));
        quotationStartInfoVO.setHttpPort(StrConvertTool.strToInt(httpPort));
        quotationStartInfoVO.setUserID("test");
        quotationStartInfoVO.setUserName("test");
        // Starts with an empty market list; the receive listener replaces it once the server sends
        // market information.
        List<QuotationStartInfoVO.FrameMarketInfo> marketList = new ArrayList<>();
        quotationStartInfoVO.setMarketList(marketList);
        QuotationManager.getInstance().init(null, quotationStartInfoVO);
        // Registered after init so the listener is attached to the service instance that is
        // current after initialisation.
        QuotationConnectionService.getInstance().registerQuotationReceiveListener(onQuotationReceiveListener);

        SharedPreferences sharedPreferences = getSharedPreferences("QuotationTest", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("ip", ip);
        editor.putString("socket", socketPort);
        editor.putString("http", httpPort);
        // The inputs are saved only after a connection attempt; commit writes synchronously, so
        // onCreate reads them next time.
        editor.commit();
    }

    QuotationConnectionService.OnQuotationReceiveListener onQuotationReceiveListener = new QuotationConnectionService.OnQuotationReceiveListener() {
        @Override
        public void onReceive(ResponseVO repVO) {
            // Every response type other than market info is ignored.
            if (repVO instanceof MarketInfoResponseVO) {
                Hashtable<String, MarketDataVO> marketMap = QuotationConnectionService.getInstance().getMarketDataTable();
                // Each market in the service's table becomes one FrameMarketInfo, with its
                // quotation type converted to a trade type. The table is a Hashtable, so the list
                // order follows no defined order. Each non-empty market-info response replaces the
                // manager's market list and starts a TestMainActivity. A null or empty table shows
                // a long toast and stays on this screen.
                if (marketMap != null && marketMap.size() > 0) {
                    Iterator<MarketDataVO> iterator = marketMap.values().iterator();
                    List<QuotationStartInfoVO.FrameMarketInfo> frameMarketInfoList = new ArrayList<>();
                    while (iterator.hasNext()) {
                        MarketDataVO marketDataVO = iterator.next();
                        QuotationStartInfoVO.FrameMarketInfo frameMarketInfo = new QuotationStartInfoVO.FrameMarketInfo();
                        frameMarketInfo.tradeType = TypeConvertUtil.quotationTypeToTradeType(marketDataVO.marketType);
                        frameMarketInfo.marketName = marketDataVO.marketName;
                        frameMarketInfo.hqMarketID = marketDataVO.marketID;
                        frameMarketInfoList.add(frameMarketInfo);
                    }
                    QuotationManager.getInstance().getQuotationStartInfo().setMarketList(frameMarketInfoList);

                    Intent intent = new Intent(TestOnlyQuotationActivity.this, TestMainActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(TestOnlyQuotationActivity.this, "收到市场信息为空", Toast.LENGTH_LONG).show();
                }
            }
        }
    };
}
