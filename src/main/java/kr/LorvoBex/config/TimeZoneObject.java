/*
 * Immutable entry pairing a UTC label and a city name with that zone's offset in seconds, built
 * only within this package.
 */
package kr.LorvoBex.config;

public class TimeZoneObject {
	
	private String msUTC;
	private String msCity;
	private int mnTime;

	TimeZoneObject(String sUTC, String sCity, int nTime)
	{
		msUTC = sUTC;
		msCity = sCity;
		mnTime = nTime;
	}
	public String getUTC()
	{
		return msUTC;
	}
	public String getCity()
	{
		return msCity;
	}
	public int getTime()
	{
		return mnTime;
	}	
}
