/*
 * Stand-in for the maker's common library (com.rensadex.xybridcommonlibrary), which no registry
 * serves: only the members that this library calls.
 */
package com.rensadex.xybridcommonlibrary.wifi;

import com.rensadex.xybridcommonlibrary.datacollector.RadioInfo;

/**
 * A reading of a Wi-Fi access point; each field may be null when it was not read
 */
public class WifiRadioInfo extends RadioInfo
{
	private String mMacAddress;
	private Integer mRxLev;
	private Integer mLinkSpeed;
	private String mType;

	/**
	 * @param macAddress - the MAC address of the access point
	 * @param rxLev - the received signal strength
	 * @param linkSpeed - the link speed
	 * @param type - the type of the Wi-Fi network
	 */
	public WifiRadioInfo(String macAddress, Integer rxLev, Integer linkSpeed, String type)
	{
		mMacAddress = macAddress;
		mRxLev = rxLev;
		mLinkSpeed = linkSpeed;
		mType = type;
	}

	@Override
	public RadioType getRadioType()
	{
		return RadioType.RADIO_TYPE_WIFI;
	}

	public String getMacAddress()
	{
		return mMacAddress;
	}

	public Integer getRxLev()
	{
		return mRxLev;
	}

	public Integer getLinkSpeed()
	{
		return mLinkSpeed;
	}

	public String getType()
	{
		return mType;
	}
}
