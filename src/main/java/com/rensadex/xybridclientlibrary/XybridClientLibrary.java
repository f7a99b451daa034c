/*
 * Wraps one XybridRequest, built by either constructor, and the static DecodeResponse decoders, so
 * a caller can both build and read Xybrid exchanges through one object. The request side gives the
 * server URL and the parameter strings for location and donation posts. The caller sends these and
 * passes the XML reply back into one of the decode methods. The decode methods keep no state and
 * do not depend on which constructor was used. The URL and parameter strings reflect the host,
 * credentials and GPS time fixed at construction.
 */
package com.rensadex.xybridclientlibrary;

import com.rensadex.xybridclientlibrary.xybridrequest.DecodeResponse;
import com.rensadex.xybridclientlibrary.xybridrequest.XybridRequest;
import com.rensadex.xybridcommonlibrary.datacollector.RadioInfo;
import com.rensadex.xybridcommonlibrary.location.RXN_RefLocation_t;

import java.util.List;

/**
 * Creates URL for Xybrid server based on the appropriate data request and translates the XML response to appropriate data
 */
public class XybridClientLibrary 
{
	/**
	 * Set by every constructor and never replaced, so every getter below sees the connection and
	 * credential values given at construction.
	 */
	private XybridRequest mXybridRequest = null;
	
	/**
	 * Constructor used for a real-time data request
	 * @param host - the Xybrid server to request from
	 * @param port - the desired host port
	 * @param uri - the URI to direct the request to
	 * @param clientId - the user ID for the Xybrid server
	 * @param clientSalt - the salt used to generate the password for the Xybrid server
	 * @param secure - a boolean value indicating whether the URL request should use HTTP or HTTPS  
	 */
	public XybridClientLibrary(String host, int port, String uri, String clientId, String clientSalt, boolean secure)
	{
		mXybridRequest = new XybridRequest(host, port, uri, clientId, clientSalt, secure);
	}
	
	/**
	 * Constructor used for an historical data request
	 * @param host - the Xybrid server to request from
	 * @param port - the desired host port
	 * @param uri - the URI to direct the request to
	 * @param clientId - the user ID for the Xybrid server
	 * @param clientSalt - the salt used to generate the password for the Xybrid server
	 * @param gpsWeek - the GPS time used when generating the password
	 * @param secure - a boolean value indicating whether the URL request should use HTTP or HTTPS  
	 */
	public XybridClientLibrary(String host, int port, String uri, String clientId, String clientSalt, int gpsWeek, boolean secure)
	{
		// The GPS week is passed through as the time value XybridRequest hands to password
		// generation; the real-time constructor leaves that value at 0.
		mXybridRequest = new XybridRequest(host, port, uri, clientId, clientSalt, gpsWeek, secure);
	}

	/**
	 * Gets the URL string based on the parameters used to initialize the object
	 * @return URL to build a GET or POST request from
	 */
	public String getUrlString()
	{
		return mXybridRequest.getUrlString();
	}
	
	/**
	 * Gets the data string to use when posting a location data request
	 * @param radioInfoLists - a list of lists of grouped RadioInfo objects
	 * @return a formatted data string
	 */
	public String getLocationString(List<List<RadioInfo>> radioInfoLists)
	{
		// Delegates with the REFERENCE_LOCATION request mask and no location; the first item of
		// the first non-empty group becomes the serving cell.
		return mXybridRequest.getLocationString(radioInfoLists);
	}
	
	/**
	 * Gets the data string to use when posting data to be donated to the Xybrid pool
	 * of data
	 * @param radioInfoLists - a list of lists of grouped RadioInfo objects
	 * @param location - the location that should be associated with the observed data
	 * @return a formatted data string
	 */
	public String getDonationString(List<List<RadioInfo>> radioInfoLists, RXN_RefLocation_t location)
	{
		// Sends no request mask but appends the given location's latitude, longitude, altitude and
		// uncertainty before the cell data.
		return mXybridRequest.getDonationString(radioInfoLists, location);
	}

	/**
	 * Takes a response from location data requested from Xybrid and translates it to a
	 * RXN_RefLocation_t object
	 * @param xmlString - the response from the Xybrid server to be parsed
	 * @return data defined in a RXN_RefLocation_t object
	 */
	public RXN_RefLocation_t decodeLocation(String xmlString)
	{
		return DecodeResponse.decodeLocation(xmlString);
	}
	
	/**
	 * Takes a response from ephemeris data requested from Xybrid and translates it to a byte array
	 * @param xmlString - the response from the Xybrid server to be parsed
	 * @return byte array
	 */
	public byte[] decodeEphemeris(String xmlString)
	{
		return DecodeResponse.decodeEphemeris(xmlString);
	}
	
	/**
	 * Takes a response from a location data request to determine if an MPR is required
	 * @param xmlString - the response from the Xybrid server to be parsed
	 * @return true if an MPR is required, false otherwise
	 */
	public boolean decodeMprFlag(String xmlString)
	{
		// True only when the reply parses and contains at least one MPR element; null or malformed
		// input gives false.
		return DecodeResponse.decodeMpr(xmlString);
	}
}
