package com.garrelio.exchange.ws;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Base64;

/**
 * Writes the bytes given to it as base64 text into another stream (the encoding counterpart of
 * Base64InputStream).
 */
class Base64OutputStream extends OutputStream
{
	private OutputStream out;
	private byte[] group = new byte[3];
	private int count;

	Base64OutputStream(OutputStream out)
	{
		this.out = out;
	}

	public void write(int b) throws IOException
	{
		group[count++] = (byte) b;
		if (count == 3)
		{
			// Each full group is encoded at once: 3 bytes become 4 characters with no padding.
			out.write(Base64.getEncoder().encode(group));
			count = 0;
		}
	}

	/**
	 * Writes the last bytes with their padding; closes the target stream when close is true.
	 */
	void finish(boolean close) throws IOException
	{
		if (count > 0)
			out.write(Base64.getEncoder().encode(Arrays.copyOf(group, count)));
		count = 0;
		if (close)
			out.close();
	}
}
