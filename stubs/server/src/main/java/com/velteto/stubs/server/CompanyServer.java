// Stand-in for the company's servers, which can't be had here: a plain JDK HTTP server on 127.0.0.1
// and a free port. Its data lives in memory, seeded from company-data.json; OaSoapService answers
// 001_com's SOAP calls and MembersApiService 002_com's JSON API, each from that data.
package com.velteto.stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class CompanyServer {
    private final HttpServer http;
    private final JsonObject data;

    private CompanyServer(HttpServer http, JsonObject data) {
        this.http = http;
        this.data = data;
    }

    /** Starts a server on 127.0.0.1 and a free port, seeded afresh from company-data.json. */
    public static CompanyServer start() throws IOException {
        JsonObject data;
        try (Reader r = new InputStreamReader(CompanyServer.class.getResourceAsStream("/company-data.json"),
                StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        CompanyServer server = new CompanyServer(http, data);
        OaSoapService.install(server);
        MembersApiService.install(server);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
        return server;
    }

    /** Base address, e.g. http://127.0.0.1:40123 (no trailing slash). */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The live data: reads and writes of the services go through it. */
    public JsonObject data() {
        return data;
    }

    HttpServer http() {
        return http;
    }

    public void stop() {
        http.stop(0);
    }
}
