/*
 * Decodes base64 text from a Reader into bytes, one byte per read call. Each refill gathers up to
 * four digits, skipping whitespace and unknown characters, into a 24-bit group and unpacks its
 * whole bytes into a three-byte buffer; '=' or the reader's end sets eof, after which no refill
 * happens.
 */
package com.garrelio.exchange.ws;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * This class decodes base64 stream
 *
 */
class Base64InputStream extends InputStream {
	private Reader reader;
	private byte buffer[] = new byte[3];
	private int bufferPos;
	private int bufferLength;
	private boolean eof;

	public Base64InputStream(Reader reader) {
		this.reader = reader;
	}

	public int read() throws IOException {
		synchronized (buffer) {
			if (bufferPos >= 0 && bufferPos < bufferLength) {
				return buffer[bufferPos++] & 0xFF;
			}

			if (eof) {
				return -1;
			}

			int d = 0;
			int n = 0;
			int ch;
			while (true) {
				if ((ch = reader.read()) == -1) {
					eof = true;
					break;
				}

				if (ch <= ' ') {
					continue;
				}

				if (ch == '=' || eof) {
					eof = true;
					continue;
				}

				int code = decodeBase64Char((char) ch);
				if (code == -1) {
					continue;
				}

				// Digit n lands at bit 18-6n, so 'TWFu' gives 19, 22, 5, 46, packed as 0x4D616E.
				d += code << (18 - 6 * n);
				if (++n == 4) {
					break;
				}
			}

			// n digits hold n-1 whole bytes: 4 give 3, 2 give 1, and 0 or 1 give none, which ends
			// the stream below.
			bufferLength = n - 1;
			bufferPos = 0;
			for (int i = 0; i < bufferLength; ++i) {
				buffer[i] = (byte) ((d >> (16 - i * 8)) & 0xFF);
			}

			if (bufferPos >= 0 && bufferPos < bufferLength) {
				return buffer[bufferPos++] & 0xFF;
			}

			eof = true;
			return -1;
		}
	}

	private static int decodeBase64Char(char c) {
		if (c >= 'A' && c <= 'Z') {
			return c - 'A';
		}
		if (c >= 'a' && c <= 'z') {
			return c - 'a' + 26;
		}
		if (c >= '0' && c <= '9') {
			return c - '0' + 26 + 26;
		}
		switch (c) {
		case '+':
			return 62;
		case '/':
			return 63;
		case '=':
			return 0;
		default:
			return -1;
		}
	}
}
