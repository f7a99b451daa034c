/*
 * Turns XML replies from the Xybrid server into a reference location, an ephemeris byte array or
 * an MPR flag. The location and ephemeris decoders share one gate: any Error element stops
 * decoding. When an RXN element is present, its requestMask attribute must include the matching
 * bit and its version attribute must equal VERSION. Each private helper parses the whole string
 * again with entity expansion turned off, so one decode may parse the same text up to four times.
 * Helpers catch parse errors and fall back to null, zero, false or a cleared location instead of
 * throwing.
 */
package com.rensadex.xybridclientlibrary.xybridrequest;

import android.util.Log;

import com.rensadex.xybridcommonlibrary.location.RXN_RefLocation_t;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Takes a response from an Xybrid server and decodes it to usable data
 */
public class DecodeResponse 
{
	
	private static final String TAG = "DecodeResponse";
	
	/**
	 * Only replies whose RXN version attribute equals 2 are decoded; any other value, including
	 * the 0 that parseVersion returns when it cannot read one, stops decoding.
	 */
	private static final int VERSION = 2;  
	
	/**
	 * Parses the XML response to build a RXN_RefLocation_t object
	 * @param xmlString - the XML response
	 * @return a RXN_RefLocation_t object
	 */
	public static RXN_RefLocation_t decodeLocation(String xmlString)
	{
		Log.d(TAG, "+decodeLocation()");
		// This fresh default location is returned unchanged whenever a check below rejects the
		// reply, so callers get an object rather than null.
		RXN_RefLocation_t location = new RXN_RefLocation_t();

		//check if any error was returned
		String errorString = parseError(xmlString);
		// Any non-empty Error text, wherever it sits in the document, rejects the reply before any
		// other field is looked at.
		if (errorString != null && errorString.length() > 0)
		{
			Log.d(TAG, "Error message found in XML string");
			return location; 
		}
		
		// Replies without an RXN element skip the mask and version checks and go straight to
		// parseLocation.
		if (isRxnInfo(xmlString))
		{
			//check if XML is for location request
			int requestMask = parseRequestMask(xmlString);
			// parseRequestMask returns 0 for null, malformed or attribute-less replies, so a zero
			// mask means no usable mask was found.
			if (requestMask <= 0)
			{
				Log.d(TAG, "Request mask is missing.");
				return location;
			}
			
			// Example: requestMask 4456448 is 0x00440000, which holds the 0x00400000 location bit
			// and passes; 262144 (0x00040000) alone does not, and the default location is
			// returned.
			if ((requestMask & XybridRequestMask.REFERENCE_LOCATION.getMask()) == 0)
			{
				Log.d(TAG, "Request mask found does not ask for reference location.");
				return location;
			}
			
			//check if version is supported
			int version = parseVersion(xmlString);
			if (version != VERSION)
			{
				Log.d(TAG, "XML version is incompatible");
				return location;
			}
		}
		
		// Reached both for RXN replies that passed every check and for any reply with no RXN
		// element.
		location = parseLocation(xmlString);

		Log.d(TAG, "-decodeLocation()");
		return location;
	}
	
	/**
	 * Parses the XML response to get ephemeris data
	 * @param xmlString - the XML response
	 * @return byte array that represents the ephemeris data
	 */
	public static byte[] decodeEphemeris(String xmlString)
	{
		Log.d(TAG, "+decodeEphemeris()");
		byte[] navModel = null;
		
		//check if any error was returned
		String errorString = parseError(xmlString);
		if (errorString != null && errorString.length() > 0)
		{
			Log.d(TAG, "Error message found in XML string");
			return navModel; 
		}
		
		if (isRxnInfo(xmlString))
		{
			//check if XML is for data request 
			int requestMask = parseRequestMask(xmlString);
			if (requestMask <= 0)
			{
				Log.e(TAG, "Error retrieving request mask");
				return navModel;
			}
			
			// Either navigation bit is enough: a mask with only NAVIGATION_FILTERED (0x00080000)
			// passes, while one with only REFERENCE_LOCATION is rejected.
			if (((requestMask & XybridRequestMask.NAVIGATION_COMPOSITE.getMask()) == 0) && ((requestMask & XybridRequestMask.NAVIGATION_FILTERED.getMask()) == 0))
			{
				Log.d(TAG, "Request mask found does not ask for navigation model.");
				return navModel;
			}
			
			//check if version is supported
			int version = parseVersion(xmlString);
			if (version != VERSION)
			{
				Log.d(TAG, "XML version is incompatible");
				return navModel;
			}
			
			// Unlike decodeLocation, ephemeris is extracted only inside this branch, so a reply
			// with no RXN element always yields null.
			navModel = parseEphemeris(xmlString);
		}
		
		Log.d(TAG, "-decodeEphemeris()");
		return navModel;
	}
	
