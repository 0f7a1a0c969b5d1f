// Stand-in for the app's question web service (no such server can be had here): a small working
// server on the JDK alone. It serves the question bank of perguntas.json beside it, and keeps each
// question that is sent as pending for review, printing it; pending questions are not served.
// Run: java stubs/ws/QuestionServer.java [port] [data file]   (defaults: 8080, stubs/ws/perguntas.json)
package ws;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class QuestionServer {
    private final HttpServer server;
    private final Path bank;
    private final List<String> pending = Collections.synchronizedList(new ArrayList<>());

    public QuestionServer(int port, Path bank) throws IOException {
        this.bank = bank;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public QuestionServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The questions received by POST, as sent, waiting for review. */
    public List<String> pending() {
        return pending;
    }

    /** When the bank last changed: the data file's modification time. */
    private String lastChange() throws IOException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Files.getLastModifiedTime(bank).toMillis()));
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String call = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
            if (call.equals("GET /dt_atualizacao")) {
                reply(ex, 200, lastChange());
            } else if (call.equals("GET /perguntas")) {
                String questions = Files.readString(bank).trim();
                String rest = questions.substring(1, questions.lastIndexOf(']')).trim();
                reply(ex, 200, "[" + rest + (rest.isEmpty() ? "" : ",") + "{\"dt_atualizacao\": \"" + lastChange() + "\"}]");
            } else if (call.equals("POST /perguntas")) {
                String question = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                pending.add(question);
                System.out.println("Pergunta recebida, pendente de revisão: " + question);
                reply(ex, 201, "ok");
            } else {
                reply(ex, 404, "not found");
            }
        }
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (body.startsWith("[") ? "application/json" : "text/plain") + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path bank = Path.of(args.length > 1 ? args[1] : "stubs/ws/perguntas.json");
        QuestionServer s = new QuestionServer(port, bank).start();
        System.out.println("Serviço de perguntas em http://localhost:" + s.port() + "/ (" + bank + ")");
    }
}
