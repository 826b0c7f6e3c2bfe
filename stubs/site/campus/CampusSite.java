/*
 * Stand-in of the campus site (http://campus.example/ssfw/...), a sign-in service that can't be
 * had here. It knows one account, given when it starts:
 *   GET  /ssfw/jwcaptcha.do  a plain grey PNG; the code typed from it is not checked.
 *   POST /ssfw/login.jsp     checks j_username and j_password; on a match the page's element
 *                            id="menuForm" holds "ID NAME CLASS", otherwise the page has no such element.
 * Run by hand: java stubs/site/campus/CampusSite.java PORT USER PASSWORD "ID NAME CLASS"
 * The app's URLs stay as they are: point the JVM's proxy at it (-Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT), and HttpURLConnection sends every http request here.
 */
package campus;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class CampusSite {

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2], args[3]);
		System.out.println("campus site stand-in on 127.0.0.1:" + server.getAddress().getPort());
	}

	/** Starts the site on 127.0.0.1; port 0 takes a free one. */
	public static HttpServer start(int port, String user, String password, String info)
			throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/ssfw/jwcaptcha.do", exchange -> {
			BufferedImage image = new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 60; x++) {
				for (int y = 0; y < 20; y++) {
					image.setRGB(x, y, 0x9E9E9E);
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			reply(exchange, "image/png", png.toByteArray());
		});
		server.createContext("/ssfw/login.jsp", exchange -> {
			Map<String, String> form = new HashMap<>();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			for (String pair : body.split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
			boolean ok = user.equals(form.get("j_username")) && password.equals(form.get("j_password"));
			String page = "<html><body>"
					+ (ok ? "<div id=\"menuForm\">" + info + "</div>" : "<p>用户名或密码错误</p>")
					+ "</body></html>";
			reply(exchange, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
		});
		server.start();
		return server;
	}

	private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
