/*
 * Stand-in for the quotation server, which is another program and can't be had here: a small
 * working replacement that answers the app's requests from the data file it is given.
 *
 * Run: java stubs/QuotationServer.java <port> <data file>   (port 0 picks a free one)
 *
 * Protocol, one text line a request, UTF-8:
 *   MARKET_INFO                  -> "MARKET_INFO n", then n lines: marketID, name, type
 *   COMMODITY_PROPERTY           -> "COMMODITY_PROPERTY n", then n lines: marketID, commodityID, name, precision
 *   SORT <tag> <marketID,...>    -> "SORT n", then n lines: marketID, commodityID and the quote fields,
 *                                   the commodities of those markets sorted by the column tag, highest first
 * Fields are separated by tabs.
 */

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class QuotationServer {
    /** Quote fields of a commodity line, in the order the data file and the SORT answer give them. */
    static final String[] QUOTE_FIELDS = {"curPrice", "yesterBalancePrice", "curAmount", "sellPrice", "sellAmount",
            "buyPrice", "buyAmount", "totalAmount", "reserveCount", "balancePrice", "openPrice", "highPrice",
            "lowPrice", "totalMoney", "amountRate", "consignRate"};

    /** The quote field of each column tag from 103; 110, 111 and 121 are computed. */
    static final String[] TAG_FIELDS = {"curPrice", "curAmount", "sellPrice", "sellAmount", "buyPrice", "buyAmount",
            "totalAmount", null, null, "reserveCount", "balancePrice", "openPrice", "highPrice", "lowPrice",
            "yesterBalancePrice", "totalMoney", "amountRate", "consignRate", null};

    static final List<String[]> markets = new ArrayList<>();
    static final List<String[]> commodities = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+");
            if (f[0].equals("M")) {
                markets.add(Arrays.copyOfRange(f, 1, f.length));
            } else if (f[0].equals("C")) {
                commodities.add(Arrays.copyOfRange(f, 1, f.length));
            }
        }
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
        System.out.println("QuotationServer listening on " + server.getLocalPort());
        System.out.flush();
        while (true) {
            final Socket socket = server.accept();
            new Thread(new Runnable() {
                public void run() {
                    serve(socket);
                }
            }).start();
        }
    }

    static void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            PrintWriter out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8));
            String request;
            while ((request = in.readLine()) != null) {
                String[] r = request.trim().split(" ");
                List<String[]> rows = new ArrayList<>();
                if (r[0].equals("MARKET_INFO")) {
                    rows.addAll(markets);
                } else if (r[0].equals("COMMODITY_PROPERTY")) {
                    for (String[] c : commodities) {
                        rows.add(Arrays.copyOfRange(c, 0, 4));
                    }
                } else if (r[0].equals("SORT") && r.length == 3) {
                    rows = sort(Integer.parseInt(r[1]), Arrays.asList(r[2].split(",")));
                } else {
                    System.out.println("unknown request: " + request);
                    continue;
                }
                out.print(r[0] + " " + rows.size() + "\n");
                for (String[] row : rows) {
                    out.print(String.join("\t", row) + "\n");
                }
                out.flush();
            }
        } catch (IOException e) {
            System.out.println("client gone: " + e);
        }
    }

    /** The commodities of the markets, each as marketID, commodityID and its quote fields, by the tag's value. */
    static List<String[]> sort(final int tag, List<String> marketIDs) {
        List<String[]> result = new ArrayList<>();
        for (String[] c : commodities) {
            if (marketIDs.contains(c[0])) {
                String[] row = new String[2 + QUOTE_FIELDS.length];
                row[0] = c[0];
                row[1] = c[1];
                System.arraycopy(c, 4, row, 2, QUOTE_FIELDS.length);
                result.add(row);
            }
        }
        result.sort(Comparator.comparingDouble((String[] row) -> value(row, tag)).reversed());
        return result;
    }

    static double field(String[] row, String name) {
        return Double.parseDouble(row[2 + Arrays.asList(QUOTE_FIELDS).indexOf(name)]);
    }

    /** The value that the column tag shows for a row; a change without a price counts as 0. */
    static double value(String[] row, int tag) {
        double cur = field(row, "curPrice");
        double yester = field(row, "yesterBalancePrice");
        switch (tag) {
            case 110:
                return yester == 0 || cur == 0 ? 0 : cur - yester;
            case 111:
                return yester <= 0 || cur <= 0 ? 0 : (cur - yester) / yester * 100;
            case 121:
                double reserve = field(row, "reserveCount");
                return reserve > 0 ? field(row, "totalAmount") / reserve * 100 : 0;
            default:
                if (tag < 103 || tag > 121) {
                    return 0;
                }
                return field(row, TAG_FIELDS[tag - 103]);
        }
    }
}
