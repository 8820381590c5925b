// Replacement for the app's own server, which can't be had: a small working HTTP server (JDK
// only) on loopback. It keeps accounts, tokens, balances, envelopes and the ranking in memory and
// serves its own plain avatars, one address an account, coloured by sex. Every answer is
// {"code": 1 or 0, "msg": ...}.
// Run alone: java essk.red.server.RedServer [port]
package essk.red.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class RedServer implements HttpHandler {

	private static class Account {
		String token;
		String nickname;
		int sex;
		int balance;
	}

	private final HttpServer http;
	private final Map<String, Account> byOpenId = new HashMap<String, Account>();
	private final Map<String, Account> byToken = new HashMap<String, Account>();
	private final List<Account> accounts = new ArrayList<Account>();
	/** Live envelopes: five-digit code to amount; a received one is removed. */
	private final Map<String, Integer> envelopes = new HashMap<String, Integer>();
	private final SecureRandom random = new SecureRandom();

	/** Listens on the loopback address; port 0 takes a free one. */
	public RedServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this);
		http.start();
	}

	public static void main(String[] args) throws IOException {
		RedServer server = new RedServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("red envelope server on port " + server.port());
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		if (path.startsWith("/avatar/")) {
			body = avatar(path.startsWith("/avatar/1/") ? Color.BLUE : Color.PINK);
			exchange.getResponseHeaders().set("Content-Type", "image/png");
		} else {
			String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
			body = answer(path, form(new String(exchange.getRequestBody().readAllBytes(),
					StandardCharsets.UTF_8)), base).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> form(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return form;
	}

	private synchronized String answer(String path, Map<String, String> form, String base) {
		if ("/login".equals(path))
			return login(form.get("openid"), form.get("access_token"));
		Account me = byToken.get(form.get("token"));
		if ("/tyrant".equals(path))
			return ranking(me, base);
		if (me == null)
			return fail("请先登录");
		int amount;
		switch (path) {
		case "/money":
			return ok("{\"balance\":" + me.balance + "}");
		case "/charge":
			Integer received = envelopes.remove(form.get("code"));
			if (received == null)
				return fail("领取码不正确");
			me.balance += received;
			return ok("{\"balance\":" + me.balance + "}");
		case "/send":
			amount = number(form.get("money"));
			if (amount <= 0 || amount > me.balance)
				return fail("余额不足");
			String code;
			do {
				code = String.format("%05d", random.nextInt(100000));
			} while (envelopes.containsKey(code));
			envelopes.put(code, amount);
			me.balance -= amount;
			return ok("{\"code\":\"" + code + "\",\"balance\":" + me.balance + "}");
		case "/setmoney":
			amount = number(form.get("money"));
			if (amount <= 0)
				return fail("金额不正确");
			me.balance += amount;
			return ok("{\"balance\":" + me.balance + "}");
		}
		return fail("没有这个请求");
	}

	private String login(String openid, String accessToken) {
		if (openid == null || openid.isEmpty() || accessToken == null || accessToken.isEmpty())
			return fail("QQ登录信息不全");
		Account account = byOpenId.get(openid);
		String newUser = "0";
		if (account == null) {
			account = new Account();
			accounts.add(account);
			account.nickname = "红包用户" + accounts.size();
			account.sex = accounts.size() % 2;
			account.balance = 888;
			byOpenId.put(openid, account);
			newUser = "1";
		} else {
			byToken.remove(account.token);
		}
		account.token = UUID.randomUUID().toString();
		byToken.put(account.token, account);
		return ok("{\"token\":\"" + account.token + "\",\"new_user\":\"" + newUser + "\"}");
	}

	/** Every account, richest first; "my" only for a signed-in caller. */
	private String ranking(Account me, String base) {
		List<Account> sorted = new ArrayList<Account>(accounts);
		sorted.sort((a, b) -> b.balance - a.balance);
		StringBuilder users = new StringBuilder();
		for (Account a : sorted) {
			if (users.length() > 0)
				users.append(',');
			users.append("{\"nickname\":\"").append(a.nickname).append("\",\"image_url\":\"")
					.append(base).append("/avatar/").append(a.sex).append('/')
					.append(accounts.indexOf(a) + 1).append("\",\"sex\":\"").append(a.sex)
					.append("\",\"balance\":\"").append(a.balance).append("\"}");
		}
		String my = me == null ? "" : ",\"my\":{\"rank_no\":\"" + (sorted.indexOf(me) + 1) + "\"}";
		return ok("{\"users\":[" + users + "]" + my + "}");
	}

	private static int number(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static byte[] avatar(Color color) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 64; y++)
				image.setRGB(x, y, color.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static String ok(String msg) {
		return "{\"code\":1,\"msg\":" + msg + "}";
	}

	private static String fail(String msg) {
		return "{\"code\":0,\"msg\":\"" + msg + "\"}";
	}
}