	/**
	 * Parses the XML response to determine if an MPR is required
	 * @param xmlString - the XML response
	 * @return true if an MPR is required, false otherwise
	 */
	public static boolean decodeMpr(String xmlString)
	{
		// Skips the error, mask and version checks the other decoders run, so an MPR element
		// inside an error reply still gives true.
		return parseMpr(xmlString);
	}
	
	/**
	 * Returns a RXN_RefLocation_t object given a XML response
	 * @param xmlString - the XML response
	 * @return a RXN_RefLocation_t object
	 */
	private static RXN_RefLocation_t parseLocation(String xmlString)
	{
		Log.d(TAG, "+parseLocation()");
		// Fields keep the object's defaults unless their text is found and non-empty below.
		RXN_RefLocation_t location = new RXN_RefLocation_t();

		//check for null string
		if (xmlString != null)
		{
			try
			{
				//get instance of the builder factory
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				//do not expand entity references from the response
				dbf.setExpandEntityReferences(false);
				//use factory to get instance of document builder
				DocumentBuilder db = dbf.newDocumentBuilder();			
				//create a document based on an input stream
				Document doc = db.parse(new ByteArrayInputStream(xmlString.getBytes()));
				
				//get elements of nodes
				NodeList nodeList = doc.getElementsByTagName("RefLocation");
				
				String latString = "";
				String lonString = "";
				String altString = "";
				String uncertString = "";
				// Every RefLocation element is scanned and only its direct element children are
				// read; if several carry the same field, the last one in document order wins.
				for (int i=0; i< nodeList.getLength(); i++)
				{
					Node node = nodeList.item(i);
					if (node.hasChildNodes())
					{
						NodeList childList = node.getChildNodes();
						for (int j=0; j< childList.getLength(); j ++)
						{
							Node child = childList.item(j);
							if (child != null && child.getNodeType() == Node.ELEMENT_NODE )
							{						
								if (child.getNodeName().equals("Lat"))
								{
									latString = parseElementText(child);
								}
								else if (child.getNodeName().equals("Lon"))
								{
									lonString = parseElementText(child);
								}
								else if (child.getNodeName().equals("Alt"))
								{
									altString = parseElementText(child);
								}
								else if (child.getNodeName().equals("Uncertainty"))
								{
									uncertString = parseElementText(child);
								}
							}
						}
					}
				}
				
				//set location values
				if (latString != null && latString.length() > 0)
				{
					// A non-numeric value throws NumberFormatException, which the catch below
					// turns into a cleared location.
					location.setLat(Double.parseDouble(latString));
				}
				if (lonString != null && lonString.length() > 0)
				{
					location.setLon(Double.parseDouble(lonString));
				}
				if (altString != null && altString.length() > 0)
				{
					location.setAlt(Float.parseFloat(altString));
				}
				if (uncertString != null && uncertString.length() > 0)
				{
					location.setUncertainty(Float.parseFloat(uncertString));
				}
				// The fix type and timestamp are set after the fields, so a reply with no location
				// fields still yields an object marked XYBRID with the current wall-clock time.
				location.setFixPositionType(RXN_RefLocation_t.RXN_PositionType.XYBRID);
				location.setTime(System.currentTimeMillis());		
			}
			catch (Exception e)
			{
				Log.e(TAG, "Exception trying to decode location data from string: " + e.getMessage());
				// Clears any fields already set, so a partly parsed reply is never returned.
				location.clear();
			}
		}

		Log.d(TAG, "-parseLocation()");
		return location;
	}

	/**
	 * Parses an element text from the given node
	 * @param node - the node to parse
	 * @return the parsed element text
	 */
	private static String parseElementText(Node node)
	{
		// Returns the value of the first child whose value is non-empty, normally the text node,
		// or null when the element has no children.
		String textString = null;
		if (node != null && node.getNodeType() == Node.ELEMENT_NODE && node.hasChildNodes())
		{
			NodeList childList = node.getChildNodes();
			for (int i = 0; i < childList.getLength(); i++)
			{
				Node textNode = childList.item(i);
				if (textNode != null && (textNode.getNodeValue().length() > 0))
				{
					textString = textNode.getNodeValue();
					break;
				}
			}
		}
		
		return textString;
	}
	
