/*
 * Each request runs through the handler into answer, which is synchronized on the server, so the
 * maps of apps, accounts, tokens, nonces and references are touched only under that lock. answer
 * sends the file of a known /s/ link without any check. For every other path it gathers the query
 * and any form parameters, and check verifies the consumer, timestamp, token, signature and nonce.
 * It then picks the call by the decoded path: the token calls come first, and the file calls
 * follow once the token names an account, on that account's root. A refusal is thrown as an Answer
 * and sent like any other reply, and a JSONException becomes a 500.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the cloud-disk open platform (OpenAPI) that the cn.sybedor SDK calls (it can't be
 * had). Listens on 127.0.0.1 for all its hosts. Every call is checked as OAuth 1.0 (HMAC-SHA1 over
 * method, URL and parameters, key "consumer secret&token secret"; apps are added with addApp);
 * faults answer 599 {"error_code","error","error_text"}, other refusals 40x {"msg"}. The token
 * calls are a plain sign-in stand-in: accounts (addAccount, or created by register) sign in with
 * their password, Xiaomi and QQ users by their id alone, and a request token counts as authorized
 * by the account "guest". The file calls work for real on a folder of this machine, one folder per
 * user and root.
 */
public class OpenApiServer
{
	private static final long MAX_SKEW = 300;

	private final File mFolder;
	private final Map<String, String> mApps = new HashMap<String, String>();
	/** account name: {id, password} */
	private final Map<String, String[]> mAccounts = new HashMap<String, String[]>();
	/** token: {secret, account name or null for a request token} */
	private final Map<String, String[]> mTokens = new HashMap<String, String[]>();
	private final Set<String> mNonces = new HashSet<String>();
	/** copy references and public links: id -> file */
	private final Map<String, File> mRefs = new HashMap<String, File>();
	private HttpServer mServer;
	private String mHost;

	public OpenApiServer(File folder)
	{
		mFolder = folder;
	}

