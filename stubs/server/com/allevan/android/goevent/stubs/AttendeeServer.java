package com.allevan.android.goevent.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the attendee service that ThuziAttendeeService asks, on this machine's loopback:
 * GET /attendees/<device id> answers {"Data": record} with the record given for that device id,
 * or 404. Run alone: java AttendeeServer <port> <records.json>, records as {"<device id>": {"attendeeId": ..., "qrCode": ...}}.
 */
public class AttendeeServer {

    private static final String PATH = "/attendees/";

    private final HttpServer server;

    public AttendeeServer(int port, JsonObject records) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, exchange -> {
            JsonObject record = records.getAsJsonObject(exchange.getRequestURI().getPath().substring(PATH.length()));
            if (record == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                JsonObject answer = new JsonObject();
                answer.add("Data", record);
                byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    /**
     * @return the service's address, as the config's attendee_service_url
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH + "%s";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        String records = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
        System.out.println(new AttendeeServer(Integer.parseInt(args[0]), JsonParser.parseString(records).getAsJsonObject()).url());
    }
}
