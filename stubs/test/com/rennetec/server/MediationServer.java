package com.rennetec.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the ad-mediation server that com.rennetec talks to over a WebSocket (the real one
 * can't be had here). Built on OkHttp's mockwebserver, it listens on loopback only, upgrades every
 * request to a WebSocket, answers each waterfall request ({"type": "getWaterfall", ...}) with the
 * waterfall file it is given, read anew for each request, and prints every other message it
 * receives (the fill and show reports), keeping them for takeReport.
 * The app's default address (string resource rennetec_server_url) is ws://127.0.0.1:47613/...,
 * and this server listens on port 47613.
 */
public class MediationServer {

    private final File waterfallFile;
    private final MockWebServer server = new MockWebServer();
    private final BlockingQueue<String> reports = new LinkedBlockingQueue<>();

    public MediationServer(File waterfallFile) {
        this.waterfallFile = waterfallFile;
    }

    public void start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(new Session());
            }
        });
        server.start(InetAddress.getLoopbackAddress(), 47613);
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /**
     * The next report received (in order of arrival), or null if none arrives in time.
     */
    public String takeReport(long timeout, TimeUnit unit) throws InterruptedException {
        return reports.poll(timeout, unit);
    }

    private class Session extends WebSocketListener {

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JsonElement type = new JsonParser().parse(text).getAsJsonObject().get("type");
            if (type != null && "getWaterfall".equals(type.getAsString())) {
                System.out.println("MediationServer: waterfall request " + text);
                try {
                    webSocket.send(new String(Files.readAllBytes(waterfallFile.toPath()), StandardCharsets.UTF_8));
                } catch (IOException e) {
                    System.out.println("MediationServer: cannot read " + waterfallFile + ": " + e);
                    webSocket.close(1011, "no waterfall");
                }
                return;
            }
            System.out.println("MediationServer: report " + text);
            reports.add(text);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(code, null);
        }
    }
}