	/**
	 * Gets ephemeris data from the given XML response
	 * @param xmlString - the XML response
	 * @return byte array of navigation data
	 */
	private static byte[] parseEphemeris(String xmlString)
	{
		byte[] navModel = null;
		
		//check for null string
		if (xmlString != null)
		{
			try
			{
				//get instance of the builder factory
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				//do not expand entity references from the response
				dbf.setExpandEntityReferences(false);
				//use factory to get instance of document builder
				DocumentBuilder db = dbf.newDocumentBuilder();			
				//create a document based on an input stream
				Document doc = db.parse(new ByteArrayInputStream(xmlString.getBytes()));
				
				//get elements of nodes
				NodeList nodeList = doc.getElementsByTagName("RXN");

				// The inner break stops only at the first text child of one RXN element, so with
				// several RXN elements the last one that has a text child supplies the result.
				for (int i=0; i< nodeList.getLength(); i++)
				{
					Node node = nodeList.item(i);
					if (node.hasChildNodes())
					{
						NodeList childList = node.getChildNodes();
						for (int j=0; j< childList.getLength(); j ++)
						{
							Node child = childList.item(j);
							if (child.getNodeType() == Node.TEXT_NODE)
							{						
								// Java's UTF-16 charset writes big-endian with a leading two-byte
								// byte-order mark, so three characters of text become eight bytes.
								navModel = child.getNodeValue().getBytes("UTF-16");
								break;
							}
						}
					}
				}
			}
			catch (Exception e)
			{
				Log.e(TAG, "Exception trying to decode ephemeris data from string: " + e.getMessage());
			}
		}

		return navModel;
	}
	
	/**
	 * Parses the XML response to get the error message, if any
	 * @param xmlString - the XML response
	 * @return the error message, if one exists
	 */
	private static String parseError(String xmlString)
	{
		String errorString = null;
		
		//check for null string
		if (xmlString != null)
		{
			try
			{
				//get instance of the builder factory
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				//do not expand entity references from the response
				dbf.setExpandEntityReferences(false);
				//use factory to get instance of document builder
				DocumentBuilder db = dbf.newDocumentBuilder();			
				//create a document based on an input stream
				Document doc = db.parse(new ByteArrayInputStream(xmlString.getBytes()));
				
				//get elements of nodes
				NodeList nodeList = doc.getElementsByTagName("Error");

				// Later Error elements overwrite earlier ones, so the last Error element that has
				// a child supplies the text; Error elements with no children are passed over.
				for (int i=0; i< nodeList.getLength(); i++)
				{
					Node node = nodeList.item(i);
					if (node != null && node.hasChildNodes())
					{
						Node textNode = node.getFirstChild();
						if (textNode != null)
						{
							errorString = textNode.getNodeValue();
							Log.d(TAG, "Error message found: " + errorString);
						}
					}
				}
			}
			catch (Exception e)
			{
				Log.e(TAG, "Exception trying to decode error message data from string: " + e.getMessage());
			}
		}
		
		return errorString;
	}
	
	/**
	 * Parses the XML response to determine whether a RXN tag is found
	 * @param xmlString - the XML response
	 * @return true if a RXN tag is found, false otherwise
	 */
	private static boolean isRxnInfo(String xmlString)
	{
		boolean isRxnInfo = false;
		
		//check for null string
		if (xmlString != null)
		{
			try
			{
				//get instance of the builder factory
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				//do not expand entity references from the response
				dbf.setExpandEntityReferences(false);
				//use factory to get instance of document builder
				DocumentBuilder db = dbf.newDocumentBuilder();			
				//create a document based on an input stream
				Document doc = db.parse(new ByteArrayInputStream(xmlString.getBytes()));
				
				//get elements of nodes
				NodeList nodeList = doc.getElementsByTagName("RXN");

				// getElementsByTagName already filters by name, so the name check always holds and
				// an RXN element at any depth sets the flag.
				for (int i=0; i< nodeList.getLength(); i++)
				{
					Node node = nodeList.item(i);
					if (node != null && node.getNodeName().equals("RXN"))
					{
						isRxnInfo = true;
					}
				}
			}
			catch (Exception e)
			{
				Log.e(TAG, "Exception trying to find RXN tag from string: " + e.getMessage());
			}
		}

		Log.d(TAG, "RXN tag: " + (isRxnInfo ? "found" : "not found"));
		
		return isRxnInfo;
	}
	
