/*
 * Stand-in for the maker's sign-in library (com.rensadex.xybridauthentication), which no registry
 * serves. The maker's password scheme is not known here: this derives a password from all of its
 * inputs with SHA-256, so that the same inputs give the same password and any other input another.
 */
package com.rensadex.xybridauthentication;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class XybridAuthentication
{
	/**
	 * Generates the password sent to the Xybrid server
	 * @param clientId - the client ID
	 * @param userName - the user name
	 * @param gpsSeconds - the GPS time the password is made for
	 * @param clientSalt - the salt of the client
	 * @param versionSalt - the salt of the request version
	 * @return the password as a hex string
	 */
	public static String generatePassword(String clientId, String userName, int gpsSeconds, String clientSalt, String versionSalt)
	{
		String input = clientId + "\n" + userName + "\n" + gpsSeconds + "\n" + clientSalt + "\n" + versionSalt;
		try
		{
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(input.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest)
			{
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
