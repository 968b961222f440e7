/*
 * Each instance owns one socket connection, and the most recently constructed instance is the one
 * getInstance returns. start runs receive on its own thread: it connects, queues the market info
 * request, then repeatedly reads a header and its lines and turns them into a response. A market
 * info answer triggers the commodity property request. Both kinds of answer are stored in tables
 * that callers read. Every response is then posted to the main thread for the listeners. Writes go
 * through a single-thread executor. stop ends the connection by closing the socket, clearing
 * listeners and shutting the executor.
 */
package gnnt.MEBS.QuotationF.zhyh.service;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import gnnt.MEBS.InteractionInterfaces.zhyh.vo.QuotationStartInfoVO;
import gnnt.MEBS.QuotationF.zhyh.vo.CommodityInfo;
import gnnt.MEBS.QuotationF.zhyh.vo.MarketDataVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.CommodityPropertyResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.MarketInfoResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.ResponseVO;
import gnnt.MEBS.QuotationF.zhyh.vo.response.SortNewResponseVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The connection to the quotation server. A request is one text line; the server answers with a
 * line "NAME count" and count lines of tab-separated fields. Responses are handed to every
 * registered listener on the main thread.
 */
public class QuotationConnectionService {
    private static final String TAG = "QuotationConnection";
    private static final int CONNECT_TIMEOUT = 10000;

    /**
     * Set by each constructor call; destroy stops this instance and sets it back to null.
     */
    private static QuotationConnectionService mInstance;

    private final QuotationStartInfoVO mStartInfo;
    /**
     * Copy-on-write lets a listener register or unregister during dispatch without a
     * ConcurrentModificationException.
     */
    private final List<OnQuotationReceiveListener> mListenerList = new CopyOnWriteArrayList<>();
    /**
     * Hashtable is synchronized because the reader thread writes these tables while the main
     * thread reads them.
     */
    private final Hashtable<String, MarketDataVO> mMarketDataTable = new Hashtable<>();
    /**
     * Keyed by market id plus commodity id; a repeated pair replaces the earlier property.
     */
    private final Hashtable<CommodityInfo, CommodityPropertyResponseVO.CommodityProperty> mCommodityTable = new Hashtable<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Requests are written on this thread, never on the main thread.
     */
    private final ExecutorService mSender = Executors.newSingleThreadExecutor();
    /**
     * Volatile so a stop called from another thread is seen by the reader loop.
     */
    private volatile boolean mRunning;
    /**
     * Published so stop can close the socket from another thread.
     */
    private volatile Socket mSocket;
    /**
     * Null until connected, so a write queued before then sends nothing.
     */
    private volatile PrintWriter mWriter;

    public QuotationConnectionService(QuotationStartInfoVO startInfo) {
        mStartInfo = startInfo;
        mInstance = this;
    }

    public static QuotationConnectionService getInstance() {
        return mInstance;
    }

    /**
     * Stops the current connection, if there is one.
     */
    public static void destroy() {
        if (mInstance != null) {
            mInstance.stop();
            // After this, getInstance returns null, which callers such as
            // MarketRankFragment.onDestroyView check for.
            mInstance = null;
        }
    }

