/*
 * Keeps bytes in an ordered list of chunks, each a backing array with a count of used bytes. They
 * are written through one output stream and read by input streams that each hold their own cursor.
 * Writes fill the last chunk, doubling it until that would pass 65536 bytes, and then start a new
 * one; arrays from callers or from other buffers join as chunks by reference. getReference
 * converts an absolute position into a chunk index and offset, and getBody and writeTo flatten the
 * chunks in order.
 */
package com.garrelio.exchange.ws;

import com.garrelio.xml.ReaderCreator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;

/*
  This buffer stores data in chunks. Its read and write positions are independent, such
  that you can read from it while writing into it. Reading is moved along by the input stream,
  and writing through the output stream. A reference to a position, taken with getReference,
  lets a new input stream start reading there.
 */
final class ByteBuffer implements ReaderCreator
{
  /**
   * Each constructor adds one chunk, so the write paths can take the last element without checking
   * for an empty list.
   */
  private ArrayList<Chunk> chunks = new ArrayList<Chunk>();
  /**
   * Sum of used over all chunks; getBody sizes its array from it.
   */
  private int totalSize;
  private BufferOutputStream output = new BufferOutputStream();
  /**
   * Shared by every caller of getInput, unlike the separate cursors that newInputStream hands out.
   */
  private BufferInputStream input = new BufferInputStream();

  public ByteBuffer()
  {
    chunks.add(new Chunk(new byte[32]));
  }

  public ByteBuffer(int initialSize)
  {
    // Clamps to 32..65536 bytes: 10 gives 32, and 100000 gives 65536.
    chunks.add(new Chunk(new byte[Math.min(Math.max(initialSize, 32), 65536)]));
  }

  public Reader createReader()
  {
    try {
      // Yields null if the encoding is unsupported; appendReader then appends nothing.
      return new ByteCountingReader(this);
    } catch(UnsupportedEncodingException e) {
      return null;
    }
  }

  /**
   * Writes the first length bytes chunk by chunk: with used counts 32 and 64 and length 50, it
   * writes 32, then min(64, 18) = 18, and stops.
   */
  public void writeTo(OutputStream stream, int length) throws IOException
  {
    synchronized(chunks) {
      int writeStartOffset = 0;
      int writeEndOffset = 0; 
      
      for(Chunk chunk : chunks) {
        writeEndOffset = writeStartOffset + chunk.used;
        stream.write(chunk.data, 0, Math.min(chunk.used, length-writeStartOffset));
        stream.flush();
        if(writeEndOffset >= length)
          break;

        writeStartOffset = writeEndOffset;
      }
    }
  }

  public void readFrom(InputStream stream) throws IOException
  {
    byte[] buffer = new byte[4096];
    int read;

    while((read = stream.read(buffer)) > 0) {
      output.write(buffer, 0, read);
    }
  }

  private static void copy(Reader input, Writer output) throws IOException {
    char[] data = new char[1024];

    while(true) {
      int read = input.read(data);
      if(read < 0)
        return;

      if(read>0)
        output.write(data,0,read);
    }
  }
  
  public void appendReader(ReaderCreator reader) throws IOException
  {
    if(reader instanceof ByteBuffer) {
      appendBuffer((ByteBuffer)reader);
    } else {
      Reader r = reader.createReader();
      if(r != null) {
        // Uses the platform default charset, since none is given.
        Writer w = new OutputStreamWriter(output);
        copy(r, w);
        // The writer holds encoded bytes in its own buffer; without this flush the end of the text
        // would not reach the chunks.
        w.flush();
        r.close();
      }
    }
  }

  public void appendBytes(byte[] bytes, int length)
  {
    // The array becomes a chunk without a copy, so later changes to it show in reads; length 0
    // adds nothing.
    output.appendChunk(bytes, length);
  }

  public void appendBuffer(ByteBuffer buffer)
  {
    synchronized(chunks) {
      for(Chunk c : buffer.chunks) {
        appendBytes(c.data, c.used);
      }
      // A fresh chunk goes last so later writes land in a new array, not in the spare space of an
      // array shared with the other buffer.
      chunks.add(new Chunk(new byte[32]));
    }
  }

  public void replaceWith(ByteBuffer from)
  {
    synchronized(chunks) {
      // Takes the other list object itself, so both buffers then share the same chunks.
      chunks = from.chunks;
      totalSize = from.totalSize;
    }
  }

  public int size()
  {
    synchronized(chunks) {
      return totalSize;
    }
  }

