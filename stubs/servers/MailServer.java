package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the password-recovery mail sender (send_mail.php, which FindAndResetPasswordPage
 * asks; it can't be had). Listens on 127.0.0.1. A request names the address (email, the address's
 * UTF-8 bytes in Base64) and the code to mail it (code); instead of sending it, the server keeps
 * the mail as a file <millis>.txt in its folder: the lines "To: <address>" and "Code: <code>".
 */
public class MailServer
{
	private final File mFolder;
	private HttpServer mServer;

	public MailServer(File folder)
	{
		mFolder = folder;
	}

	/** Returns the URL of send_mail.php, ready for its parameters. */
	public String start() throws IOException
	{
		mFolder.mkdirs();
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				Map<String, String> params = new HashMap<String, String>();
				String query = exchange.getRequestURI().getRawQuery();
				for(String pair : (query == null ? "" : query).split("&"))
				{
					int eq = pair.indexOf('=');
					if(eq > 0)
					{
						params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				}
				int status = 400;
				String email = params.get("email");
				String code = params.get("code");
				if(email != null && code != null && code.matches("\\d{6}"))
				{
					try
					{
						String to = new String(Base64.getDecoder().decode(email), "UTF-8");
						String mail = "To: " + to + "\nCode: " + code + "\n";
						synchronized(mFolder)
						{
							long stamp = System.currentTimeMillis();
							while(new File(mFolder, stamp + ".txt").exists())
							{
								stamp++;
							}
							Files.write(new File(mFolder, stamp + ".txt").toPath(), mail.getBytes("UTF-8"));
						}
						System.out.println("mail server keeps a mail to " + to);
						status = 200;
					}
					catch(IllegalArgumentException e)
					{
						// not Base64
					}
				}
				byte[] body = (status == 200 ? "ok" : "bad request").getBytes("UTF-8");
				exchange.sendResponseHeaders(status, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		mServer.start();
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/mypoco/mtmpfile/API/poco_camera/send_mail.php?";
	}
}
