package com.garrelio.exchange.ws;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.attachment.ExchangeFileAttachment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A [t:FileAttachment] element object.
 */
final class FileAttachment extends AttachmentBase<FileAttachmentData> implements ExchangeFileAttachment {

   FileAttachment(ImplExchange exService, FileAttachmentData data, boolean loaded, ExchangeItemBase parentItem) {
      super(exService, data, loaded, parentItem);
   }

   /**
    * Returns an empty array when there is no content, and null when reading fails.
    */
   public byte[] getContent() throws ExchangeServiceException {
      try {
         // Make an input stream
         InputStream in = getContentAsStream();
         // Read the stream into a byte array
         ByteArrayOutputStream bout = new ByteArrayOutputStream();
         if (in != null) {
            copyStream(in, bout);
            // The input stream is closed only on success; an IOException skips the close.
            in.close();
         }
         bout.close();
         return bout.toByteArray();
      } catch (IOException e) {
         // The content could not be read
      }
      return null;
   }

   /**
    * Loads the attachment data first, so each call may hit the server.
    */
   public InputStream getContentAsStream() throws ExchangeServiceException {
      // Always load the file data first
      load();
      // And use the file data to return a stream
      return (attachment.getContent() == null ? null : attachment.getContent().openStream());
   }

   @Override
   public void writeTo(OutputStream stream) throws ExchangeServiceException, IOException {
      // Try writing the content to the passed stream, reading it in first.
      InputStream in = getContentAsStream();
      // The caller's stream is left open.
      if (in != null) {
         try {
            copyStream(in, stream);
         } finally {
            in.close();
         }
      }
   }
   
   private static void copyStream(InputStream in, OutputStream out)
         throws IOException {
      
      byte[] buffer = new byte[1024];
      while (true) {
         int bytesRead = in.read(buffer);
         // A negative read count marks the end of the stream; a zero count just loops again.
         if (bytesRead < 0) {
            break;
         }
         if (bytesRead > 0) {
            out.write(buffer, 0, bytesRead);
         }
      }
   }
}