	/**
	 * Gets the request mask from the XML response
	 * @param xmlString - the XML response
	 * @return the request mask found in the response
	 */
	private static int parseRequestMask(String xmlString)
	{
		int requestMask = 0;
		
		//check for null string
		if (xmlString != null)
		{
			try
			{
				//get instance of the builder factory
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				//do not expand entity references from the response
				dbf.setExpandEntityReferences(false);
				//use factory to get instance of document builder
				DocumentBuilder db = dbf.newDocumentBuilder();			
				//create a document based on an input stream
				Document doc = db.parse(new ByteArrayInputStream(xmlString.getBytes()));
				
				//get elements of nodes
				NodeList nodeList = doc.getElementsByTagName("RXN");

				// If several RXN elements carry the attribute, the last one's value wins; a value
				// that fails to parse ends the loop and keeps whatever was parsed before it.
				for (int i=0; i< nodeList.getLength(); i++)
				{
					Node node = nodeList.item(i);
					if (node != null && node.getNodeName().equals("RXN"))
					{
						if (node.hasAttributes())
						{
							NamedNodeMap nodeMap = node.getAttributes();
							Node nodeAttr = nodeMap.getNamedItem("requestMask");
							if (nodeAttr != null)
							{
								String requestMaskString = nodeAttr.getNodeValue();
								Log.d(TAG, "Request mask string found: " + requestMaskString);
								// Only decimal text parses: a value written as 0x00400000 throws
								// here, and with a single RXN element the mask stays 0, which both
								// decoders reject.
								requestMask = Integer.parseInt(requestMaskString);
								Log.d(TAG, "Request mask converted to integer: " + requestMask);
							}
						}
					}
				}
			}
			catch (Exception e)
			{
				Log.e(TAG, "Exception trying to decode request mask from string: " + e.getMessage());
			}
		}
		
		Log.d(TAG, "Request mask found: " + requestMask);
		
		return requestMask;
	}
	
	/**
	 * Gets the version number from the XML response
	 * @param xmlString - the XML response
	 * @return the version number in response
	 */
	private static int parseVersion(String xmlString)
	{
		int version = 0;
		
		//check for null string
		if (xmlString != null)
		{
			try
			{
				//get instance of the builder factory
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				//do not expand entity references from the response
				dbf.setExpandEntityReferences(false);
				//use factory to get instance of document builder
				DocumentBuilder db = dbf.newDocumentBuilder();			
				//create a document based on an input stream
				Document doc = db.parse(new ByteArrayInputStream(xmlString.getBytes()));
				
				//get elements of nodes
				NodeList nodeList = doc.getElementsByTagName("RXN");

				// As with the mask, the last RXN element with attributes decides the version; any
				// failure leaves 0 or the value parsed before it.
				for (int i=0; i< nodeList.getLength(); i++)
				{
					Node node = nodeList.item(i);
					if (node != null && node.getNodeName().equals("RXN"))
					{
						if (node.hasAttributes())
						{
							NamedNodeMap nodeMap = node.getAttributes();
							Node nodeAttr = nodeMap.getNamedItem("version");
							String versionString = nodeAttr.getNodeValue();
							Log.d(TAG, "Version string found: " + versionString);
							version = Integer.parseInt(versionString);
							Log.d(TAG, "Version converted to integer: " + version);
						}
					}
				}
			}
			catch (Exception e)
			{
				Log.e(TAG, "Exception trying to decode version from string: " + e.getMessage());
			}
		}
		
		Log.d(TAG, "Version found: " + version);
		
		return version;
	}
	
	/**
	 * Parses the XML response to determine if an MPR is required
	 * @param xmlString - the XML response
	 * @return true if an MPR is required, false otherwise
	 */
	private static boolean parseMpr(String xmlString)
	{
		boolean mprFlag = false;
		//check for null string
		if (xmlString != null)
		{
			try
			{
				//get instance of the builder factory
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				//do not expand entity references from the response
				dbf.setExpandEntityReferences(false);
				//use factory to get instance of document builder
				DocumentBuilder db = dbf.newDocumentBuilder();			
				//create a document based on an input stream
				Document doc = db.parse(new ByteArrayInputStream(xmlString.getBytes()));
				
				//get elements of nodes
				NodeList nodeList = doc.getElementsByTagName("MPR");
				// Only the presence of an MPR element counts; its content and attributes are
				// ignored, so an empty MPR element also gives true.
				if(nodeList.getLength() > 0)
				{
					mprFlag = true;
				}
			}
			catch (Exception e)
			{
				Log.e(TAG, "Exception trying to decode MPR flag from string: " + e.getMessage());
			}
		}

		return mprFlag;
	}
}
