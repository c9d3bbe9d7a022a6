/*
 * STAND-IN for the licence host's REST service, which is not here: an HTTP server on 127.0.0.1
 * that refuses every request with status 403 and changes nothing. No setting makes it accept.
 * Start: LicenceHost [port], 8765 when no port is given.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LicenceHost
{
	public static final String REFUSAL = "Refused: this licence host stand-in accepts no request";

	/** Starts the server on port (0 takes a free one); HttpServer.getAddress() tells which. */
	public static HttpServer start(int port) throws Exception
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			byte[] body = REFUSAL.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(403, body.length);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception
	{
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("Licence host stand-in refusing every request on http://127.0.0.1:" + server.getAddress().getPort());
	}
}
