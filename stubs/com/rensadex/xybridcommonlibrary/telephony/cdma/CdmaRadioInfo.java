/*
 * Stand-in for the maker's common library (com.rensadex.xybridcommonlibrary), which no registry
 * serves: only the members that this library calls.
 */
package com.rensadex.xybridcommonlibrary.telephony.cdma;

import com.rensadex.xybridcommonlibrary.datacollector.RadioInfo;

/**
 * A reading of a CDMA base station
 */
public class CdmaRadioInfo extends RadioInfo
{
	private int mNid;
	private int mSid;
	private int mBaseId;
	private int mRefPn;
	private int mRxLev;

	/**
	 * @param nid - the network ID
	 * @param sid - the system ID
	 * @param baseId - the base station ID
	 * @param refPn - the pilot PN phase, 0 if not available
	 * @param rxLev - the received signal level, 0 if not available
	 */
	public CdmaRadioInfo(int nid, int sid, int baseId, int refPn, int rxLev)
	{
		mNid = nid;
		mSid = sid;
		mBaseId = baseId;
		mRefPn = refPn;
		mRxLev = rxLev;
	}

	@Override
	public RadioType getRadioType()
	{
		return RadioType.RADIO_TYPE_CDMA;
	}

	public int getNid()
	{
		return mNid;
	}

	public int getSid()
	{
		return mSid;
	}

	public int getBaseId()
	{
		return mBaseId;
	}

	public int getRefPn()
	{
		return mRefPn;
	}

	public int getRxLev()
	{
		return mRxLev;
	}
}
