// Stand-in for the OA server's information operations (001_com: news, file downloads, product
// showcase). News and products are those of the user's branch ("news", "products"); files are
// listed from "docs" and their contents served under /oa-files/ (product pictures have none: 404).
package com.velteto.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class OaNewsOps {
    private final OaSoapService s;

    private OaNewsOps(OaSoapService s) {
        this.s = s;
    }

    static void install(OaSoapService s) {
        OaNewsOps o = new OaNewsOps(s);
        s.server().http().createContext("/oa-files/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/oa-files/".length());
            byte[] body = null;
            synchronized (s) {
                for (JsonElement e : s.oa().getAsJsonArray("docs")) {
                    if (e.getAsJsonObject().get("varFileURL").getAsString().replace('\\', '/').equals(name)) {
                        body = e.getAsJsonObject().get("text").getAsString().getBytes(StandardCharsets.UTF_8);
                    }
                }
            }
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            } catch (IOException ignored) {
                // the client went away
            }
        });
        s.op("SearchNewsToMobile", (c, u) -> {
            List<JsonObject> news = o.news(u);
            return o.page(news, c, "NewsList", n -> {
                JsonObject x = n.deepCopy();
                x.remove("varContent");
                return x;
            });
        });
        s.op("SearchNewsInfoToMobile", (c, u) -> {
            for (JsonObject n : o.news(u)) {
                if (n.get("intNewsID").getAsString().equals(c.arg("newsID"))) {
                    return OaReportOps.with(OaSoapService.ok(""), "NewsModel", OaReportOps.one(n.deepCopy()));
                }
            }
            return OaSoapService.fail("公告不存在或已过期");
        });
        s.op("SearchFileToMobile", (c, u) -> {
            List<JsonObject> docs = new ArrayList<>();
            for (JsonElement e : s.oa().getAsJsonArray("docs")) {
                docs.add(e.getAsJsonObject());
            }
            JsonObject r = o.page(docs, c, "FileList", d -> {
                JsonObject x = d.deepCopy();
                x.remove("text");
                x.addProperty("dtmUpTime", OaReportOps.netDate(d.get("dtmUpTime").getAsString()));
                return x;
            });
            r.addProperty("FileUrl", s.server().url() + "/oa-files/");
            return r;
        });
        s.op("SearchProductToMobile", (c, u) -> {
            JsonObject r = o.page(o.products(u), c, "ProductList", JsonObject::deepCopy);
            r.addProperty("PicUrl", s.server().url() + "/oa-files/pic/");
            return r;
        });
        s.op("SearchProInfoToMobile", (c, u) -> {
            for (JsonObject p : o.products(u)) {
                if (p.get("varProductNO").getAsString().equals(c.arg("proNO"))) {
                    JsonObject r = OaReportOps.with(OaSoapService.ok(""), "ProModel", OaReportOps.one(p.deepCopy()));
                    r.addProperty("PicUrl", s.server().url() + "/oa-files/pic/");
                    return r;
                }
            }
            return OaSoapService.fail("商品不存在");
        });
    }

    /** Released, unexpired news of the user's branch (or of all branches), newest first. */
    private List<JsonObject> news(JsonObject user) {
        long now = System.currentTimeMillis();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.oa().getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            String branch = n.get("varBranch").getAsString();
            if ((branch.isEmpty() || branch.equals(user.get("varBranch").getAsString()))
                    && OaSoapService.time(n.get("release").getAsString()) <= now
                    && OaSoapService.time(n.get("expire").getAsString()) > now) {
                JsonObject x = n.deepCopy();
                x.addProperty("dtmReleaseDate", OaReportOps.netDate(n.get("release").getAsString()));
                list.add(x);
            }
        }
        list.sort(Comparator.comparing((JsonObject n) -> n.get("release").getAsString()).reversed());
        return list;
    }

    /** Products on sale in the user's branch. */
    private List<JsonObject> products(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.oa().getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("varBranch").getAsString().equals(user.get("varBranch").getAsString())
                    && p.get("chrStatus").getAsString().equals("1")) {
                list.add(p);
            }
        }
        return list;
    }

    interface Shape {
        JsonObject of(JsonObject record);
    }

    /** One page (pageSize, pageIndex from 1) under the list name, with TotalRecord. */
    private JsonObject page(List<JsonObject> all, OaSoapService.Call c, String name, Shape shape) {
        int size = Integer.parseInt(c.arg("pageSize"));
        int from = (Integer.parseInt(c.arg("pageIndex")) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(all.size(), from + size); i++) {
            list.add(shape.of(all.get(i)));
        }
        JsonObject r = OaReportOps.with(OaSoapService.ok(""), name, list);
        r.addProperty("TotalRecord", all.size());
        return r;
    }
}