	/** Returns host:port, the host of all its calls. */
	public String start() throws IOException
	{
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				Answer answer;
				try
				{
					answer = answer(exchange);
				}
				catch(Answer a)
				{
					answer = a;
				}
				catch(JSONException e)
				{
					answer = new Answer(500, "{\"msg\":\"" + e.getMessage() + "\"}");
				}
				exchange.getResponseHeaders().add("Content-Type", answer.type);
				exchange.sendResponseHeaders(answer.status, answer.body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(answer.body);
				out.close();
				exchange.close();
			}
		});
		mServer.start();
		mHost = "127.0.0.1:" + mServer.getAddress().getPort();
		return mHost;
	}

	public synchronized void addApp(String key, String secret)
	{
		mApps.put(key, secret);
	}

	public synchronized void addAccount(String name, String password)
	{
		mAccounts.put(name, new String[] {String.valueOf(1000 + mAccounts.size()), password});
	}

	/** The folder where a user keeps the files of a root ("app_folder" or "kuaipan"). */
	public File folder(String account, String root)
	{
		return new File(mFolder, account + "/" + root);
	}

	/** An answer, thrown where a call is refused. */
	private static class Answer extends Exception
	{
		final int status;
		final String type;
		final byte[] body;

		Answer(int status, String type, byte[] body)
		{
			this.status = status;
			this.type = type;
			this.body = body;
		}

		Answer(int status, String json)
		{
			this(status, "application/json", json.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Answer json(JSONObject json)
	{
		return new Answer(200, json.toString());
	}

	private static Answer refused(int status, String msg)
	{
		return new Answer(status, "{\"msg\":\"" + msg + "\"}");
	}

	private static Answer fault(int code, String error)
	{
		return new Answer(599, "{\"error_code\":" + code + ",\"error\":\"" + error + "\",\"error_text\":\"" + error + "\"}");
	}

	private synchronized Answer answer(HttpExchange exchange) throws IOException, Answer, JSONException
	{
		String path = exchange.getRequestURI().getRawPath();
		byte[] body = exchange.getRequestBody().readAllBytes();
		if(path.startsWith("/s/") && mRefs.containsKey(path.substring(3)))
		{
			return new Answer(200, "application/octet-stream", Files.readAllBytes(mRefs.get(path.substring(3)).toPath()));
		}
		Map<String, String> params = new HashMap<String, String>();
		List<String[]> signed = new ArrayList<String[]>();
		read(exchange.getRequestURI().getRawQuery(), params, signed);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if(type != null && type.startsWith("application/x-www-form-urlencoded"))
		{
			read(new String(body, "UTF-8"), params, signed);
		}
		String account = check(exchange, params, signed);
		String p = URLDecoder.decode(path, "UTF-8");
		switch(p.replaceFirst("^(/1/(metadata|copy_ref))/.*", "$1"))
		{
		case "/open/requestToken":
			return json(token(null));
		case "/open/accessToken":
			if(account != null || mTokens.remove(params.get("oauth_token")) == null)
			{
				throw fault(240111, "invalid token");
			}
			return json(token(login("guest")));
		case "/open/xAccessToken":
			String name = params.get("x_auth_username");
			String mode = params.get("x_auth_mode");
			if(!"client_auth".equals(mode))
			{
				return json(token(login(mode + ":" + name)));
			}
			if(!mAccounts.containsKey(name))
			{
				throw refused(404, "no such user");
			}
			if(!mAccounts.get(name)[1].equals(params.get("x_auth_password")))
			{
				throw refused(401, "bad password");
			}
			return json(token(name));
		case "/open/registerWithoutVerification":
			if(mAccounts.containsKey(params.get("email")))
			{
				throw refused(403, "account exists");
			}
			addAccount(params.get("email"), params.get("password"));
			return json(new JSONObject().put("msg", "ok"));
		}
		if(account == null)
		{
			throw fault(240111, "invalid token");
		}
		File root = folder(account, params.get("root") == null ? "app_folder" : params.get("root"));
		switch(p.replaceFirst("^(/1/(metadata|copy_ref))/.*", "$1"))
		{
		case "/open/refreshToken":
			mTokens.remove(params.get("oauth_token"));
			return json(token(account));
		case "/1/account_info":
		case "/open/userInfo":
			return json(new JSONObject().put("user_id", Long.parseLong(mAccounts.get(account)[0])).put("user_name", account)
					.put("quota_total", mFolder.getUsableSpace()).put("quota_used", used(new File(mFolder, account))));
		case "/1/metadata":
			root = folder(account, p.split("/")[3]);
			File file = file(root, p.replaceFirst("^/1/metadata/[^/]*", ""), true);
			return json(metadata(root, file, params, true));
		case "/1/copy_ref":
			root = folder(account, p.split("/")[3]);
			String ref = UUID.randomUUID().toString();
			mRefs.put(ref, file(root, p.replaceFirst("^/1/copy_ref/[^/]*", ""), true));
			return json(new JSONObject().put("copy_ref", ref));
		case "/1/fileops/create_folder":
			file = file(root, params.get("path"), false);
			if(file.isFile())
			{
				throw refused(403, "file exists");
			}
			file.mkdirs();
			return json(new JSONObject().put("msg", "ok"));
		case "/1/fileops/copy":
		case "/1/fileops/move":
			File from = params.get("from_copy_ref") != null ? mRefs.get(params.get("from_copy_ref")) : file(root, params.get("from_path"), true);
			File to = file(root, params.get("to_path"), false);
			if(from == null || !from.exists())
			{
				throw refused(404, "file not exist");
			}
			if(to.exists())
			{
				throw refused(403, "file exists");
			}
			to.getParentFile().mkdirs();
			if(p.endsWith("move"))
			{
				Files.move(from.toPath(), to.toPath());
			}
			else
			{
				copy(from, to);
			}
			return json(new JSONObject().put("msg", "ok"));
		case "/1/fileops/delete":
			file = file(root, params.get("path"), true);
			if(file.isDirectory() && !"true".equals(params.get("is_dir")))
			{
				throw refused(403, "is a folder");
			}
			delete(file);
			return json(new JSONObject().put("msg", "ok"));
		case "/open/createFilelink":
			ref = UUID.randomUUID().toString();
			mRefs.put(ref, file(root, params.get("path"), true));
			return json(new JSONObject().put("url", "http://" + mHost + "/s/" + ref));
		case "/1/fileops/thumbnail":
			return new Answer(200, "image/jpeg", thumbnail(file(root, params.get("path"), true),
					Integer.parseInt(params.get("width")), Integer.parseInt(params.get("height"))));
		case "/1/fileops/upload_locate":
			return json(new JSONObject().put("url", "http://" + mHost + "/"));
		case "/1/fileops/upload_file":
			file = file(root, params.get("path"), false);
			if(file.exists() && !"True".equals(params.get("overwrite")))
			{
				throw refused(403, "file exists");
			}
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), body);
			return json(metadata(root, file, params, false));
		case "/1/fileops/download_file":
			file = file(root, params.get("path"), true);
			if(file.isDirectory() || (params.get("rev") != null && !params.get("rev").equals(String.valueOf(file.lastModified()))))
			{
				throw refused(404, "file not exist");
			}
			byte[] data = Files.readAllBytes(file.toPath());
			String range = exchange.getRequestHeaders().getFirst("Range");
			if(range != null && range.matches("bytes=\\d+-"))
			{
				int start = Math.min(data.length, Integer.parseInt(range.replaceAll("\\D", "")));
				exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + (data.length - 1) + "/" + data.length);
				return new Answer(206, "application/octet-stream", Arrays.copyOfRange(data, start, data.length));
			}
			return new Answer(200, "application/octet-stream", data);
		}
		throw refused(404, "no such call");
	}

	/** Adds a query's or form's parameters, decoded, to params and to the signed ones. */
	private static void read(String query, Map<String, String> params, List<String[]> signed) throws IOException
	{
		for(String pair : query == null ? new String[0] : query.split("&"))
		{
			if(pair.length() > 0)
			{
				int eq = pair.indexOf('=');
				String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				String value = URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), "UTF-8");
				params.put(name, value);
				if(!name.equals("oauth_signature"))
				{
					signed.add(new String[] {name, value});
				}
			}
		}
	}

	/**
	 * Checks the OAuth parameters of a call; returns the account its access token stands for,
	 * null for a call without one.
	 */
	private String check(HttpExchange exchange, Map<String, String> params, List<String[]> signed) throws IOException, Answer
	{
		String secret = mApps.get(params.get("oauth_consumer_key"));
		if(secret == null)
		{
			throw fault(240103, "bad consumer");
		}
		long timestamp = Long.parseLong(params.getOrDefault("oauth_timestamp", "0"));
		if(Math.abs(timestamp - System.currentTimeMillis() / 1000) > MAX_SKEW)
		{
			throw fault(10026, "expired request");
		}
		String[] token = params.containsKey("oauth_token") ? mTokens.get(params.get("oauth_token")) : new String[] {"", null};
		if(token == null)
		{
			throw fault(240111, "invalid token");
		}
		List<String> pairs = new ArrayList<String>();
		for(String[] pair : signed)
		{
			pairs.add(encode(pair[0]) + "\0" + encode(pair[1]));
		}
		Collections.sort(pairs);
		String base = exchange.getRequestMethod() + "&" + encode("http://" + exchange.getRequestHeaders().getFirst("Host")
				+ exchange.getRequestURI().getRawPath()) + "&" + encode(String.join("&", pairs).replace('\0', '='));
		if(!sign(encode(secret) + "&" + encode(token[0]), base).equals(params.get("oauth_signature")))
		{
			throw fault(240101, "bad sign");
		}
		if(!mNonces.add(params.get("oauth_nonce") + timestamp))
		{
			throw fault(240102, "reused nonce");
		}
		return token[1];
	}

	private static String encode(String s) throws IOException
	{
		return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	private static String sign(String key, String text) throws IOException
	{
		try
		{
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
			return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes("UTF-8")));
		}
		catch(java.security.GeneralSecurityException e)
		{
			throw new IOException(e);
		}
	}

	/** The account signs in (created at its first sign-in when it has no password). */
	private String login(String account)
	{
		if(!mAccounts.containsKey(account))
		{
			addAccount(account, null);
		}
		return account;
	}

	/** A new token pair for the account (null: a request token), with the user id of an account. */
	private JSONObject token(String account) throws JSONException
	{
		String token = UUID.randomUUID().toString().replace("-", "");
		String secret = UUID.randomUUID().toString().replace("-", "");
		mTokens.put(token, new String[] {secret, account});
		JSONObject json = new JSONObject().put("oauth_token", token).put("oauth_token_secret", secret);
		return account == null ? json : json.put("user_id", Long.parseLong(mAccounts.get(account)[0]));
	}

	/** The file of a cloud path in the root; must tells that it has to exist. */
	private static File file(File root, String path, boolean must) throws IOException, Answer
	{
		root.mkdirs();
		File file = new File(root, path == null ? "" : path);
		if(!file.getCanonicalPath().startsWith(root.getCanonicalPath()))
		{
			throw refused(403, "bad path");
		}
		if(must && !file.exists())
		{
			throw refused(404, "file not exist");
		}
		return file;
	}

	/**
	 * {"path","name","is_dir","bytes","modified"(s),"rev","hash"}; a folder's with its entries in
	 * "contents", of those changed since "since" (s), sorted by "sort_by" (name, time, size) in
	 * "order" (asc, desc), one page ("page" from 1, "page_size") when a size is given.
	 */
	private JSONObject metadata(File root, File file, Map<String, String> params, boolean list) throws IOException, JSONException
	{
		String path = file.getCanonicalPath().substring(root.getCanonicalPath().length()).replace(File.separatorChar, '/');
		JSONObject json = new JSONObject().put("path", path.isEmpty() ? "/" : path).put("name", file.getName())
				.put("is_dir", file.isDirectory()).put("bytes", file.isFile() ? file.length() : 0)
				.put("modified", file.lastModified() / 1000).put("rev", String.valueOf(file.lastModified()));
		if(file.isFile() && "true".equals(params.get("hash")))
		{
			json.put("hash", md5(file));
		}
		if(!list || !file.isDirectory())
		{
			return json;
		}
		List<File> entries = new ArrayList<File>();
		long since = Long.parseLong(params.getOrDefault("since", "0"));
		for(File entry : file.listFiles())
		{
			if(entry.lastModified() / 1000 >= since)
			{
				entries.add(entry);
			}
		}
		final String by = params.getOrDefault("sort_by", "name");
		Comparator<File> order = new Comparator<File>()
		{
			@Override
			public int compare(File a, File b)
			{
				return by.equals("time") ? Long.compare(a.lastModified(), b.lastModified())
						: by.equals("size") ? Long.compare(a.length(), b.length()) : a.getName().compareTo(b.getName());
			}
		};
		Collections.sort(entries, "desc".equals(params.get("order")) ? order.reversed() : order);
		int size = Integer.parseInt(params.getOrDefault("page_size", "0"));
		int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
		if(size > 0)
		{
			entries = entries.subList(Math.min(entries.size(), (page - 1) * size), Math.min(entries.size(), page * size));
		}
		JSONArray contents = new JSONArray();
		for(File entry : entries)
		{
			contents.put(metadata(root, entry, params, false));
		}
		return json.put("contents", contents);
	}

	private static String md5(File file) throws IOException
	{
		try
		{
			StringBuilder hex = new StringBuilder();
			for(byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath())))
			{
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		}
		catch(java.security.NoSuchAlgorithmException e)
		{
			throw new IOException(e);
		}
	}

	/** The picture scaled to fit width x height, as JPEG. */
	private static byte[] thumbnail(File file, int width, int height) throws IOException, Answer
	{
		BufferedImage image = file.isFile() ? ImageIO.read(file) : null;
		if(image == null)
		{
			throw refused(404, "not a picture");
		}
		double scale = Math.min(1.0, Math.min((double) width / image.getWidth(), (double) height / image.getHeight()));
		BufferedImage thumb = new BufferedImage(Math.max(1, (int) (image.getWidth() * scale)), Math.max(1, (int) (image.getHeight() * scale)),
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g = thumb.createGraphics();
		g.drawImage(image, 0, 0, thumb.getWidth(), thumb.getHeight(), null);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(thumb, "jpg", out);
		return out.toByteArray();
	}

	private static void copy(File from, File to) throws IOException
	{
		if(from.isDirectory())
		{
			to.mkdirs();
			for(File f : from.listFiles())
			{
				copy(f, new File(to, f.getName()));
			}
		}
		else
		{
			Files.copy(from.toPath(), to.toPath());
		}
	}

	private static void delete(File file)
	{
		File[] children = file.listFiles();
		for(int i = 0; children != null && i < children.length; i++)
		{
			delete(children[i]);
		}
		file.delete();
	}

	private static long used(File file)
	{
		long used = file.length();
		File[] children = file.isDirectory() ? file.listFiles() : null;
		for(int i = 0; children != null && i < children.length; i++)
		{
			used += used(children[i]);
		}
		return file.isDirectory() ? used - file.length() : used;
	}
}
