package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stands in for the reverse-geocoding service that GPS2Address asks (geocode/json?latlng=LAT,LNG;
 * it can't be had). Listens on 127.0.0.1 and answers with the city of its table nearest to the
 * point, as the "locality" address component of the first result, in the JSON shape GPS2Address
 * parses.
 */
public class GeocodingServer
{
	/** name, latitude, longitude */
	private static final Object[][] CITIES = {
		{"北京市", 39.9042, 116.4074}, {"上海市", 31.2304, 121.4737}, {"广州市", 23.1291, 113.2644},
		{"深圳市", 22.5431, 114.0579}, {"天津市", 39.3434, 117.3616}, {"重庆市", 29.5630, 106.5516},
		{"成都市", 30.5728, 104.0668}, {"武汉市", 30.5928, 114.3055}, {"杭州市", 30.2741, 120.1551},
		{"南京市", 32.0603, 118.7969}, {"西安市", 34.3416, 108.9398}, {"沈阳市", 41.8057, 123.4315},
		{"哈尔滨市", 45.8038, 126.5350}, {"昆明市", 25.0389, 102.7183}, {"厦门市", 24.4798, 118.0894},
		{"香港", 22.3193, 114.1694}, {"台北市", 25.0330, 121.5654}, {"东京", 35.6762, 139.6503},
		{"首尔", 37.5665, 126.9780}, {"新加坡", 1.3521, 103.8198}, {"伦敦", 51.5072, -0.1276},
		{"巴黎", 48.8566, 2.3522}, {"纽约", 40.7128, -74.0060}, {"悉尼", -33.8688, 151.2093},
	};

	private HttpServer mServer;
	private int mRequests;

	/** Returns the URL of geocode/json. */
	public String start() throws IOException
	{
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		mServer.createContext("/", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				synchronized(GeocodingServer.this)
				{
					mRequests++;
				}
				String query = exchange.getRequestURI().getQuery();
				// Only latlng is read, so key and language are ignored, though the Google
				// Geocoding API requires a key.
				String latlng = query == null ? "" : query.replaceFirst("^(.*&)?latlng=([^&]*).*$", "$2");
				byte[] body = answer(latlng).getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		mServer.start();
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/maps/api/geocode/json";
	}

	/** The requests answered so far. */
	public synchronized int getRequests()
	{
		return mRequests;
	}

	private static String answer(String latlng)
	{
		double lat, lng;
		try
		{
			String[] parts = latlng.split(",");
			lat = Double.parseDouble(parts[0]);
			lng = Double.parseDouble(parts[1]);
		}
		catch(RuntimeException e)
		{
			return "{\"results\":[],\"status\":\"INVALID_REQUEST\"}";
		}
		// Every parsed point gets its nearest city, however far away, where the Google service
		// answers ZERO_RESULTS when it finds no address.
		Object[] nearest = null;
		double best = Double.MAX_VALUE;
		for(Object[] city : CITIES)
		{
			double d = distance(lat, lng, (Double)city[1], (Double)city[2]);
			if(d < best)
			{
				best = d;
				nearest = city;
			}
		}
		String name = json((String)nearest[0]);
		return "{\"results\":[{\"address_components\":[{\"long_name\":" + name + ",\"short_name\":" + name
			+ ",\"types\":[\"locality\",\"political\"]}],\"formatted_address\":" + name + "}],\"status\":\"OK\"}";
	}

	/** the central angle between two points (haversine), which orders them as the distance does */
	private static double distance(double lat1, double lng1, double lat2, double lng2)
	{
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
			+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * Math.asin(Math.sqrt(Math.min(1, a)));
	}

	/** a JSON string, non-ASCII escaped, so that the reader's charset does not matter */
	private static String json(String s)
	{
		StringBuilder b = new StringBuilder("\"");
		for(char c : s.toCharArray())
		{
			b.append(c < 0x80 && c != '"' && c != '\\' ? String.valueOf(c) : String.format("\\u%04x", (int)c));
		}
		return b.append('"').toString();
	}
}
