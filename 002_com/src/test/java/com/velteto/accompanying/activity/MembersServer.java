package com.velteto.accompanying.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velteto.accompanying.base.BuildConfigWapper;
import com.velteto.stubs.server.CompanyServer;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The stand-in server for the tests: started once (the app's Retrofit keeps its first base URL), data reseeded per test;
 *  the app's server address and keys point at it. */
public final class MembersServer {
    private static CompanyServer server;

    public static synchronized CompanyServer start() throws Exception {
        if (server == null) server = CompanyServer.start();
        try (InputStreamReader r = new InputStreamReader(CompanyServer.class.getResourceAsStream("/company-data.json"),
                StandardCharsets.UTF_8)) {
            JsonObject seed = JsonParser.parseReader(r).getAsJsonObject();
            synchronized (server.data()) {
                server.data().add("members", seed.get("members"));
            }
        }
        BuildConfigWapper.setServer(server.url());
        JsonObject members = server.data().getAsJsonObject("members");
        JsonObject merchant = members.getAsJsonObject("cashier").getAsJsonArray("merchants").get(0).getAsJsonObject();
        BuildConfigWapper.setKeys(merchant.get("signkey").getAsString(), merchant.get("privatekey").getAsString(),
                members.getAsJsonObject("liveLuck").get("desKey").getAsString());
        return server;
    }

    /** Runs the main looper (and its clock) until cond holds, while background work goes on. */
    public static void waitFor(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 300 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        if (!cond.getAsBoolean()) throw new AssertionError("timed out");
    }
}
