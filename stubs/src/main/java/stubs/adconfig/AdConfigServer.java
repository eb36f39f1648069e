// Stand-in for the remote ad-config server: serves a JSON file over HTTP on 127.0.0.1 at the port and path of the app's config URL.
package stubs.adconfig;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class AdConfigServer {

    private final URI uri;
    private final File json;
    private HttpServer server;

    public AdConfigServer(String url, File json) {
        this.uri = URI.create(url);
        this.json = json;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        // Any method and any path under this prefix get the same file.
        server.createContext(uri.getPath(), exchange -> {
            // The file is read on every request, so edits show without a restart.
            byte[] body = Files.readAllBytes(json.toPath());
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
