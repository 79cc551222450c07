// Stand-in for the members' company server (002_com): the agreement pages the privacy dialog links to,
// GET /open-api/agreement/<type>.html (1 user agreement, 2 privacy policy) from the stored texts.
package com.velteto.stubs.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class MembersAgreements {
    private MembersAgreements() {
    }

    static void install(CompanyServer server) {
        server.http().createContext("/open-api/agreement/", ex -> {
            String type = ex.getRequestURI().getPath().replaceAll("^.*/([^/]+)\\.html$", "$1");
            JsonObject page;
            synchronized (server.data()) {
                JsonObject pages = MembersHttp.members(server).getAsJsonObject("agreements");
                page = pages.has(type) ? pages.getAsJsonObject(type).deepCopy() : null;
            }
            if (page == null) {
                MembersHttp.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String html = "<html><head><meta charset=\"utf-8\"><title>" + escape(page.get("title").getAsString())
                    + "</title></head><body><h3>" + escape(page.get("title").getAsString()) + "</h3><p>"
                    + escape(page.get("text").getAsString()).replace("\n", "</p><p>") + "</p></body></html>";
            MembersHttp.send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
