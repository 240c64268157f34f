/*
 * Stand-in for YooKassa's payment API (https://api.yookassa.ru/v3/), on 127.0.0.1 and a free
 * port, which it sets as the app's API address (system property yookassa.api.url).
 * POST /payments needs Basic auth and an Idempotence-Key and creates a pending payment from the
 * request's amount and description, with a redirect confirmation URL; the same key gives back the
 * same payment. GET /payments/{id} answers that payment canceled (unpaid) unless a test's own call
 * to markPaid made it succeeded.
 */
package yookassa.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class YooKassaApiServer {
    public static final String URL_PROPERTY = "yookassa.api.url";

    private final HttpServer server;
    private final String baseUrl;
    /** Every payment created, by id, in order. */
    public final Map<String, JsonObject> payments = new LinkedHashMap<>();
    private final Map<String, String> paymentByIdempotenceKey = new HashMap<>();
    private final Set<String> paid = ConcurrentHashMap.newKeySet();

    public YooKassaApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/payments", this::handle);
        server.start();
        System.setProperty(URL_PROPERTY, baseUrl);
    }

    public void markPaid(String paymentId) {
        paid.add(paymentId);
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(URL_PROPERTY);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        // Any header that starts with "Basic " is accepted and the credentials are never checked,
        // unlike YooKassa, which rejects an unknown shop id or secret key.
        if (authorization == null || !authorization.startsWith("Basic ")) {
            answer(exchange, 401, error("invalid_credentials"));
            return;
        }
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod()) && path.equals("/payments")) {
            String key = exchange.getRequestHeaders().getFirst("Idempotence-Key");
            if (key == null) {
                answer(exchange, 400, error("Idempotence-Key header is missing"));
                return;
            }
            String id = paymentByIdempotenceKey.get(key);
            if (id == null) {
                JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                id = UUID.randomUUID().toString();
                payments.put(id, newPayment(id, request));
                paymentByIdempotenceKey.put(key, id);
            }
            answer(exchange, 200, payments.get(id));
        } else if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/payments/")) {
            JsonObject payment = payments.get(path.substring("/payments/".length()));
            if (payment == null) {
                answer(exchange, 404, error("not_found"));
                return;
            }
            boolean isPaid = paid.contains(payment.get("id").getAsString());
            payment.addProperty("status", isPaid ? "succeeded" : "canceled");
            // Sets paid as the JSON string "true" or "false", as newPayment also does for test and
            // refundable, whereas YooKassa sends these fields as JSON booleans.
            payment.addProperty("paid", String.valueOf(isPaid));
            answer(exchange, 200, payment);
        } else {
            answer(exchange, 404, error("not_found"));
        }
    }

    private JsonObject newPayment(String id, JsonObject request) {
        JsonObject payment = new JsonObject();
        payment.addProperty("id", id);
        payment.addProperty("status", "pending");
        payment.add("amount", request.get("amount"));
        if (request.has("description")) payment.add("description", request.get("description"));
        if (request.has("merchant_customer_id")) payment.add("merchant_customer_id", request.get("merchant_customer_id"));
        JsonObject recipient = new JsonObject();
        recipient.addProperty("account_id", "local");
        recipient.addProperty("gateway_id", "local");
        payment.add("recipient", recipient);
        payment.addProperty("created_at", Instant.now().toString());
        JsonObject confirmation = new JsonObject();
        confirmation.addProperty("type", "redirect");
        confirmation.addProperty("confirmation_url", baseUrl + "3ds/" + id);
        payment.add("confirmation", confirmation);
        payment.addProperty("test", "true");
        payment.addProperty("paid", "false");
        payment.addProperty("refundable", "false");
        return payment;
    }

    private static JsonObject error(String description) {
        JsonObject error = new JsonObject();
        error.addProperty("type", "error");
        error.addProperty("description", description);
        return error;
    }

    private static void answer(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