    /**
     * Connects on a thread of its own and asks for the market info.
     */
    public void start() {
        // Set before the thread starts, so the read loop does not end at once.
        mRunning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                receive();
            }
        }, TAG).start();
    }

    private void stop() {
        mRunning = false;
        // Responses already posted to the main thread then find no listeners.
        mListenerList.clear();
        // Shuts down the sender, so queued writes are dropped and later send calls return early.
        mSender.shutdownNow();
        Socket socket = mSocket;
        if (socket != null) {
            try {
                // Closing the socket makes a blocked readLine throw, which ends receive. Since
                // mRunning is already false, that error is not logged.
                socket.close();
            } catch (IOException e) {
                GnntLog.e(TAG, "close: " + e);
            }
        }
    }

    private void receive() {
        // try-with-resources closes the socket however the loop ends.
        try (Socket socket = new Socket()) {
            mSocket = socket;
            socket.connect(new InetSocketAddress(mStartInfo.getIp(), mStartInfo.getSocketPort()), CONNECT_TIMEOUT);
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            // The writer exists only from here on, after connect succeeded.
            mWriter = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
            // Its answer, handled in onResponse, leads to the commodity property request.
            send(MarketInfoResponseVO.NAME);
            String header;
            // mRunning is checked before each header, so a stop ends the loop at the next
            // response.
            while (mRunning && (header = reader.readLine()) != null) {
                String[] head = header.split(" ");
                List<String[]> lines = new ArrayList<>();
                // A header "ABC 2" gives name ABC and two following lines. A header without a
                // numeric count throws, and the catch below ends the connection.
                int count = Integer.parseInt(head[1]);
                for (int i = 0; i < count; i++) {
                    // The -1 limit keeps trailing empty fields, e.g. "a\t\t" gives three fields,
                    // not one. A stream ending early gives null here, which throws.
                    lines.add(reader.readLine().split("\t", -1));
                }
                ResponseVO response = createResponse(head[0]);
                // The lines of an unknown response have already been read, so the stream stays in
                // step with the next header.
                if (response == null) {
                    GnntLog.e(TAG, "unknown response " + head[0]);
                    continue;
                }
                response.readLines(lines);
                onResponse(response);
            }
        } catch (Exception e) {
            // Errors that come after stop are caused by closing the socket and are not logged.
            if (mRunning) {
                GnntLog.e(TAG, "connection to " + mStartInfo.getIp() + ":" + mStartInfo.getSocketPort() + " failed: " + e);
            }
        }
    }

    private ResponseVO createResponse(String name) {
        if (MarketInfoResponseVO.NAME.equals(name)) {
            return new MarketInfoResponseVO();
        } else if (CommodityPropertyResponseVO.NAME.equals(name)) {
            return new CommodityPropertyResponseVO();
        } else if (SortNewResponseVO.NAME.equals(name)) {
            return new SortNewResponseVO();
        }
        return null;
    }

    /**
     * Keeps the markets and commodity properties, then hands the response to the listeners.
     */
    private void onResponse(final ResponseVO response) {
        if (response instanceof MarketInfoResponseVO) {
            // The market table is replaced as a whole on each market info answer.
            mMarketDataTable.clear();
            for (MarketDataVO market : ((MarketInfoResponseVO) response).marketList) {
                mMarketDataTable.put(market.marketID, market);
            }
            // Asking for properties only after the markets arrive keeps the two requests in this
            // order.
            send(CommodityPropertyResponseVO.NAME);
        } else if (response instanceof CommodityPropertyResponseVO) {
            // The commodity table is not cleared, so each answer merges into it.
            for (CommodityPropertyResponseVO.CommodityProperty property : ((CommodityPropertyResponseVO) response).commodityList) {
                mCommodityTable.put(new CommodityInfo(property.marketID, property.commodityID), property);
            }
        }
        // Posted after the tables are updated, so listeners see the new data.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnQuotationReceiveListener listener : mListenerList) {
                    listener.onReceive(response);
                }
            }
        });
    }

    private void send(final String request) {
        // After stop, requests are dropped here; execute on a shut-down executor would throw
        // RejectedExecutionException.
        if (mSender.isShutdown()) {
            return;
        }
        mSender.execute(new Runnable() {
            @Override
            public void run() {
                // Reads the volatile field once, so the null check and the write use the same
                // writer.
                PrintWriter writer = mWriter;
                if (writer != null) {
                    // Writing "\n" explicitly keeps the line ending the same on every platform,
                    // which println would not.
                    writer.print(request + "\n");
                    writer.flush();
                }
            }
        });
    }

    /**
     * Asks for the commodities of the given markets sorted by a column tag, highest first; the
     * answer is a SortNewResponseVO.
     */
    public void requestSort(int sortTag, List<String> marketIDList) {
        // E.g. sortTag 111 with markets "01" and "02" sends the line "<NAME> 111 01,02", where
        // NAME is SortNewResponseVO.NAME.
        send(SortNewResponseVO.NAME + " " + sortTag + " " + TextUtils.join(",", marketIDList));
    }

    public void registerQuotationReceiveListener(OnQuotationReceiveListener listener) {
        // A listener already registered is not added again, so it gets each response once.
        if (!mListenerList.contains(listener)) {
            mListenerList.add(listener);
        }
    }

    public void unregisterQuotationReceiveListener(OnQuotationReceiveListener listener) {
        mListenerList.remove(listener);
    }

    /**
     * 市场表: marketID to market.
     */
    public Hashtable<String, MarketDataVO> getMarketDataTable() {
        // Returns the live table, which the reader thread keeps changing.
        return mMarketDataTable;
    }

    /**
     * 商品表: CommodityInfo to its property.
     */
    public Hashtable<CommodityInfo, CommodityPropertyResponseVO.CommodityProperty> getCommodityTable() {
        return mCommodityTable;
    }

    /**
     * onReceive is called on the main thread.
     */
    public interface OnQuotationReceiveListener {
        void onReceive(ResponseVO repVO);
    }
}
