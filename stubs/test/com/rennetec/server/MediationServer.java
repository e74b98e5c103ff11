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
 * this server's DEFAULT_PORT.
 * Run alone: java com.rennetec.server.MediationServer WATERFALL_FILE [PORT]
 */
public class MediationServer {

    public static final int DEFAULT_PORT = 47613;

    private final File waterfallFile;
    private final int port;
    private final MockWebServer server = new MockWebServer();
    private final BlockingQueue<String> reports = new LinkedBlockingQueue<>();

    public MediationServer(File waterfallFile) {
        this(waterfallFile, DEFAULT_PORT);
    }

    /**
     * @param port the port to listen on; 0 takes a free one (see getPort).
     */
    public MediationServer(File waterfallFile, int port) {
        this.waterfallFile = waterfallFile;
        this.port = port;
    }

    public void start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(new Session());
            }
        });
        server.start(InetAddress.getLoopbackAddress(), port);
    }

    public int getPort() {
        return server.getPort();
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

    public static void main(String[] args) throws Exception {
        MediationServer server = new MediationServer(new File(args[0]),
                args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT);
        server.start();
        System.out.println("MediationServer: listening on ws://127.0.0.1:" + server.getPort() + "/");
        Thread.currentThread().join();
    }
}
