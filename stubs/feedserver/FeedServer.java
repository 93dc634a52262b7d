// Stand-in for the photo feed's web server: serves the files of one folder (stubs/feed, with the
// RSS feed and its photos) over HTTP on localhost, at the port of the app's feed URL setting.
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class FeedServer {
    /** The port of the Flickr5936_rss_feed_url string, http://localhost:8089/feed.xml. */
    public static final int PORT = 8089;

    private final HttpServer server;

    private FeedServer(HttpServer server) {
        this.server = server;
    }

    /** Starts serving root's files, e.g. root/feed.xml at http://localhost:port/feed.xml. */
    public static FeedServer start(int port, File root) throws IOException {
        final File folder = root.getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange, folder);
            }
        });
        server.start();
        return new FeedServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    /** Answers 404 for a path outside the folder or a file that is not there. */
    private static void serve(HttpExchange exchange, File folder) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath()).getCanonicalFile();
        boolean found = file.isFile() && file.getPath().startsWith(folder.getPath() + File.separator);
        byte[] body = found ? Files.readAllBytes(file.toPath()) : "Not found".getBytes("UTF-8");
        String name = file.getName();
        exchange.getResponseHeaders().set("Content-Type", !found ? "text/plain"
                : name.endsWith(".xml") ? "application/rss+xml"
                : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream");
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Serves stubs/feed (or the folder given) on port 8089 until the process ends. */
    public static void main(String[] args) throws IOException {
        File root = new File(args.length > 0 ? args[0] : "stubs/feed");
        start(PORT, root);
        System.out.println("Serving " + root + " at http://localhost:" + PORT + "/");
    }
}
