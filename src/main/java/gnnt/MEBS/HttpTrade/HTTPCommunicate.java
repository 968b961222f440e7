package gnnt.MEBS.HttpTrade;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts requests to one trade server url and reads its answers.
 */
public class HTTPCommunicate {
    /**
     * Used for the connect and again for each read, so one exchange can wait up to twice this long
     * in ms.
     */
    private static final int TIMEOUT = 15000;
    private final String mUrl;

    public HTTPCommunicate(String url) {
        mUrl = url;
    }

    /**
     * Posts the request as a form (protocol=name plus its fields) and returns the request's
     * response filled with the answer's "name=value" lines. A failed exchange gives a response with
     * retcode -1 and the failure as its message. Not for the main thread.
     */
    public RepVO getResponseVO(ReqVO reqVO) {
        Map<String, String> fieldMap = new HashMap<>();
        try {
            // Values are URL-encoded, but keys are appended as given, so field names must already
            // be form-safe.
            StringBuffer body = new StringBuffer("protocol=").append(URLEncoder.encode(reqVO.getProtocolName(), "UTF-8"));
            for (Map.Entry<String, String> field : reqVO.getFieldMap().entrySet()) {
                body.append('&').append(field.getKey()).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
            // From here on any failure, an error status included (getInputStream throws
            // IOException for it), ends in the catch below.
            HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    int index = line.indexOf('=');
                    // Lines without '=' or with an empty name are skipped. The value keeps
                    // everything after the first '=', so "a=b=c" gives a -> "b=c"; a repeated name
                    // keeps its last value.
                    if (index > 0) {
                        fieldMap.put(line.substring(0, index), line.substring(index + 1));
                    }
                }
            }
        } catch (Exception e) {
            // Overwrites any retcode already read before the failure, so a broken exchange always
            // reads as -1.
            fieldMap.put("retcode", "-1");
            fieldMap.put("message", "通讯失败：" + e.getMessage());
        }
        // Reached on success and on failure alike, so callers always get a filled response.
        RepVO repVO = reqVO.getRepVO();
        repVO.setFields(fieldMap);
        return repVO;
    }
}
