// Stand-in for the report server: receives each batch that the report senders POST and prints it.
package report;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A small HTTP server on this machine. Each POST is printed, and kept, as "path body".
 * Port 0 takes a free port.
 */
public class ReportServer {

    private final HttpServer server;
    private final BlockingQueue<String> received = new LinkedBlockingQueue<String>();

    public ReportServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String line = exchange.getRequestURI().getPath() + " " + body;
            System.out.println(line);
            received.add(line);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    /**
     * The address of a path on this server, e.g. url("/report").
     */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * The next batch received, as "path body", or null when none comes within the time.
     */
    public String next(long timeoutMillis) throws InterruptedException {
        return received.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Runs the server until the process ends; args[0] is the port (8765, the address the app
     * posts to when none is set, if none is given).
     */
    public static void main(String[] args) throws IOException {
        ReportServer server = new ReportServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("report server at " + server.url("/report"));
    }
}