  public int length() {
    return size();
  }

  public OutputStream getOutput() { return output; }

  public byte[] getBody()
  {
    synchronized(chunks) {
      // Chunks with 3 and 5 used bytes give an 8-byte array, with the second chunk copied at
      // offset 3.
      byte[] body = new byte[totalSize];
      int at = 0;
      for(Chunk c : chunks) {
        System.arraycopy(c.data, 0, body, at, c.used);
        at += c.used;
      }
      return body;
    }
  }

  public String getContentType() { return "text/xml; charset=utf-8"; }

  public InputStream getInput() { return input; }

  /**
   * Subtracts used counts until the position falls inside a chunk: with used 32 and 10, position
   * 35 gives chunk 1 offset 3, and position 50 runs off the end as chunk 2 offset 8.
   */
  public Reference getReference(int position)
  {
    synchronized(chunks) {
      int chunk = 0;
      int seek = position;

      for(Chunk c : chunks) {
        if(seek < c.used) {
          return new Reference(position,chunk,seek);
        }
        seek -= c.used;
        chunk++;
      }
      return new Reference(position,chunk,seek);
    }
  }

  public InputStream newInputStream() {
    return new BufferInputStream();
  }

  /**
   * readLimit is an absolute position: starting from 35 with readLimit 40, 5 bytes can be read.
   */
  public InputStream newInputStreamAt(Reference reference, int readLimit) {
    return new BufferInputStream(reference, readLimit);
  }

  /**
   * Looks its chunk up by index on every call, so it sees the larger copy that replaces a chunk
   * when the output grows it.
   */
  final class BufferInputStream extends InputStream {
    private int position;
    private int chunkIndex;
    private int chunkOffset;
    private int limit = Integer.MAX_VALUE;

    BufferInputStream() {}

    BufferInputStream(Reference reference, int readLimit) {
      this(reference.position,reference.chunkIndex,reference.chunkOffset,readLimit);
    }

    BufferInputStream(int position, int chunkIndex, int chunkOffset, int readLimit) {
      this.position = position;
      this.chunkIndex = chunkIndex;
      this.chunkOffset = chunkOffset;
      this.limit = readLimit;
    }

    public int read() throws IOException {
      synchronized(chunks) {
        if(position+1 > limit)
          return -1;
        if(chunkIndex >= chunks.size())
          return -1;

        Chunk chunk = chunks.get(chunkIndex);
        // An empty chunk before later ones is passed over, as the array read does.
        while(chunk.used - chunkOffset < 1 && chunkIndex + 1 < chunks.size()) {
          chunkOffset = 0;
          chunk = chunks.get(++chunkIndex);
        }
        if(chunk.used - chunkOffset >= 1) {
          int c = chunk.data[chunkOffset] & 0xFF;

          chunkOffset++;
          position++;
          if(chunkOffset >= chunk.used) {
            chunkOffset = 0;
            chunkIndex++;
          }
          return c;
        }
        return -1;
      }
    }

    public int read(final byte[] output, int outputOffset, int readAmount) throws IOException
    {
      synchronized(chunks) {
        int read = 0;
        int outputRemaining = readAmount;

        if(output == null) {
          throw new NullPointerException();
        }
        if(outputOffset < 0 || outputOffset > output.length || readAmount < 0 ||
                outputOffset + readAmount > output.length || outputOffset + readAmount < 0) {
          throw new IndexOutOfBoundsException();
        }
        if(outputRemaining == 0) {
          return 0;
        }

        // At position 38 with limit 40, a request for 10 reads at most 2; at the limit, -1
        // returns.
        if(position + outputRemaining > limit)
          outputRemaining = limit - position;

        if(outputRemaining > 0) {
          do {
            if(chunkIndex >= chunks.size())
              break;

            Chunk chunk = chunks.get(chunkIndex);
            int amount = Math.min(outputRemaining, chunk.used - chunkOffset);

            System.arraycopy(chunk.data, chunkOffset, output, outputOffset, amount);

            read += amount;
            outputRemaining -= amount;
            outputOffset += amount;
            chunkOffset += amount;
            position += amount;

            if(chunkOffset >= chunk.used) {
              chunkOffset = 0;
              chunkIndex++;
            }
          } while(outputRemaining > 0);
        }
        // A non-zero request never returns 0; -1 means no data or the limit.
        return read == 0 ? -1 : read;
      }
    }

