package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the usage-statistics server that CountCoreV2 reports to (it can't be had). Listens
 * on 127.0.0.1, keeps the form fields of every report it receives, and answers 200.
 */
public class StatisticsServer
{
	private final List<Map<String, String>> mReports = new ArrayList<Map<String, String>>();
	private HttpServer mServer;

	/** Returns the URL reports go to. */
	public String start() throws IOException
	{
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				InputStream in = exchange.getRequestBody();
				Map<String, String> report = new HashMap<String, String>();
				for(String pair : new String(in.readAllBytes(), "UTF-8").split("&"))
				{
					int eq = pair.indexOf('=');
					if(eq > 0)
					{
						report.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				}
				synchronized(mReports)
				{
					mReports.add(report);
				}
				System.out.println("statistics server received " + report);
				byte[] body = "ok".getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		mServer.start();
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/phone/count.php";
	}

	/** The reports received so far, oldest first. */
	public List<Map<String, String>> getReports()
	{
		synchronized(mReports)
		{
			return new ArrayList<Map<String, String>>(mReports);
		}
	}
}
