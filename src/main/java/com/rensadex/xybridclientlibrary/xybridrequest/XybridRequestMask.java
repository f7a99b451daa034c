/*
 * Gives each Xybrid request type a bit flag that DecodeResponse tests with bitwise AND against a
 * reply's request mask.
 */
package com.rensadex.xybridclientlibrary.xybridrequest;

/**
 * A list of flags to specify the request type to the Xybrid server
 */
public enum XybridRequestMask 
{
	NAVIGATION_COMPOSITE(0x00040000),
	NAVIGATION_FILTERED(0x00080000),
	IONOSPHERIC(0x00200000),
	UTC(0x00800000),
	ALMANAC(0x02000000),
	REAL_TIME(0x00001000),
	REFERENCE_TIME(0x08000000),
	REFERENCE_TIME_COMPOSITE(0x04000000),
	REFERENCE_LOCATION(0x00400000),
	/**
	 * The added masks share no bits, so the sum equals their bitwise OR: 0x00400000 + 0x00040000 =
	 * 0x00440000.
	 */
	REFERENCE_LOCATION_AND_NAVIGATION_COMPOSITE(REFERENCE_LOCATION.getMask() + NAVIGATION_COMPOSITE.getMask()),
	REFERENCE_LOCATION_AND_NAVIGATION_FILTERED(REFERENCE_LOCATION.getMask() + NAVIGATION_FILTERED.getMask());
	
	private int mMask;
	
	private XybridRequestMask(int mask)
	{
		mMask = mask;
	}
	
	public int getMask()
	{
		return mMask;
	}
}
