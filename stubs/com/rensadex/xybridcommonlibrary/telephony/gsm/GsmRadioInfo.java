/*
 * Stand-in for the maker's common library (com.rensadex.xybridcommonlibrary), which no registry
 * serves: only the members that this library calls.
 */
package com.rensadex.xybridcommonlibrary.telephony.gsm;

import com.rensadex.xybridcommonlibrary.datacollector.RadioInfo;

/**
 * A reading of a GSM cell
 */
public class GsmRadioInfo extends RadioInfo
{
	private int mMcc;
	private int mMnc;
	private int mLac;
	private int mCid;
	private int mTa;
	private int mRxLev;

	/**
	 * @param mcc - the mobile country code
	 * @param mnc - the mobile network code
	 * @param lac - the location area code
	 * @param cid - the cell ID
	 * @param ta - the timing advance, 0 if not available
	 * @param rxLev - the received signal level, 0 if not available
	 */
	public GsmRadioInfo(int mcc, int mnc, int lac, int cid, int ta, int rxLev)
	{
		mMcc = mcc;
		mMnc = mnc;
		mLac = lac;
		mCid = cid;
		mTa = ta;
		mRxLev = rxLev;
	}

	@Override
	public RadioType getRadioType()
	{
		return RadioType.RADIO_TYPE_GSM;
	}

	public int getMcc()
	{
		return mMcc;
	}

	public int getMnc()
	{
		return mMnc;
	}

	public int getLac()
	{
		return mLac;
	}

	public int getCid()
	{
		return mCid;
	}

	public int getTa()
	{
		return mTa;
	}

	public int getRxLev()
	{
		return mRxLev;
	}
}
