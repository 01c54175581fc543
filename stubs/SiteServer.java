// Stand-in for the site-list server, which can't be had here: serves the JSON file given (read anew
// on each request) at http://localhost:8080/sites. Run: java stubs/SiteServer.java stubs/sites.json
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class SiteServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        server.createContext("/sites", exchange -> {
            byte[] body = Files.readAllBytes(Paths.get(args[0]));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }
}
