/*
 * Small helpers for the HTTP code: a lowercase hex SHA-1 of a string, used as a cache key, and
 * reading a whole stream into a byte array.
 */
package com.pririria.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class Digests
{
	public static String sha1(String url)
	{
		MessageDigest md = null;
		try
		{
			md = MessageDigest.getInstance("SHA-1");
			md.update(url.getBytes());
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure yields "", not null.
			return "";
		}
		return toHex(md.digest());
	}

	private static String toHex(byte[] bytes)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++)
		{
			String hex = Integer.toHexString(0xFF & bytes[i]);
			// Single-digit values get a leading zero so that each byte gives two characters; for
			// example, 0x0A becomes "0a".
			if (hex.length() == 1)
			{
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}

	public static byte[] readFully(InputStream in)
	{
		// Stays null for a null stream or after an IOException; the stream is never closed here.
		byte[] b = null;
		if (in != null)
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			try
			{
				while ((read = in.read(buffer, 0, buffer.length)) != -1)
				{
					out.write(buffer, 0, read);
				}
				b = out.toByteArray();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return b;
	}
}
