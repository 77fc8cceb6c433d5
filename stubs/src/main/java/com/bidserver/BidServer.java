/*
 * Stand-in for the mediation's server-side bid server (an ad service, not rebuilt): an HTTP server
 * on 127.0.0.1 at a port chosen at start. POST /bid takes {"bids": [{"key", "placementId",
 * "token"}, ...]} and answers {"bids": [{"key", "price", "adm"}, ...]}: every bid with a token
 * gets a price, the number made of its placement id's digits modulo 1000, and a response string
 * that carries the token.
 */
package com.bidserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class BidServer {
    private final HttpServer server;

    private BidServer(HttpServer server) {
        this.server = server;
    }

    public static BidServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/bid", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] answer;
                int status = 200;
                try (InputStream in = exchange.getRequestBody()) {
                    answer = answer(read(in)).getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    status = 400;
                    answer = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(status, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            }
        });
        server.start();
        return new BidServer(server);
    }

    /** Where the bids are asked for. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/bid";
    }

    public void stop() {
        server.stop(0);
    }

    static String answer(String request) throws Exception {
        JSONArray asked = new JSONObject(request).getJSONArray("bids");
        JSONArray bids = new JSONArray();
        for (int i = 0; i < asked.length(); i++) {
            JSONObject bid = asked.getJSONObject(i);
            String token = bid.optString("token");
            if (token.isEmpty()) continue;
            String digits = bid.optString("placementId").replaceAll("\\D", "");
            int price = digits.isEmpty() ? 0 : Integer.parseInt(digits.substring(Math.max(0, digits.length() - 3)));
            bids.put(new JSONObject().put("key", bid.getString("key")).put("price", price).put("adm", "adm:" + token));
        }
        return new JSONObject().put("bids", bids).toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
