/*
 * Builds the server URL and the ampersand-joined parameter string for location and donation
 * requests from connection settings fixed at construction. The constructors store the settings
 * through setParameters and URL-encode the device model once. getLocationString adds a request
 * mask and getDonationString adds a location; both build the string through getParamString.
 * Credentials are added only when a salt is set, with the password made from the client id, the
 * stored GPS time and the two salts.
 */
package com.rensadex.xybridclientlibrary.xybridrequest;

import android.os.Build;
import android.util.Log;

import com.rensadex.xybridauthentication.XybridAuthentication;
import com.rensadex.xybridclientlibrary.xybridrequest.formatter.RadioInfoFormatterFactory;
import com.rensadex.xybridcommonlibrary.datacollector.RadioInfo;
import com.rensadex.xybridcommonlibrary.location.RXN_RefLocation_t;

import java.net.URLEncoder;
import java.util.List;

public class XybridRequest
{
	private static final String TAG = "XybridRequest";
	
	private String mHost;
	private int mPort;
	private String mUri;
	private String mClientId;
	private String mClientSalt;
	private boolean mSecure;
	/**
	 * Stays 0 unless the second constructor sets it; it is the time value handed to password
	 * generation.
	 */
	private int mGpsSeconds = 0;
	private String mModelId;
	
	private static final String XYBRID_REQUEST_VERSION = "2";
	private static final String XYBRID_VERSION_SALT = "XYBRID_VERSION_SALT_PLACEHOLDER";
	
	private static final String REQUEST_METHOD_GET = "GET";
	private static final String REQUEST_METHOD_POST = "POST";
	
	public XybridRequest(String host, int port, String uri, String clientId, String clientSalt, boolean secure)
	{
		setParameters(host, port, uri, clientId, clientSalt, secure);
		// URLEncoder turns spaces into '+', so a model reported as "A B" is sent as mId=A+B; if
		// encoding fails the value is an empty string.
		mModelId = toUrlEncodedString(Build.MODEL);
	}
	
	public XybridRequest(String host, int port, String uri, String clientId, String clientSalt, int gpsSeconds, boolean secure)
	{
		this(host, port, uri, clientId, clientSalt, secure);
		// Set after delegating because the shared constructor has no GPS time argument.
		mGpsSeconds = gpsSeconds;
	}
	
	public void setParameters(String host, int port, String uri, String clientId, String clientSalt, boolean secure)
	{
		// Nulls become empty strings, so the URL and parameters never contain "null"; an empty
		// salt later means no credentials are sent.
		mHost = (host == null ? "" : host);
		mPort = port;
		mUri = (uri == null ? "" : uri);
		mClientId = (clientId == null ? "" : clientId);
		mClientSalt = (clientSalt == null ? "" : clientSalt);
		mSecure = secure;
	}
	
	public String getLocationString(List<List<RadioInfo>> radioInfoLists)
	{
		return getParamString(radioInfoLists, null, XybridRequestMask.REFERENCE_LOCATION.getMask());
	}
	
	public String getDonationString(List<List<RadioInfo>> radioInfoLists, RXN_RefLocation_t location)
	{
		return getParamString(radioInfoLists, location, null);
	}
	
	private String toParamString(String key, String value)
	{
		// Values are appended as given, with no encoding, so callers must pass text already fit
		// for the parameter string.
		return "&" + key + "=" + value;
	}

	public String getUrlString()
	{
		String protocol = "http";
		if (mSecure) 
			protocol = "https";
		StringBuilder urlBuilder = new StringBuilder(protocol + "://" + mHost + ":" + mPort + "/" + mUri);
		return urlBuilder.toString();
	}
	
	// The first item of the first non-empty group is sent as the serving cell;
	// all other items are sent as neighbour cells.
	public String getParamString(List<List<RadioInfo>> radioInfoLists, RXN_RefLocation_t location, Integer requestMask)
	{
		StringBuilder paramBuilder = new StringBuilder("clientId=" + mClientId);
		paramBuilder.append(toParamString("mId", mModelId));
		paramBuilder.append(toParamString("version", XYBRID_REQUEST_VERSION));
		if(requestMask != null)
		{
			paramBuilder.append(toParamString("requestMask", Integer.toString(requestMask)));
		}
		
		if (mClientSalt != null && mClientSalt.length() > 0)
		{
			// The client id is passed as both of the first two arguments.
			String password = XybridAuthentication.generatePassword(mClientId, mClientId, mGpsSeconds, mClientSalt, XYBRID_VERSION_SALT);
			paramBuilder.append(toParamString("un", mClientId));
			paramBuilder.append(toParamString("pw", password));
		}
		
		if(location != null)
		{
			paramBuilder.append(locationToString(location));
		}

		// Trace for groups [[A,B],[],[C,D]]: A is the serving cell and B starts the neighbour
		// list. The empty group is skipped, and the third group adds a comma and then C,D, giving
		// neighCells=B,C,D.
		boolean servingRead = false;
		boolean neighborsRead = false;
		StringBuilder neighCellsBuilder = new StringBuilder();
		if (radioInfoLists != null && radioInfoLists.size() > 0)
		{
			for (List<RadioInfo> radioInfoList : radioInfoLists)
			{
				if (radioInfoList != null && radioInfoList.size() > 0)
				{
					if (!servingRead)
					{
						servingRead = true;
						RadioInfo servingCell = radioInfoList.get(0);
						paramBuilder.append(toParamString("servCell", radioToString(servingCell)));
						
						if (radioInfoList.size() > 1)
						{
							int counter = 0;
							neighborsRead = true;
							List<RadioInfo> neighborCells = radioInfoList.subList(1, radioInfoList.size());
							for (RadioInfo radioInfo : neighborCells)
							{
								if (counter > 0) neighCellsBuilder.append(",");
								neighCellsBuilder.append(radioToString(radioInfo));
								counter++;
							}
						}
					}
					else
					{
						// neighborsRead records whether any neighbour text exists yet, so a comma
						// goes only between groups, never first; [[A],[C]] gives neighCells=C.
						if(!neighborsRead)
						{
							neighborsRead = true;
						}
						else
						{
							neighCellsBuilder.append(",");
						}
						int counter = 0;
						for (RadioInfo radioInfo : radioInfoList)
						{
							if (counter > 0) neighCellsBuilder.append(",");
							neighCellsBuilder.append(radioToString(radioInfo));
							counter++;
						}
					}
				}
			}
		}
		// Left out entirely when there is one cell or none.
		if(neighCellsBuilder.length() > 0)
		{
			paramBuilder.append(toParamString("neighCells", neighCellsBuilder.toString()));
		}
		return paramBuilder.toString();
	}
	
	private String radioToString(RadioInfo radioInfo)
	{
		return RadioInfoFormatterFactory.getRadioInfoFormatter(radioInfo).toString();
	}
	
	private String locationToString(RXN_RefLocation_t location)
	{
		StringBuffer outputUrlString = new StringBuffer();
		outputUrlString.append(toParamString("lat", Double.toString(location.getLat())));
		outputUrlString.append(toParamString("lon", Double.toString(location.getLon())));
		outputUrlString.append(toParamString("alt", Double.toString(location.getAlt())));
		outputUrlString.append(toParamString("uncertainty", Float.toString(location.getUncertainty())));
		return outputUrlString.toString();
	}
	
	public static String toUrlEncodedString(String str)
	{
		try
		{
			return URLEncoder.encode(str, "UTF-8");
		}
		catch (Exception e)
		{
			Log.e("StringUtil", "Failed to encode string: " + str);
		}
		
		return "";
	}
}
