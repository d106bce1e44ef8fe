package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stands in for the app's update server (update.php, which UpdateService asks; it can't be had).
 * Listens on 127.0.0.1. A check gets the newest release of a folder in the GBK form UpdateService
 * parses, <ver>..</ver><url>..</url><info>..</info>; the url serves that release's file. A release
 * is the file <ver>.apk (ver as yyyyMMddHHmm) with its notes, if any, in <ver>.txt (UTF-8).
 */
public class UpdateServer
{
	private final File mFolder;
	private HttpServer mServer;

	public UpdateServer(File folder)
	{
		mFolder = folder;
	}

	/** Returns the URL of update.php. */
	public String start() throws IOException
	{
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				String name = new File(exchange.getRequestURI().getPath()).getName();
				byte[] body = null;
				if(name.equals("update.php"))
				{
					body = check().getBytes("GBK");
				}
				else if(name.endsWith(".apk") && new File(mFolder, name).isFile())
				{
					body = Files.readAllBytes(new File(mFolder, name).toPath());
				}
				exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
				if(body != null)
				{
					OutputStream out = exchange.getResponseBody();
					out.write(body);
					out.close();
				}
				exchange.close();
			}
		});
		mServer.start();
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/phone/update.php";
	}

	private String check() throws IOException
	{
		String newest = null;
		String[] names = mFolder.list();
		for(int i = 0; names != null && i < names.length; i++)
		{
			String ver = names[i].replaceFirst("\\.apk$", "");
			if(names[i].endsWith(".apk") && (newest == null || Long.parseLong(ver) > Long.parseLong(newest)))
			{
				newest = ver;
			}
		}
		if(newest == null)
		{
			return "";
		}
		File notes = new File(mFolder, newest + ".txt");
		String info = notes.isFile() ? new String(Files.readAllBytes(notes.toPath()), "UTF-8") : "";
		return "<ver>" + newest + "</ver>\r\n<url>http://127.0.0.1:" + mServer.getAddress().getPort() + "/" + newest + ".apk</url>\r\n<info>" + info + "</info>\r\n";
	}
}
