/*
 * Checks the client library under Robolectric: the URL it builds, the form-encoded bodies of
 * location and donation requests, the credentials that depend on salt and GPS time, the per-radio
 * formatters and the decoding of RXN answers. The helpers give a plain-http client whose salt each
 * test chooses, a fixed set of readings and a wrapper that builds an answer. password() pulls the
 * pw value back out, so whole bodies can still be compared. Unusable answers are expected to give
 * a zeroed location or no ephemeris, with no exception.
 */
package com.rensadex.xybridclientlibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rensadex.xybridclientlibrary.xybridrequest.formatter.RadioInfoFormatterFactory;
import com.rensadex.xybridcommonlibrary.datacollector.RadioInfo;
import com.rensadex.xybridcommonlibrary.location.RXN_RefLocation_t;
import com.rensadex.xybridcommonlibrary.telephony.cdma.CdmaRadioInfo;
import com.rensadex.xybridcommonlibrary.telephony.gsm.GsmRadioInfo;
import com.rensadex.xybridcommonlibrary.wifi.WifiRadioInfo;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class XybridClientLibraryTest
{
	/**
	 * Every value is a binary fraction that is exact in both double and float, so the decode test
	 * can compare with a delta of 0.
	 */
	private static final String LOCATION = "<RefLocation><Lat>51.5</Lat><Lon>-0.125</Lon><Alt>35.5</Alt>"
			+ "<Uncertainty>12.5</Uncertainty></RefLocation>";

	/**
	 * A null salt gives bodies with no un or pw field, as passwordDependsOnGpsTimeAndNeedsSalt
	 * expects.
	 */
	private static XybridClientLibrary client(String salt)
	{
		return new XybridClientLibrary("host", 8080, "uri", "c1", salt, false);
	}

	/**
	 * The first reading of the first list is expected as servCell, and every other reading, in
	 * list order, as a comma-separated neighCells entry.
	 */
	private static List<List<RadioInfo>> readings()
	{
		return Arrays.asList(
				Arrays.<RadioInfo>asList(new GsmRadioInfo(1, 2, 3, 4, 5, 6), new GsmRadioInfo(7, 8, 9, 10, 11, 12)),
				Arrays.<RadioInfo>asList(new CdmaRadioInfo(13, 14, 15, 16, 17), new WifiRadioInfo("aa:bb", -60, 54, "g")));
	}

	/**
	 * Returns the text after the first &pw= up to the next & or the end, or null when the body has
	 * none.
	 */
	private static String password(String body)
	{
		Matcher matcher = Pattern.compile("&pw=([^&]*)").matcher(body);
		return matcher.find() ? matcher.group(1) : null;
	}

	private static String answer(String attributes, String content)
	{
		return "<RXN " + attributes + ">" + content + "</RXN>";
	}

	@Test
	public void urlUsesHttpOrHttps()
	{
		// The last constructor argument picks the scheme, and the port stays in the URL even when
		// it is 443.
		assertEquals("http://host:8080/uri", client("s").getUrlString());
		assertEquals("https://host:443/uri", new XybridClientLibrary("host", 443, "uri", "c1", "s", true).getUrlString());
	}

	@Test
	public void locationBodyCarriesClientMaskCredentialsAndCells()
	{
		// Build.MODEL goes into the body as mId, form-encoded so its space becomes +.
		ShadowBuild.setModel("Pixel 8");
		String body = client("s").getLocationString(readings());
		String pw = password(body);
		assertTrue(pw.length() > 0);
		// pw is spliced back in from the body itself because it is not fixed; everything else,
		// including field order and un equal to the client ID, must match exactly.
		assertEquals("clientId=c1&mId=Pixel+8&version=2&requestMask=4194304&un=c1&pw=" + pw
				+ "&servCell=ctype:gsm;mcc:1;mnc:2;lac:3;cid:4;ta:5;rxlev:6"
				+ "&neighCells=ctype:gsm;mcc:7;mnc:8;lac:9;cid:10;ta:11;rxlev:12,"
				+ "ctype:cdma;nid:13;sid:14;baseid:15;refpn:16;rxlev:17,"
				+ "ctype:wifi;mac:aa:bb;rssi:-60;speed:54;type:g", body);
	}

	@Test
	public void donationBodyCarriesLocationAndNoMask()
	{
		RXN_RefLocation_t location = new RXN_RefLocation_t();
		location.setLat(51.5);
		location.setLon(-0.125);
		location.setAlt(35.5);
		location.setUncertainty(12.5f);
		String body = client("s").getDonationString(readings(), location);
		assertTrue(body.contains("&lat=51.5&lon=-0.125&alt=35.5&uncertainty=12.5&servCell="));
		assertFalse(body.contains("requestMask"));
	}

	@Test
	public void passwordDependsOnGpsTimeAndNeedsSalt()
	{
		String realTime = password(client("s").getLocationString(readings()));
		// The seven-argument constructor takes 1234 as the GPS time in place of the current one;
		// with all else equal, the password is expected to differ.
		String historical = password(new XybridClientLibrary("host", 8080, "uri", "c1", "s", 1234, false)
				.getLocationString(readings()));
		assertNotEquals(realTime, historical);

		String body = client(null).getLocationString(readings());
		// With no salt both credential fields are left out rather than sent empty.
		assertFalse(body.contains("&un="));
		assertFalse(body.contains("&pw="));
	}

	@Test
	public void formattersLeaveOutAbsentOptionalFields()
	{
		// Zero GSM ta and rxlev, zero CDMA refpn and rxlev, and null or empty Wi-Fi fields are
		// each expected to drop out along with their key, leaving only ctype:wifi.
		List<List<RadioInfo>> readings = Arrays.asList(Arrays.<RadioInfo>asList(new GsmRadioInfo(1, 2, 3, 4, 0, 0),
				new CdmaRadioInfo(5, 6, 7, 0, 0), new WifiRadioInfo(null, null, null, "")));
		assertTrue(client(null).getLocationString(readings).endsWith("&servCell=ctype:gsm;mcc:1;mnc:2;lac:3;cid:4"
				+ "&neighCells=ctype:cdma;nid:5;sid:6;baseid:7,ctype:wifi"));
	}

	@Test
	public void factoryRejectsReadingWhoseTypeDisagreesWithItsClass()
	{
		// Reports CDMA while being a GsmRadioInfo, so the factory is expected to give null rather
		// than either formatter.
		RadioInfo mislabelled = new GsmRadioInfo(1, 2, 3, 4, 0, 0)
		{
			@Override
			public RadioType getRadioType()
			{
				return RadioType.RADIO_TYPE_CDMA;
			}
		};
		assertNull(RadioInfoFormatterFactory.getRadioInfoFormatter(mislabelled));
	}

	@Test
	public void decodeLocationReadsRefLocation()
	{
		RXN_RefLocation_t location = client(null).decodeLocation(answer("requestMask=\"4194304\" version=\"2\"", LOCATION));
		assertEquals(51.5, location.getLat(), 0);
		assertEquals(-0.125, location.getLon(), 0);
		assertEquals(35.5, location.getAlt(), 0);
		assertEquals(12.5f, location.getUncertainty(), 0);
	}

	@Test
	public void decodeEphemerisGivesBytesOfText()
	{
		// getBytes with UTF_16 writes a big-endian byte-order mark before the characters, so the
		// expected array holds 2 + 3 × 2 = 8 bytes.
		assertArrayEquals("NAV".getBytes(StandardCharsets.UTF_16),
				client(null).decodeEphemeris(answer("requestMask=\"262144\" version=\"2\"", "NAV")));
	}

	@Test
	public void decodeMprFlagTellsWhetherMprIsPresent()
	{
		// These answers carry no requestMask, so the MPR flag is expected to be read without one.
		assertTrue(client(null).decodeMprFlag(answer("version=\"2\"", "<MPR/>")));
		assertFalse(client(null).decodeMprFlag(answer("version=\"2\"", LOCATION)));
	}

	@Test
	public void unusableAnswersGiveEmptyLocationAndNoEphemeris()
	{
		XybridClientLibrary library = client(null);
		// 4456448 is 4194304 + 262144, the two masks the other tests pair with location and
		// ephemeris answers.
		String both = "requestMask=\"4456448\" ";
		String content = "NAV" + LOCATION;
		// Content holds both kinds of data, so only an Error element, a missing requestMask or
		// version 3 can make these answers unusable.
		String[] answers = {
				answer(both + "version=\"2\"", "<Error>denied</Error>" + content),
				answer("version=\"2\"", content),
				answer(both + "version=\"3\"", content)};
		for (String answer : answers)
		{
			// The answer is the assertion message, so a failure names its case; a latitude of 0
			// marks the empty location.
			assertEquals(answer, 0, library.decodeLocation(answer).getLat(), 0);
			assertNull(answer, library.decodeEphemeris(answer));
		}
		// A mask asking only for ephemeris gives no location, and one asking only for location
		// gives no ephemeris, even though the content holds both.
		assertEquals(0, library.decodeLocation(answer("requestMask=\"262144\" version=\"2\"", content)).getLat(), 0);
		assertNull(library.decodeEphemeris(answer("requestMask=\"4194304\" version=\"2\"", content)));
	}
}