    public long skip(long amount) throws IOException {
      synchronized(chunks) {
        // After clamping, amount is at most an int-sized limit, so the cast below loses nothing.
        if(position + amount > limit)
          amount = limit-position;

        int skipped = 0;

        if(amount > 0) {
          do {
            if(chunkIndex >= chunks.size())
              break;

            Chunk chunk = chunks.get(chunkIndex);
            int left = Math.min((int)amount, chunk.used - chunkOffset);

            skipped += left;
            amount -= left;
            chunkOffset += left;
            position += left;

            if(chunkOffset >= chunk.used) {
              chunkOffset = 0;
              chunkIndex++;
            }
          } while(amount > 0);
        }
        return skipped;
      }
    }

    public ByteBuffer getBuffer() { return ByteBuffer.this; }
  }

  /**
   * Captured by getReference for newInputStreamAt; it holds positions only, no chunk object.
   */
  public static final class Reference
  {
    private int position;
    private int chunkIndex;
    private int chunkOffset;

    private Reference(int position, int chunkIndex, int chunkOffset) {
      this.position = position;
      this.chunkIndex = chunkIndex;
      this.chunkOffset = chunkOffset;
    }
  }

  final class BufferOutputStream extends OutputStream {
    /**
     * A full chunk of at most 32768 bytes is replaced by a copy twice its size, e.g. 32 becomes
     * 64; a larger one stays and a new 65536-byte chunk follows it.
     */
    public void write(int b)
    {
      synchronized(chunks) {

        Chunk chunk = chunks.get(chunks.size()-1);
        final int newUsed = chunk.used + 1;
        final int currentSize = chunk.data.length;

        if(newUsed > currentSize) {
          // Too small, time to grow
          if(currentSize * 2 > 65536) {
            // start a new chunk of the maximum size
            chunk = new Chunk(new byte[65536]);
            chunks.add(chunk);
          } else {
            // Double the last one and replace it
            byte[] newContent = new byte[Math.max(currentSize * 2, newUsed)];
            System.arraycopy(chunk.data, 0, newContent, 0, chunk.used);
            chunk = new Chunk(newContent, chunk.used);
            chunks.set(chunks.size()-1, chunk);
          }
        }
        chunk.data[chunk.used] = (byte) b;
        chunk.used += 1;
        totalSize += 1;
      }
    }

    /**
     * With 30 of 32 bytes used, writing 100 makes a copy of max(64, 130) = 130 bytes; past 32768
     * the whole write goes to a new chunk, leaving the old one's spare space unused.
     */
    public void write(final byte[] input, int offset, int length)
    {
      synchronized(chunks) {
        if(offset < 0 || offset > input.length || length < 0 || offset+length > input.length || offset+length < 0)
          throw new IndexOutOfBoundsException();
        if(length == 0)
          return;

        Chunk chunk = chunks.get(chunks.size()-1);
        final int newUsed = chunk.used + length;
        final int currentSize = chunk.data.length;

        if(newUsed > currentSize) {
          // Too small, time to grow
          if(currentSize * 2 > 65536) {
            // start a new chunk of at least the maximum size
            chunk = new Chunk(new byte[Math.max(65536, length)]);
            chunks.add(chunk);
          } else {
            // Double the last one and replace it
            byte[] newContent = new byte[Math.max(currentSize * 2, newUsed)];
            System.arraycopy(chunk.data, 0, newContent, 0, chunk.used);
            chunk = new Chunk(newContent, chunk.used);
            chunks.set(chunks.size()-1, chunk);
          }
        }
        System.arraycopy(input, offset, chunk.data, chunk.used, length);
        chunk.used += length;
        totalSize += length;
      }
    }

    /**
     * The array is kept without a copy and becomes the last chunk, so the next write uses its
     * spare space after size.
     */
    public void appendChunk(byte[] data, int size)
    {
      synchronized(chunks) {
        if(size < 0 || size > data.length) {
          throw new IndexOutOfBoundsException();
        }
        if(size == 0)
          return;

        Chunk appended = new Chunk(data, size);
        chunks.add(appended);
        totalSize += size;
      }
    }

    public void close() throws IOException
    {
    }

    public ByteBuffer getBuffer() { return ByteBuffer.this; }
  }

  private static final class Chunk
  {
    public byte[] data;
    public int used;

    public Chunk(byte[] data)
    {
      this.data = data;
    }

    public Chunk(byte[] data, int used)
    {
      this.data = data;
      this.used = used;
    }
  }
}
