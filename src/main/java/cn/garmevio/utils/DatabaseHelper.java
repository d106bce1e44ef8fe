package cn.garmevio.utils;

/**
 * City-name cache keyed by GPS position ({latitude, longitude}).
 */
public class DatabaseHelper
{
	public DatabaseHelper()
	{
	}

	/** null when no cached city lies near latlng */
	// gap: places
	public String getCityName(Double[] latlng)
	{
		return null;
	}

	// gap: places
	public void saveCityInfo(String city, Double[] latlng)
	{
	}
}
