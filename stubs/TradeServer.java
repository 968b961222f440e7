/*
 * Stand-in for the trade server, which is another program and can't be had here: a small working
 * replacement that checks sessions and changes passwords for the traders of the data file it is
 * given, keeping the new passwords while it runs.
 *
 * Run: java stubs/TradeServer.java <port> <data file>   (port 0 picks a free one)
 *
 * Protocol: an HTTP POST of a form (application/x-www-form-urlencoded) to any path, with
 *   protocol=check_user           USER_ID, SESSION_ID
 *   protocol=change_password      USER_ID, SESSION_ID, OLD_PASSWORD, NEW_PASSWORD (trade password)
 *   protocol=change_fund_password USER_ID, SESSION_ID, OLD_PASSWORD, NEW_PASSWORD (fund password)
 * answered with the text lines "retcode=<n>" and "message=<text>"; a refusal has a negative code.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class TradeServer {
    /** traderId to {sessionId, trade password, fund password} */
    static final Map<String, String[]> traders = new HashMap<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+");
            if (f.length == 4 && !f[0].startsWith("#")) {
                traders.put(f[0], new String[]{f[1], f[2], f[3]});
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Map<String, String> form = new HashMap<>();
                for (String pair : body.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) {
                        form.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                    }
                }
                String answer = answer(form);
                System.out.println(form.get("protocol") + " " + form.get("USER_ID") + " -> " + answer.replace('\n', ' '));
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.start();
        System.out.println("TradeServer listening on " + server.getAddress().getPort());
        System.out.flush();
    }

    static synchronized String answer(Map<String, String> form) {
        String[] trader = traders.get(form.get("USER_ID"));
        if (trader == null || !trader[0].equals(form.get("SESSION_ID"))) {
            return reply(-1, "会话已失效，请重新登录");
        }
        String protocol = String.valueOf(form.get("protocol"));
        if (protocol.equals("check_user")) {
            return reply(0, "会话有效");
        }
        int index = protocol.equals("change_password") ? 1 : protocol.equals("change_fund_password") ? 2 : 0;
        if (index == 0) {
            return reply(-3, "未知请求：" + protocol);
        }
        String name = index == 1 ? "交易密码" : "资金密码";
        if (!trader[index].equals(form.get("OLD_PASSWORD"))) {
            return reply(-2, "原" + name + "错误");
        }
        String newPassword = form.get("NEW_PASSWORD");
        if (newPassword == null || newPassword.isEmpty()) {
            return reply(-4, "新" + name + "不能为空");
        }
        trader[index] = newPassword;
        return reply(0, "修改" + name + "成功");
    }

    static String reply(int retcode, String message) {
        return "retcode=" + retcode + "\nmessage=" + message + "\n";
    }
}
