/*
 * Maps a Java TimeZone to a Windows time zone name with two parallel tables, where each position
 * in javaZoneIds pairs with the same position in windowsZoneNames. It first looks for an exact ID
 * match in the table. Failing that, it takes the Java IDs that share the zone's raw offset and
 * picks the table entry whose ID shares the longest prefix with the original. If none of those is
 * in the table, the Java ID is returned unchanged.
 */
package com.garrelio.exchange.ws;

import java.util.TimeZone;

class TimeZoneConverter
{
	/**
	 * Order matters: each entry's index picks its name in windowsZoneNames. Some IDs appear twice,
	 * for example "Asia/Yerevan" at 0-based indexes 8 and 15, and a lookup always stops at the
	 * first, so index 8 gives "Armenian Standard Time".
	 */
	private static final String[] javaZoneIds = {"Australia/Darwin", "Australia/Sydney",
		"Asia/Kabul", "America/Anchorage", "Asia/Riyadh", "Asia/Dubai", "Asia/Baghdad",
		"America/Buenos_Aires", "Asia/Yerevan", "America/Halifax", "Asia/Baku",
		"Atlantic/Azores", "Asia/Dhaka", "America/Regina", "Atlantic/Cape_Verde",
		"Asia/Yerevan", "Australia/Adelaide", "America/Guatemala", "Asia/Almaty",
		"America/Cuiaba", "Europe/Budapest", "Europe/Warsaw", "Pacific/Guadalcanal",
		"America/Chicago", "America/Mexico_City", "Asia/Shanghai", "Etc/GMT+12",
		"Africa/Nairobi", "Australia/Brisbane", "Europe/Minsk", "America/Sao_Paulo",
		"America/New_York", "Africa/Cairo", "Asia/Yekaterinburg", "Europe/Kiev",
		"Pacific/Fiji", "Europe/London", "Europe/Istanbul", "Asia/Tbilisi",
		"America/Godthab", "Atlantic/Reykjavik", "Pacific/Honolulu", "Asia/Calcutta",
		"Asia/Tehran", "Asia/Jerusalem", "Asia/Amman", "Asia/Kamchatka", "Asia/Seoul",
		"Asia/Magadan", "Indian/Mauritius", "America/Mexico_City", "America/Chihuahua",
		"Etc/GMT+2", "Asia/Beirut", "America/Montevideo", "Africa/Casablanca", "America/Denver",
		"America/Chihuahua", "Asia/Rangoon", "Asia/Novosibirsk", "Africa/Windhoek", "Asia/Katmandu",
		"Pacific/Auckland", "America/St_Johns", "Asia/Irkutsk", "Asia/Krasnoyarsk", "America/Santiago",
		"America/Los_Angeles", "America/Santa_Isabel", "Asia/Karachi", "America/Asuncion",
		"Europe/Paris", "Europe/Moscow", "America/Cayenne", "America/Bogota", "America/La_Paz", "Asia/Bangkok",
		"Pacific/Apia", "Asia/Singapore", "Africa/Johannesburg", "Asia/Colombo", "Asia/Damascus", "Asia/Taipei",
		"Australia/Hobart", "Asia/Tokyo", "Pacific/Tongatapu", "America/Indianapolis", "America/Phoenix", "Etc/GMT",
		"Etc/GMT-12", "Etc/GMT+2", "Etc/GMT+11", "Asia/Ulaanbaatar", "America/Caracas", "Asia/Vladivostok",
		"Australia/Perth", "Africa/Lagos", "Europe/Berlin", "Asia/Tashkent", "Pacific/Port_Moresby",
		"Asia/Yakutsk", "Asia/Kuwait", "Asia/Muscat", "Australia/Melbourne",
		"Europe/Belgrade", "Europe/Bratislava", "Europe/Ljubljana", "Europe/Prague", "Europe/Sarajevo",
		"Europe/Skopje", "Europe/Zagreb", "Asia/Chongqing", "Asia/Hong_Kong",
		"Asia/Urumqi", "Europe/Bucharest", "Europe/Helsinki", "Europe/Riga", "Europe/Sofia", "Europe/Tallinn",
		"Europe/Vilnius", "Europe/Dublin", "Europe/Lisbon", "Africa/Monrovia", "Europe/Athens", "Asia/Kolkata",
		"America/Monterrey", "America/Mazatlan", "Asia/Kathmandu", "America/Tijuana", "Europe/Brussels",
		"Europe/Copenhagen", "Europe/Madrid", "Europe/Volgograd", "America/Lima", "Pacific/Midway", "Asia/Jakarta",
		"Asia/Kuala_Lumpur", "Africa/Harare", "Europe/Amsterdam", "Europe/Rome", "Europe/Stockholm", "Europe/Vienna",
		"Pacific/Guam", "HST", "AST", "PST", "MST", "CST", "EST"} ;
	/**
	 * Read only by index from javaZoneIds matches; names repeat, so several Java IDs map to one
	 * name, as "Europe/London", "Europe/Dublin" and "Europe/Lisbon" all reach "GMT Standard Time".
	 */
	private static final String [] windowsZoneNames = {"AUS Central Standard Time", "AUS Eastern Standard Time",
		"Afghanistan Standard Time", "Alaskan Standard Time", "Arab Standard Time", "Arabian Standard Time",
		"Arabic Standard Time", "Argentina Standard Time", "Armenian Standard Time", "Atlantic Standard Time",
		"Azerbaijan Standard Time", "Azores Standard Time", "Bangladesh Standard Time", "Canada Central Standard Time",
		"Cape Verde Standard Time", "Caucasus Standard Time", "Cen. Australia Standard Time", "Central America Standard Time",
		"Central Asia Standard Time", "Central Brazilian Standard Time", "Central Europe Standard Time",
		"Central European Standard Time", "Central Pacific Standard Time", "Central Standard Time",
		"Central Standard Time (Mexico)", "China Standard Time", "Dateline Standard Time", "E. Africa Standard Time",
		"E. Australia Standard Time", "E. Europe Standard Time", "E. South America Standard Time", "Eastern Standard Time",
		"Egypt Standard Time", "Ekaterinburg Standard Time", "FLE Standard Time", "Fiji Standard Time", "GMT Standard Time",
		"GTB Standard Time", "Georgian Standard Time", "Greenland Standard Time", "Greenwich Standard Time",
		"Hawaiian Standard Time", "India Standard Time", "Iran Standard Time", "Israel Standard Time", "Jordan Standard Time",
		"Kamchatka Standard Time", "Korea Standard Time", "Magadan Standard Time", "Mauritius Standard Time", "Mexico Standard Time",
		"Mexico Standard Time 2", "Mid-Atlantic Standard Time", "Middle East Standard Time", "Montevideo Standard Time",
		"Morocco Standard Time", "Mountain Standard Time", "Mountain Standard Time (Mexico)", "Myanmar Standard Time",
		"N. Central Asia Standard Time", "Namibia Standard Time", "Nepal Standard Time", "New Zealand Standard Time",
		"Newfoundland Standard Time", "North Asia East Standard Time", "North Asia Standard Time", "Pacific SA Standard Time",
		"Pacific Standard Time", "Pacific Standard Time (Mexico)", "Pakistan Standard Time", "Paraguay Standard Time",
		"Romance Standard Time", "Russian Standard Time", "SA Eastern Standard Time", "SA Pacific Standard Time",
		"SA Western Standard Time", "SE Asia Standard Time", "Samoa Standard Time", "Singapore Standard Time", "South Africa Standard Time",
		"Sri Lanka Standard Time", "Syria Standard Time", "Taipei Standard Time", "Tasmania Standard Time", "Tokyo Standard Time",
		"Tonga Standard Time", "US Eastern Standard Time", "US Mountain Standard Time", "UTC", "UTC+12", "UTC-02", "UTC-11",
		"Ulaanbaatar Standard Time", "Venezuela Standard Time", "Vladivostok Standard Time", "W. Australia Standard Time",
		"W. Central Africa Standard Time", "W. Europe Standard Time", "West Asia Standard Time", "West Pacific Standard Time",
		"Yakutsk Standard Time", "Arab Standard Time", "Arabian Standard Time", "AUS Eastern Standard Time", "Central Europe Standard Time",
		"Central Europe Standard Time", "Central Europe Standard Time", "Central Europe Standard Time", "Central European Standard Time",
		"Central European Standard Time", "Central European Standard Time", "China Standard Time", "China Standard Time",
		"China Standard Time", "E. Europe Standard Time", "FLE Standard Time", "FLE Standard Time", "FLE Standard Time", "FLE Standard Time",
		"FLE Standard Time", "GMT Standard Time", "GMT Standard Time", "Greenwich Standard Time", "GTB Standard Time", "India Standard Time",
		"Mexico Standard Time", "Mexico Standard Time 2", "Nepal Standard Time", "Pacific Standard Time", "Romance Standard Time",
		"Romance Standard Time", "Romance Standard Time", "Russian Standard Time", "SA Pacific Standard Time", "Samoa Standard Time",
		"SE Asia Standard Time", "Singapore Standard Time", "South Africa Standard Time", "W. Europe Standard Time", "W. Europe Standard Time",
		"W. Europe Standard Time", "W. Europe Standard Time", "West Pacific Standard Time", "Hawaiian Standard Time", "Alaskan Standard Time",
		"Pacific Standard Time", "Mountain Standard Time", "Central Standard Time", "Eastern Standard Time"} ;
	
