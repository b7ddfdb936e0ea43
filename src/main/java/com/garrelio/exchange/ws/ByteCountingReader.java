package com.garrelio.exchange.ws;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * Decodes a ByteBuffer as UTF-8 and counts the bytes behind the characters returned so far.
 */
final class ByteCountingReader extends Reader
{
	private ByteBuffer bufferSource ;
	private InputStreamReader streamReader ;
	private int bytesRead ;
	
	public ByteCountingReader(ByteBuffer bufferSource) throws UnsupportedEncodingException
	{
		super() ;
		this.streamReader = new InputStreamReader(bufferSource.getInput(), "UTF-8") ;
		this.bufferSource = bufferSource ;
	}
	
	public ByteCountingReader(ByteBuffer bufferSource, ByteBuffer.Reference fromRef, int fromOffset) throws UnsupportedEncodingException
	{
		super() ;
		this.streamReader = new InputStreamReader(bufferSource.newInputStreamAt(fromRef, fromOffset), "UTF-8") ;
		this.bufferSource = bufferSource ;
	}
	
	public int getBytesRead()
	{
		return bytesRead ;
	}

	/* (non-Javadoc)
	 * @see java.io.Reader#read(char[], int, int)
	 */
	@Override
	public int read(char[] cbuf, int off, int len) throws IOException
	{
		// Counts the UTF-8 bytes of the returned chars, so "é" adds 2 and "a" adds 1, and each half
		// of a surrogate pair 2, even when a read ends between them. With the offset constructor,
		// counting starts at that position.
		final int readCount = streamReader.read(cbuf, off, len) ;
		for (int i = off; i < off + readCount; i++)
		{
			final char c = cbuf[i] ;
			bytesRead += c < 0x80 ? 1 : c < 0x800 || Character.isSurrogate(c) ? 2 : 3 ;
		}
		return readCount ;
	}
	
	/* (non-Javadoc)
	 * @see java.io.Reader#close()
	 */
	@Override
	public void close() throws IOException
	{
		// Only the stream reader is closed.
		streamReader.close() ;
	}
}
