/*
 * Goes once through the library's round trip and prints each result. It builds the server URL,
 * encodes radio readings as a location request and, with a known fix, as a donation, then decodes
 * a location answer, its MPR flag and an ephemeris answer. Nothing is asserted.
 */
package com.rensadex.xybridclientlibrary;

import com.rensadex.xybridcommonlibrary.datacollector.RadioInfo;
import com.rensadex.xybridcommonlibrary.location.RXN_RefLocation_t;
import com.rensadex.xybridcommonlibrary.telephony.cdma.CdmaRadioInfo;
import com.rensadex.xybridcommonlibrary.telephony.gsm.GsmRadioInfo;
import com.rensadex.xybridcommonlibrary.wifi.WifiRadioInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What an app does with the library, run on its Android host:
 * mvn -B -q test -Dtest=XybridClientLibraryExample
 */
@RunWith(RobolectricTestRunner.class)
public class XybridClientLibraryExample
{
	@Test
	public void run()
	{
		// The final true selects https, so the printed URL has that scheme and keeps port 443 in
		// it; the non-null salt makes the request bodies carry un and pw.
		XybridClientLibrary library = new XybridClientLibrary("xybrid.example.com", 443, "rxn", "client42", "salt", true);
		System.out.println("URL:       " + library.getUrlString());

		// a GSM serving cell, with a CDMA and a Wi-Fi neighbour
		List<List<RadioInfo>> readings = Arrays.asList(
				Arrays.<RadioInfo>asList(new GsmRadioInfo(310, 260, 1234, 5678, 3, 25)),
				Arrays.<RadioInfo>asList(new CdmaRadioInfo(4, 4139, 1201, 168, 30),
						new WifiRadioInfo("00:11:22:33:44:55", -61, 54, "802.11g")));
		// The GSM reading, first in the first list, becomes servCell, and the CDMA and Wi-Fi
		// readings become neighCells, in that order.
		System.out.println("location:  " + library.getLocationString(readings));

		RXN_RefLocation_t here = new RXN_RefLocation_t();
		here.setLat(37.422);
		here.setLon(-122.084);
		here.setAlt(12.0);
		here.setUncertainty(8.5f);
		// The same readings follow lat, lon, alt and uncertainty, with no requestMask in the body.
		System.out.println("donation:  " + library.getDonationString(readings, here));

		String locationAnswer = "<RXN requestMask=\"4194304\" version=\"2\"><RefLocation><Lat>37.4219</Lat>"
				+ "<Lon>-122.0841</Lon><Alt>11.5</Alt><Uncertainty>30.0</Uncertainty></RefLocation><MPR/></RXN>";
		RXN_RefLocation_t location = library.decodeLocation(locationAnswer);
		System.out.println("location answer: lat " + location.getLat() + ", lon " + location.getLon()
				+ ", alt " + location.getAlt() + ", uncertainty " + location.getUncertainty());
		// Prints true, since the answer holds an MPR element.
		System.out.println("MPR required: " + library.decodeMprFlag(locationAnswer));

		// If decoded as the tests expect, the nine letters come back as UTF-16 with a byte-order
		// mark, 2 + 9 × 2 = 20 bytes.
		byte[] ephemeris = library.decodeEphemeris("<RXN requestMask=\"262144\" version=\"2\">EPHEMERIS</RXN>");
		System.out.println("ephemeris: " + ephemeris.length + " bytes " + Arrays.toString(ephemeris));
	}
}
