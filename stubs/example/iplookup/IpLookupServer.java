package example.iplookup;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the IP-region lookup server that Utils.RegionBlock calls, which can't be reached
 * here: an HTTP server on 127.0.0.1 that answers GET /getIp with the province and city of the
 * caller's address, looked up in the table it is given, as {"data":{"province":…,"city":…}};
 * an address missing from the table gets {"data":{}}. Point Utils.IP_URL at url().
 */
public class IpLookupServer {
    private final HttpServer server;

    /** regions maps an address, such as "127.0.0.1", to its province and city. */
    public IpLookupServer(Map<String, String[]> regions) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/getIp", exchange -> {
            String[] region = regions.get(exchange.getRemoteAddress().getAddress().getHostAddress());
            JSONObject data = new JSONObject();
            try {
                if (region != null) {
                    data.put("province", region[0]).put("city", region[1]);
                }
                byte[] body = new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } catch (org.json.JSONException e) {
                exchange.sendResponseHeaders(500, -1);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/getIp";
    }

    public void stop() {
        server.stop(0);
    }
}
