/* Replacement for the radio web service (not to be had here), on localhost:8089. */
package radiowebservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class RadioWebServiceReplacement {

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8089), 0);
        server.createContext("/ad-settings", exchange -> reply(exchange,
                Files.readAllBytes(Paths.get("stubs/radiowebservice/ad-settings.json"))));
        server.createContext("/privacy-policies", exchange -> reply(exchange,
                "<html><body>Privacy policies</body></html>".getBytes("UTF-8")));
        server.start();
        return server;
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        start();
    }
}
