/*
 * Finds a place name for an image by trying, in order, the address saved in the extras table, a
 * lookup in the local city database by coordinates, and an HTTP reverse-geocoding request. When
 * all of these fail it falls back to a fixed placeholder label. Results from the local lookup and
 * the web request are written back through ExtraInfoDatabase.update. The web result is also saved
 * to the city database so that later lookups can find it locally. Images whose longitude is
 * exactly 0 skip both coordinate lookups.
 */
package cn.garmevio.Album;

import cn.garmevio.utils.DatabaseHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class GPS2Address {

	/**
	 * Returns the first non-empty address from the three sources; the placeholder covers every
	 * failure, so the result is never null or empty.
	 */
	public String getAddress(ImageStore.ImageInfo imageInfo) {
		String address = getAddressByExtraInfo(imageInfo);

		if(address == null || address.length() <= 0) {
			if(imageInfo.longitude != 0) {
				address = getAddressInDatabase(imageInfo);

				// An empty but non-null name from the city database is still saved, and the web
				// lookup then runs anyway.
				if(address != null) {
					imageInfo.extraInfo.address = address;

					ExtraInfoDatabase.update(imageInfo);
				}
			}

			if(address == null || address.length() <= 0) {
				if(imageInfo.longitude != 0) {
					address = getAddressByGPS(imageInfo);
				}

				if(address == null || address.length() <= 0) {
					address = "其他";
				}
			}
		}

		return address;
	}

	private String getAddressByGPS(ImageStore.ImageInfo imageInfo) {
		// Latitude first and longitude second, the order GetCityByLatlng writes into the latlng
		// query parameter.
		Double[] latlng = { imageInfo.latitude, imageInfo.longitude };
		return GetCityByLatlng(latlng, imageInfo);
	}

	private String getAddressInDatabase(ImageStore.ImageInfo imageInfo) {
		DatabaseHelper helper = new DatabaseHelper();
		Double[] latlng = { imageInfo.latitude, imageInfo.longitude };
		return helper.getCityName(latlng);
	}

	private String getAddressByExtraInfo(ImageStore.ImageInfo imageInfo) {
		ExtraInfoDatabase.getExtraInfo(imageInfo);
		return imageInfo.extraInfo.address;
	}

	/**
	 * Requests the geocoding URL for the coordinates and parses the JSON reply. It scans
	 * results[0].address_components for components whose types array has at least two entries with
	 * "locality" first, and takes long_name as the city. Each match is saved to the city database
	 * and to the image's extras. A non-200 status, no match or any exception returns null.
	 */
	public static String GetCityByLatlng(final Double[] latlng, ImageStore.ImageInfo imageInfo) {
		String cityName = null;
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			// the system property geocode.url points runs and tests at a replacement server
			HttpGet get = new HttpGet(System.getProperty("geocode.url", "http://maps.googleapis.com/maps/api/geocode/json") + "?latlng="
					+ latlng[0] + "," + latlng[1] + "&sensor=false&language=zh");
			HttpResponse response = client.execute(get);

			if (response.getStatusLine().getStatusCode() == 200) {
				StringBuilder builder = new StringBuilder();
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity()
						.getContent()));
				String line = reader.readLine();
				while (line != null) {
					builder.append(line);
					line = reader.readLine();
				}

				JSONObject json = new JSONObject(builder.toString());
				String result = "results";
				JSONArray array = json.getJSONArray(result);
				JSONObject obj = (JSONObject) array.get(0);
				String address_c = "address_components";
				JSONArray address_components = obj.getJSONArray(address_c);
				for (int i = 0; i < address_components.length(); i++) {
					JSONObject temp = (JSONObject) address_components.opt(i);

					String types_n = "types";
					JSONArray types = temp.getJSONArray(types_n);
					if (types != null) {
						if (types.length() > 1) {
							if (types.getString(0).equals("locality")) {
								String long_name = "long_name";
								cityName = temp.getString(long_name);

								DatabaseHelper dh  = new DatabaseHelper();
								dh.saveCityInfo(cityName,latlng);
								imageInfo.extraInfo.address = cityName;
								ExtraInfoDatabase.update(imageInfo);
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return cityName;
	}

}
