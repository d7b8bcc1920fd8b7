// Replacement for the name-song server behind R.string.download_url (a server that can't be had):
// serves the files of a folder by name over HTTP, answering HEAD and GET, 404 when absent.
package namesong;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class NameSongServer {
    private final HttpServer server;

    public NameSongServer(int port, File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String name = URLDecoder.decode(exchange.getRequestURI().getPath().substring(1), StandardCharsets.UTF_8.name());
            File file = new File(folder, name);
            boolean found = !name.isEmpty() && !name.contains("/") && file.isFile();
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            if (!found) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
                exchange.sendResponseHeaders(200, head ? -1 : file.length());
                if (!head) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        Files.copy(file.toPath(), out);
                    }
                }
            }
            exchange.close();
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Usage: NameSongServer PORT FOLDER */
    public static void main(String[] args) throws IOException {
        new NameSongServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Serving " + args[1] + " on http://127.0.0.1:" + args[0] + "/");
    }
}
