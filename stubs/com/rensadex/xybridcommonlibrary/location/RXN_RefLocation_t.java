/*
 * Stand-in for the maker's common library (com.rensadex.xybridcommonlibrary), which no registry
 * serves: only the members that this library calls.
 */
package com.rensadex.xybridcommonlibrary.location;

/**
 * A reference location: position, uncertainty, where the fix came from and when
 */
public class RXN_RefLocation_t
{
	/**
	 * The sources of a position fix
	 */
	public enum RXN_PositionType
	{
		XYBRID
	}

	private double mLat;
	private double mLon;
	private double mAlt;
	private float mUncertainty;
	private RXN_PositionType mFixPositionType;
	private long mTime;

	public double getLat()
	{
		return mLat;
	}

	public void setLat(double lat)
	{
		mLat = lat;
	}

	public double getLon()
	{
		return mLon;
	}

	public void setLon(double lon)
	{
		mLon = lon;
	}

	public double getAlt()
	{
		return mAlt;
	}

	public void setAlt(double alt)
	{
		mAlt = alt;
	}

	public float getUncertainty()
	{
		return mUncertainty;
	}

	public void setUncertainty(float uncertainty)
	{
		mUncertainty = uncertainty;
	}

	public void setFixPositionType(RXN_PositionType fixPositionType)
	{
		mFixPositionType = fixPositionType;
	}

	public void setTime(long time)
	{
		mTime = time;
	}

	/**
	 * Puts every field back to its initial value
	 */
	public void clear()
	{
		mLat = 0;
		mLon = 0;
		mAlt = 0;
		mUncertainty = 0;
		mFixPositionType = null;
		mTime = 0;
	}
}
