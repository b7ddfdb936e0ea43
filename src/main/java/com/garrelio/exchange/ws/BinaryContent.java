/*
 * Holds binary content as base64 text behind a ReaderCreator and hands it out as decoded bytes or
 * streams. Content comes from a parsed XML element (wsRead), from a ReaderCreator given directly,
 * or from a raw stream that loadContent encodes into a ByteBuffer at construction. openStream
 * wraps each new reader in a Base64InputStream, and getBytes drains that stream. wsMake passes the
 * same creator on to an outgoing element.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.IXMLElement;
import com.garrelio.xml.ReaderCreator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.text.ParseException;

/**
 * Binary content (an attachment's Content, a conversation index), kept as base64 text.
 * Holds the content as a ReaderCreator. A null creator means no content, and openStream, getBytes
 * and wsMake all treat that as empty.
 */
class BinaryContent implements WsElement
{
	/**
	 * Source of the base64 text; null stands for no content.
	 */
	private ReaderCreator readerCreator ;
	
	/**
	 * Reads the whole stream through a Base64OutputStream into a new ByteBuffer, then calls finish
	 * so the encoder's remaining output reaches the buffer before it is returned.
	 */
	static ByteBuffer loadContent(InputStream contentStream) throws IOException
	{
		ByteBuffer bb = new ByteBuffer() ;
		Base64OutputStream bbos = new Base64OutputStream(bb.getOutput()) ;
		copyStream(contentStream, bbos) ;
		bbos.finish(false) ;
		return bb ;
	}
	
	/**
	 * Copies in 1024-byte chunks until read returns -1 and skips zero-length reads; neither stream
	 * is closed here.
	 */
	static void copyStream(InputStream inStream, OutputStream outStream) throws IOException
	{
		final int BUF_SIZE = 1024 ;
		byte [] readBuf = new byte[BUF_SIZE] ;
		while (true)
		{
			int byteCount = inStream.read(readBuf) ;
			if (byteCount < 0)
				break ;
			if (byteCount > 0)
				outStream.write(readBuf, 0, byteCount) ;
		}
	}
	
	/**
	 * Gives an empty array for a null stream; on an IOException it returns whatever was copied so
	 * far. The stream is closed either way.
	 */
	static byte [] toByteArray(InputStream stream)
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream() ;
		try
		{
			if (stream != null)
			{
				try { copyStream(stream, bos) ; }
				finally { stream.close() ; }
			}
			bos.close() ;
		}
		catch (IOException e) { }
		return bos.toByteArray() ;
	}
	public BinaryContent(IXMLElement contentEl) throws ParseException
	{
		wsRead(contentEl) ;
	}
	
	public BinaryContent(ReaderCreator readerCreator)
	{
		super() ;
		this.readerCreator = readerCreator ;
	}
	
	public BinaryContent(InputStream contentStream) throws IOException
	{
		this(loadContent(contentStream))  ;
	}
	
	/**
	 * Each call asks the creator for a new reader, so every returned stream decodes from the
	 * start.
	 */
	public InputStream openStream()
	{
		if (readerCreator == null)
			return null ;
		Reader rdr = readerCreator.createReader() ;
		if (rdr == null)
			return null ;
		return new Base64InputStream(rdr) ;
	}
	
	/**
	 * Null when reading the content fails part way.
	 */
	public byte [] getBytes()
	{
		// No content gives an empty array, not null; only an IOException gives null.
		InputStream stream = openStream() ;
		ByteArrayOutputStream bos = new ByteArrayOutputStream() ;
		try
		{
			if (stream != null)
			{
				try { copyStream(stream, bos) ; }
				finally { stream.close() ; }
			}
			bos.close() ;
		}
		catch (IOException e) { return null ; }
		return bos.toByteArray() ;
	}
	
	/**
	 * With no content the element is left untouched.
	 */
	public void wsMake(IXMLElement contentEl)
	{
		if (readerCreator == null)
			return ;
		contentEl.setReaderContent(readerCreator) ;
	}

	public void wsRead(IXMLElement contentEl) throws ParseException
	{
		// Cleared first, so a null element or one with no content leaves this object empty.
		readerCreator = null ;
		if (contentEl == null)
			return ;
		ReaderCreator rdr = contentEl.convertContentToReaderCreator() ;
		if (rdr == null)
			return ;
		readerCreator = rdr ;
	}
}
