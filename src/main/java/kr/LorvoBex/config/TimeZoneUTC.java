/*
 * Builds a time zone table with one entry for each city, each holding its zone's label and offset
 * in seconds, then looks entries up by city, offset or label. The table is a static list that the
 * constructor fills, so the static lookups find nothing until an instance has been created. Each
 * construction appends another full set of entries. Every lookup is a linear scan that returns the
 * first match in insertion order.
 */
package kr.LorvoBex.config;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;

public class TimeZoneUTC {

	/**
	 * Indices returned by GetIndexByCity and GetIndex are positions in this list.
	 */
	public static ArrayList<TimeZoneObject> mTimeZoneTbl = new ArrayList<TimeZoneObject>();
	
	/**
	 * Orders entries by city name with the default-locale Collator, so ordering follows language
	 * rules rather than raw character codes.
	 */
	private static final Comparator<TimeZoneObject> ComparatorCity = new Comparator<TimeZoneObject>() {
		private final Collator collator = Collator.getInstance();
		@Override
	    public int compare(TimeZoneObject object1, TimeZoneObject object2) {
	      return collator.compare(object1.getCity(), object2.getCity());
	    }
	};

	public TimeZoneUTC() {
		/*
		 * Create Time Zone Table
		 */
		// Time City
		ArrayList<TimeZoneObject> UTCZone = new ArrayList<TimeZoneObject>();
		// Offsets are seconds from UTC: -12 hours times 3600 gives -43200.
		UTCZone.add(new TimeZoneObject("(UTC-12:00)",
				"International Date Line West", -43200));
		UTCZone.add(new TimeZoneObject("(UTC-11:00)", "Midway Island, Samoa",
				-39600));
		UTCZone.add(new TimeZoneObject("(UTC-10:00)", "Hawaii", -36000));
		UTCZone.add(new TimeZoneObject("(UTC-09:00)", "Alaska", -32400));
		UTCZone.add(new TimeZoneObject("(UTC-08:00)",
				"Pacific Time (US and Canada); Tijuana", -28800));
		UTCZone.add(new TimeZoneObject(
				"(UTC-07:00)",
				"Mountain Time (US and Canada), Chihuahua, La Paz, Mazatlan, Arizona",
				-25200));
		UTCZone.add(new TimeZoneObject(
				"(UTC-06:00)",
				"Central Time (US and Canada), Saskatchewan,"
						+ " Guadalajara, Mexico City, Monterrey, Central America",
				-21600));
		UTCZone.add(new TimeZoneObject(
				"(UTC-05:00)",
				"Eastern Time (US and Canada), Indiana (East), Bogota, Lima, Quito",
				-18000));
		// Half-hour zones fold in the minutes: -(4*3600 + 30*60) = -16200.
		UTCZone.add(new TimeZoneObject("(UTC-04:30)", "Caracas", -16200));
		UTCZone.add(new TimeZoneObject("(UTC-04:00)",
				"Atlantic Time (Canada), La Paz, Santiago", -14400));
		UTCZone.add(new TimeZoneObject("(UTC-03:30)",
				"Newfoundland and Labrador", -12600));
		UTCZone.add(new TimeZoneObject("(UTC-03:00)",
				"Brasilia, Buenos Aires, Georgetown, Greenland", -10800));
		UTCZone.add(new TimeZoneObject("(UTC-02:00)", "Mid-Atlantic", -7200));
		UTCZone.add(new TimeZoneObject("(UTC-01:00)",
				"Azores, Cape Verde Islands", -3600));
		UTCZone.add(new TimeZoneObject(
				"(UTC+00:00)",
				"Greenwich Mean Time: Dublin, Edinburgh, Lisbon, London, Casablanca, " +
				"Monrovia, Casablanca, Monrovia", 0));
		UTCZone.add(new TimeZoneObject(
				"(UTC+01:00)",
				"Belgrade, Bratislava, Budapest, Ljubljana, Prague, "
						+ "Sarajevo, Skopje, Warsaw, Zagreb, Brussels, Copenhagen, Madrid, "
						+ "Paris, Amsterdam, Berlin, Bern, Rome, Stockholm, Vienna, "
						+ "West Central Africa", 3600));
		UTCZone.add(new TimeZoneObject(
				"(UTC+02:00)",
				"Bucharest, Cairo, Helsinki, Kiev, Riga, Sofia, Tallinn, Vilnius, " +
				"Athens, Istanbul, Minsk, Jerusalem, "
						+ "Harare, Pretoria", 7200));
		UTCZone.add(new TimeZoneObject("(UTC+03:00)",
				"Moscow, St. Petersburg, Volgograd, Kuwait, Riyadh, Nairobi, "
						+ " Baghdad", 10800));
		UTCZone.add(new TimeZoneObject("(UTC+03:30)", "Tehran", 12600));
		UTCZone.add(new TimeZoneObject("(UTC+04:00)",
				"Abu Dhabi, Muscat, Baku, Tbilisi, Yerevan, Baku, Tbilisi, Yerevan",
				14400));

		UTCZone.add(new TimeZoneObject("(UTC+04:30)", "Kabul", 16200));
		UTCZone.add(new TimeZoneObject("(UTC+05:00)",
				"Ekaterinburg, Islamabad, Karachi, Tashkent", 18000));

		UTCZone.add(new TimeZoneObject("(UTC+05:30)",
				"Chennai, Kolkata, Mumbai, New Delhi", 19800));
		// 5*3600 + 45*60 = 18000 + 2700 = 20700.
		UTCZone.add(new TimeZoneObject("(UTC+05:45)", "Kathmandu", 20700));
		UTCZone.add(new TimeZoneObject("(UTC+06:00)",
				"Astana, Dhaka, " + " Sri Jayawardenepura, Almaty, Novosibirsk", 21600));
		UTCZone.add(new TimeZoneObject("(UTC+06:30)", "Yangon Rangoon", 23400));
		UTCZone.add(new TimeZoneObject("(UTC+07:00)", "Bangkok, Hanoi, Jakarta, Krasnoyarsk", 25200));
		UTCZone.add(new TimeZoneObject("(UTC+08:00)",
				"Beijing, Chongqing, Hong Kong SAR, Urumqi, " +" Kuala Lumpur, Singapore", 28800));
		UTCZone.add(new TimeZoneObject("(UTC+09:00)",
				"Seoul, Osaka, Sapporo, Tokyo, Yakutsk", 32400));
		UTCZone.add(new TimeZoneObject("(UTC+10:00)",
				"Canberra, Melbourne, Sydney, Brisbane, Hobart, "
						+ "Vladivostok, Guam, Port Moresby", 36000));
		UTCZone.add(new TimeZoneObject("(UTC+11:00)",
				"Magadan, Solomon Islands, New Caledonia", 39600));
		UTCZone.add(new TimeZoneObject("(UTC+12:00)",
				"Fiji Islands, Kamchatka, Marshall Islands, Auckland, "
						+ "Wellington", 43200));
		UTCZone.add(new TimeZoneObject("(UTC+13:00)",
				"Nuku'alofa", 46800));
		// One table entry per city, sharing the zone's UTC label and offset
		for (int tz = 0; tz < UTCZone.size(); tz++) {
			String sUTC = UTCZone.get(tz).getUTC();
			// The comma split turns one zone into several cities, for example "Seoul, Osaka,
			// Sapporo, Tokyo, Yakutsk" into five entries that all carry 32400. A city repeated in
			// a zone's text, such as Baku, gets two entries.
			String[] saCities = UTCZone.get(tz).getCity().split(",");
			int nTime = UTCZone.get(tz).getTime();

			for (int ct = 0; ct < saCities.length; ct++) {
				// trim strips the spaces left after each comma, so " Osaka" is stored as "Osaka".
				mTimeZoneTbl
						.add(new TimeZoneObject(sUTC, saCities[ct].trim(), nTime));
			}
		}
	}

