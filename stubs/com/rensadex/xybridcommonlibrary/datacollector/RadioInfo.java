/*
 * Stand-in for the maker's common library (com.rensadex.xybridcommonlibrary), which no registry
 * serves: only the members that this library calls.
 */
package com.rensadex.xybridcommonlibrary.datacollector;

/**
 * The base of one radio reading: a GSM or CDMA cell or a Wi-Fi access point
 */
public abstract class RadioInfo
{
	/**
	 * The kinds of radio that a reading comes from
	 */
	public enum RadioType
	{
		RADIO_TYPE_GSM,
		RADIO_TYPE_CDMA,
		RADIO_TYPE_WIFI
	}

	/**
	 * Gets the kind of radio that this reading comes from
	 * @return the radio type of the reading
	 */
	public abstract RadioType getRadioType();
}
