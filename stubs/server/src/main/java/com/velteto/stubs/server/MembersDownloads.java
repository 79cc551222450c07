// Stand-in for the members' company server (002_com): its download host. GET /download/<name> serves
// the stored file of that name: "text" as its bytes, "zip" (entry name -> text) as a zip archive
// (the JS-bundle packages); an unknown name is a 404.
package com.velteto.stubs.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class MembersDownloads {
    private MembersDownloads() {
    }

    static void install(CompanyServer server) {
        server.http().createContext("/download/", ex -> {
            String name = ex.getRequestURI().getPath().substring(1);
            JsonObject file;
            synchronized (server.data()) {
                JsonObject files = MembersHttp.members(server).getAsJsonObject("files");
                file = files.has(name) ? files.getAsJsonObject(name).deepCopy() : null;
            }
            if (file == null) {
                MembersHttp.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (file.has("zip")) {
                MembersHttp.send(ex, 200, "application/zip", zip(file.getAsJsonObject("zip")));
            } else {
                MembersHttp.send(ex, 200, "application/octet-stream",
                        file.get("text").getAsString().getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    private static byte[] zip(JsonObject entries) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(out)) {
            for (Map.Entry<String, com.google.gson.JsonElement> e : entries.entrySet()) {
                zos.putNextEntry(new ZipEntry(e.getKey()));
                zos.write(e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                zos.closeEntry();
            }
        }
        return out.toByteArray();
    }
}