	// About Time Zone
	public static int GetIndexByCity(String sCity) {
		// Needs an exact, case-sensitive match on the trimmed name. Returns -1 when the city is
		// absent or the table is empty.
		int nIndex = -1;
		for (int i = 0; i < mTimeZoneTbl.size(); i++) {
			if (mTimeZoneTbl.get(i).getCity().equals(sCity)) {
				return i;
			}
		}
		return nIndex;
	}

	/**
	 * Several cities share each offset, so this returns the index of the zone's first city. For
	 * example, 32400 gives the index of "Seoul". Returns -1 for an offset with no entry.
	 */
	public static int GetIndex(int nUTCTime) {
		int nIndex = -1;
		for (int i = 0; i < mTimeZoneTbl.size(); i++) {
			if (mTimeZoneTbl.get(i).getTime() == nUTCTime) {
				return i;
			}
		}
		return nIndex;
	}

	
	/**
	 * Compares against the full label including its parentheses, such as "(UTC+09:00)". A label
	 * that is not found returns 0, the same value that "(UTC+00:00)" yields.
	 */
	public int GetTimeValue(String sUTCTime) {
		int nTime = 0;
		for (int i = 0; i < mTimeZoneTbl.size(); i++) {
			if (mTimeZoneTbl.get(i).getUTC().equals(sUTCTime)) {
				nTime = mTimeZoneTbl.get(i).getTime();
				break;
			}
		}
		return nTime;
	}

	/**
	 * Returns the city of the first entry with this offset, not the UTC label. For example, 0
	 * gives "Greenwich Mean Time: Dublin", because the comma split cut the zone text there.
	 * Returns "" when no entry matches.
	 */
	public static String GetUTCStringByTime(int nTime) {
		String sTime = "";
		for (int i = 0; i < mTimeZoneTbl.size(); i++) {
			if (mTimeZoneTbl.get(i).getTime() == nTime) {
				sTime = mTimeZoneTbl.get(i).getCity();
				break;
			}
		}
		return sTime;
	}

}