	/**
	 * Returns null for a null zone or a null ID; otherwise it returns a table name or, at worst,
	 * the zone's own ID, never null.
	 */
	static String toWindowsName(TimeZone tz)
	{
		if (tz == null)
			return null ;
		String javaTzName = tz.getID() ;
		if (javaTzName == null)
			return null ;
		// The first exact match wins, compared ignoring case: "europe/london" is index 36, which
		// gives "GMT Standard Time", and "America/Chicago" at index 23 gives "Central Standard
		// Time".
		int index = 0 ;
		for (String zoneName : javaZoneIds)
		{
			if (zoneName.equalsIgnoreCase(javaTzName))
				return windowsZoneNames[index] ;
			++index ;
		}
		// Uses only the raw offset, so daylight saving rules play no part in picking candidates.
		String [] javaZoneIDs = TimeZone.getAvailableIDs(tz.getRawOffset()) ;
		if ((javaZoneIDs != null) && (javaZoneIDs.length > 0))
		{
			// Starting at -1 means the first table hit is always accepted, since a prefix length
			// is at least 0.
			int greatestCommonLength = -1 ;
			String bestWindowsZone = null ;
			for (int k = 0; k < javaZoneIDs.length; ++k)
			{
				String thisJavaZoneID = javaZoneIDs[k] ;
				int tzIndex = 0 ;
				// Every table entry is scanned for each candidate, so a duplicated ID is compared
				// twice, and the strict greater-than keeps the earlier one.
				for (String zoneName : javaZoneIds)
				{
					if (zoneName.equalsIgnoreCase(thisJavaZoneID))
					{
						// Ranks candidates by how closely their ID resembles the original:
						// "Europe/Lisbon" against "Europe/London" scores 8 for "europe/l", which
						// beats a candidate in another region, such as "Atlantic/Reykjavik", at 0.
						final int matchLength = commonPrefixLength(thisJavaZoneID, javaTzName) ;
						// Ties keep the candidate found first, in the order getAvailableIDs
						// returns them.
						if (matchLength > greatestCommonLength)
						{
							greatestCommonLength = matchLength ;
							bestWindowsZone = windowsZoneNames[tzIndex] ;
						}
					}
					++tzIndex ;
				}
			}
			if (bestWindowsZone != null)
				return bestWindowsZone ;
		}
		// Reached when no same-offset ID is in the table, so the caller gets a Java ID in place of
		// a Windows name.
		return javaTzName ;
	}
	
	/**
	 * Counts the leading characters that match ignoring case; -1 if either string is null.
	 */
	private static int commonPrefixLength(String s1, String s2)
	{
		if ((s1 == null) || (s2 == null))
			return -1 ;
		int matchLength = 0 ;
		// The bound comes from the lengths before lowercasing, and the loop stops at the first
		// differing character.
		final int minLength = Math.min(s1.length(), s2.length()) ;
		s1 = s1.toLowerCase() ;
		s2 = s2.toLowerCase() ;
		for (int k = 0; k < minLength; ++k)
		{
			if (s1.charAt(k) != s2.charAt(k))
				break ;
			++matchLength ;
		}
		return matchLength ;
	}
}
