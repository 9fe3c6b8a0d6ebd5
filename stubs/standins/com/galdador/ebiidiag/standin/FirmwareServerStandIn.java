// Stand-in for the firmware server, written for this project's runs and tests; it is not that server.
package com.galdador.ebiidiag.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * On 127.0.0.1: GET /api/eMobilityVersion answers the version list {"SoftwareList":[{DeviceType, Version,
 * ReleaseDate, FirmwareUrl}]} from the entries added, and GET /firmware/NAME the file NAME in the folder.
 */
public class FirmwareServerStandIn implements AutoCloseable {
    private final File folder;
    private final HttpServer server;
    private final List<String> list = new ArrayList<>();

    public FirmwareServerStandIn(File folder) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/eMobilityVersion", ex -> send(ex, 200, "application/json", listJson().getBytes(StandardCharsets.UTF_8)));
        server.createContext("/firmware/", ex -> {
            File file = new File(folder, ex.getRequestURI().getPath().substring("/firmware/".length()));
            if (file.isFile() && file.getParentFile().equals(folder)) send(ex, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            else send(ex, 404, "text/plain", new byte[0]);
        });
        server.start();
    }

    public String versionListUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/eMobilityVersion";
    }

    public String fileUrl(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/firmware/" + name;
    }

    /** Lists an entry whose FirmwareUrl names the file; data, unless null, is written to the folder as that file. */
    public void addFirmware(String deviceType, String version, long releaseDate, String fileName, byte[] data) throws IOException {
        if (data != null) Files.write(new File(folder, fileName).toPath(), data);
        synchronized (list) {
            list.add("{\"DeviceType\":\"" + deviceType + "\",\"Version\":\"" + version + "\",\"ReleaseDate\":" + releaseDate
                    + ",\"FirmwareUrl\":\"" + fileUrl(fileName) + "\"}");
        }
    }

    private String listJson() {
        synchronized (list) {
            return "{\"SoftwareList\":[" + String.join(",", list) + "]}";
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
