/*
 * Stand-in for the upload server (the collector), which is not available here: a small local HTTP
 * server that accepts the service's batch uploads (POST, gzip JSON body, x-amzn-ceviche-* headers),
 * answers 200 and keeps each body, unzipped, as a file under the folder it is given.
 *
 * Run: java stubs/collector/StubCollector.java PORT FOLDER
 * Point the service at it with "cev_pfm_to_sushi_url": {"default": "http://127.0.0.1:PORT/1/events/"}
 * in the remote configuration stand-in's document.
 */
package collector;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

public class StubCollector {
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path folder = Files.createDirectories(Path.of(args[1]));
        AtomicInteger count = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            int status = 405;
            if ("POST".equals(exchange.getRequestMethod())) {
                String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
                try (InputStream body = "gzip".equals(encoding)
                        ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody()) {
                    String name = count.incrementAndGet() + "-"
                            + exchange.getRequestHeaders().getFirst("x-amzn-ceviche-app-producer") + ".json";
                    Files.write(folder.resolve(name), body.readAllBytes());
                    System.out.println("received " + exchange.getRequestURI() + " -> " + name);
                    status = 200;
                }
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        System.out.println("collector listening on http://127.0.0.1:" + port + "/");
    }
}
