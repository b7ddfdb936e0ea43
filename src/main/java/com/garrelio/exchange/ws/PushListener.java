/*
 * Runs a small HTTP server for push notifications: a server thread accepts connections on the
 * configured port, optionally over TLS, and hands each socket to a pooled worker thread. Each
 * worker reads one POST request, passes its text to the ClientRequestHandler and writes the
 * returned XML back as an HTTP/1.0 reply before closing the socket. Idle workers sit in the shared
 * workers list, which the server thread pops from and workers push themselves back onto under its
 * lock. stop() does nothing until start() has succeeded, and I/O failures go to lastError and the
 * registered listeners.
 */
package com.garrelio.exchange.ws;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import javax.net.ServerSocketFactory;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

/**
 * This class is responsible for handling the multiple client requests to the
 * server.
 */
class PushListener {

   /* package */interface ClientRequestHandler {
      /**
       * Handle the client's XML request and return the resulting XML reply.
       */
      public String handleRequest(String xmlRequest);
   }

   /* package */interface IOExceptionListener {
      /**
       * Receives accept and connection failures raised in the server and worker threads, so
       * implementations run on those threads.
       */
      public abstract void onIOException(IOException e);
   }

   /**
    * Worker who is responsible of handling client requests.
    */
   /* package */class Worker extends InterruptibleThread {
      /**
       * Set by the server thread and cleared by this worker after each connection; volatile so the
       * waiting worker sees the assignment.
       */
      private volatile Socket socket;
      /**
       * Monitor used only to park the worker until assignSocket hands it a socket.
       */
      private Object lock = new Object();

      public Worker() {
         socket = null;
         // Daemon so idle pooled workers never keep the JVM alive.
         setDaemon(true);
      }

      public void assignSocket(Socket s) {
         // The socket is stored before notifying, and doWork rechecks it in a loop, so a notify
         // that arrives before the worker starts waiting is not lost.
         socket = s;
         synchronized (lock) {
            lock.notifyAll(); // Tell ourself to handle the socket.
         }
      }

      @Override
      public void doWork() throws InterruptedException {
         // Serves one connection per pass, then either returns this worker to the idle pool or
         // ends the thread.
         for (;;) {
            // Test interruption.
            if (isInterrupted())
               break;

            // Wait for a connection to handle.
            synchronized (lock) {
               while (socket == null) {
                  lock.wait();
               }
            }

            try {
               handleConnection();
            } catch (InterruptedIOException e) {
               try {
                  onInterrupted();
               } catch (Throwable t) {
               }
               // The interrupt flag is restored so the interrupted state survives the catch before
               // the loop exits.
               Thread.currentThread().interrupt();
               break;
            } catch (IOException e) {
               // Other I/O failures are reported but keep the worker alive for reuse.
               fireIOException(e);
            } finally {
               // Cleared in every case so the next pass waits for a fresh assignment.
               socket = null;
            }

            synchronized (workers) {
               // At most maxIdleWorkers (10) idle workers are kept; with 10 already pooled, an
               // eleventh finishing worker ends its thread instead of rejoining.
               if (workers.size() < maxIdleWorkers) {
                  workers.add(this);
               } else {
                  break;
               }
            }

         }
      }

      // Handle the connection until its finished.
      private void handleConnection() throws IOException {
         BufferedInputStream in = new BufferedInputStream(socket
               .getInputStream());
         PrintStream out = new PrintStream(socket.getOutputStream());
         // Reads block at most soTimeout (5000 ms); a timeout makes readHttpRequest return false,
         // so nothing is sent.
         socket.setSoTimeout(soTimeout);
         socket.setTcpNoDelay(true);
         try {
            String request = readRequest(in);
            if (request != null) {
               String result = null;
               try {
                  // Any exception from the handler leaves result null, so the client gets no reply
                  // and the socket is simply closed.
                  result = handler.handleRequest(request);
               } catch (Throwable e) {
               }
               if (result != null) {
                  // Content-Length must count UTF-8 bytes, not characters, so it is taken from the
                  // encoded body.
                  byte[] body = result.getBytes("UTF-8");
                  out.print("HTTP/1.0 200 OK\r\n" +
                        "Content-Type: text/xml; charset=utf-8\r\n" +
                        "Content-Length: " + body.length + "\r\n" +
                        "Connection: Close\r\n" +
                        "\r\n");
                  out.flush();
                  out.write(body);
                  out.flush();
               }
            }
         } finally {
            // Closed whatever happens, which matches the Connection: Close header sent with
            // replies.
            socket.close();
         }
      }
   }

   class ServerThread extends InterruptibleThread {
      private ServerSocket serverSocket;
      private boolean listening = false;

      public ServerThread() throws IOException {
         super();
         if (bindAddress == null) {
            // Binding happens in this constructor, so a port already in use throws from new
            // ServerThread() and therefore straight out of start().
            serverSocket = useSsl ? SSLServerSocketFactory.getDefault()
                  .createServerSocket(port) : ServerSocketFactory.getDefault()
                  .createServerSocket(port);
         } else {
            serverSocket = useSsl ? SSLServerSocketFactory.getDefault()
                  .createServerSocket(port, 0, bindAddress) : ServerSocketFactory
                  .getDefault().createServerSocket(port, 0, bindAddress);
         }
         // Optionally restrict the SSL socket to strong, authenticated cipher suites.
         if (weakCipherSuites && serverSocket instanceof SSLServerSocket) {
            // These two suites replace the socket's default enabled set completely.
            String[] support = { "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256", "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256" };
            ((SSLServerSocket) serverSocket).setEnabledCipherSuites(support);
         }
         setDaemon(true);
      }

      public boolean isListening() {
         return listening;
      }

      @Override
      public void doWork() throws InterruptedException {
         for (;;) {
            // Test interruption.
            if (isInterrupted())
               break;

            try {
               // Now wait for a client request to come.
               listening = true;
               Socket clientSocket = serverSocket.accept();
               if (clientSocket != null) {
                  // Assign a worker to serve the requests clients.
                  Worker worker = null;
                  boolean firstUse = false;
                  synchronized (workers) {
                     // The pool works as a stack: the most recently returned worker is reused, and
                     // a new one is made only when none is idle.
                     if (workers.isEmpty()) {
                        worker = new Worker();
                        firstUse = true;
                     } else {
                        int n = workers.size() - 1;
                        worker = workers.get(n);
                        workers.remove(n);
                     }
                  }
                  if (worker != null) {
                     // The socket is assigned before start so a new worker finds it on its first
                     // pass without waiting.
                     worker.assignSocket(clientSocket);
                     if (firstUse)
                        worker.start();
                  }
               }
            } catch (InterruptedIOException e) {
               try {
                  onInterrupted();
               } catch (Throwable t) {
               }
               Thread.currentThread().interrupt();
               break;
            } catch (IOException e) {
               // stop() closes the server socket to unblock accept, which shows up here as an
               // IOException; the interrupt set just before tells this case apart.
               if (isInterrupted())
                  break;
               fireIOException(e);
               // While start() is still waiting, running is false, so an accept failure in that
               // window ends the thread and start() rethrows it through lastError.
               if (!running)
                  break;
            }
         }
      }
   }

   private int soTimeout = 5000;
   /**
    * Extra workers created under load end once the idle pool already holds this many.
    */
   private int maxIdleWorkers = 10;

   private ArrayList<IOExceptionListener> listeners = new ArrayList<IOExceptionListener>();
   private ArrayList<Worker> workers = new ArrayList<Worker>();
   private ServerThread serverThread;
   private ClientRequestHandler handler;
   /**
    * Becomes true only after start() finds no error, and guards start and stop against repeated
    * calls.
    */
   private boolean running = false;

   // Server listening parameters.
   private int port = 8080;
   private InetAddress bindAddress = null;
   private boolean useSsl = true;
   private boolean weakCipherSuites = false;

   /**
    * Last I/O failure from either thread; start() clears it, waits, and throws it if it has been
    * set.
    */
   private IOException lastError = null;

   /**
    * Constructor.
    */
   public PushListener(ClientRequestHandler requestHandler) {
      super();
      handler = requestHandler;
   }

   public void setPort(int value) {
      port = value;
   }

   public void setUseSsl(boolean value) {
      useSsl = value;
   }

   public void setBindAddress(InetAddress value) {
      bindAddress = value;
   }

   public void setWeakCipherSuites(boolean value) {
      weakCipherSuites = value;
   }

   private void fireIOException(IOException ioe) {
      // The error is recorded before listeners run, and a listener that throws skips the rest
      // because the catch wraps the whole loop.
      lastError = ioe;
      try {
         for (IOExceptionListener listener : listeners) {
            listener.onIOException(ioe);
         }
      } catch (Throwable t) {
      }
   }

   /**
    * Start the server.
    */
   public void start() throws IOException {
      if (!running) {
         // Wait for the server thread to acquire the listening port.
         lastError = null;
         serverThread = new ServerThread();
         serverThread.start();
         try {
            // Polls every 100 ms until the server thread is about to accept, then waits another
            // 500 ms so early accept failures can reach lastError.
            while (!serverThread.isListening()) {
               Thread.sleep(100);
            }
            // Wait half a second.
            Thread.sleep(500);
         } catch (InterruptedException e) {
         }
         // See if there was an exception.
         if (lastError != null) {
            IOException e = lastError;
            lastError = null;
            throw e;
         }
         // Else all is well.
         running = true;
      }
   }

   /**
    * Stop the server.
    */
   public void stop() {
      if (!running)
         return;

      running = false;
      lastError = null;

      // First stop the server thread.
      if (serverThread != null) {
         // We cannot wait for the server thread to interrupt.
         // Because the accept() call cannot be interrupted.
         serverThread.interrupt();
         // We have to therefore close the server socket.
         try {
            if (serverThread.serverSocket != null)
               serverThread.serverSocket.close();
         } catch (Throwable t) {
         }
         // Then wait for it to finish.
         try {
            // Waits at most 4 seconds; the reference is dropped either way.
            serverThread.join(4000);
         } catch (InterruptedException e) {
         }
      }
      serverThread = null;

      // Next stop the idle workers.
      ArrayList<Worker> workersClone;
      synchronized (workers) {
         // Copied under the lock so interrupts and joins run without holding it, since workers
         // finishing a connection need that lock to rejoin the pool.
         workersClone = (ArrayList<Worker>) workers.clone();
      }
      for (Worker worker : workersClone) {
         if (worker != null) {
            // Only idle workers are in the list; interrupting one wakes it from wait() and ends
            // its thread, while workers busy with a connection are left running.
            worker.interrupt();
         }
      }
      for (Worker worker : workersClone) {
         if (worker != null) {
            try {
               // Each join waits up to 4 seconds per worker.
               worker.join(4000);
            } catch (InterruptedException e) {
            }
         }
      }
      synchronized (workers) {
         workers.clear();
      }
   }

   // Read the request from the stream.
   private static boolean readHttpRequest(Reader in, StringWriter sw)
         throws IOException {
      // Collects characters into sw until a full request is seen; it returns true when complete,
      // and false on end of stream, a non-POST start, a bad Content-Length or a read timeout.
      boolean isPost = false;
      int length = -1;
      int xmlStart = -1;
      try {
         // Reads up to 1024 characters per pass; every check below rescans the whole buffer
         // gathered so far.
         for (char[] buf = new char[1024];;) {
            int nread = in.read(buf);
            if (nread < 0) {
               return false;
            }
            if (nread > 0) {
               sw.write(buf, 0, nread);
               StringBuffer sb = sw.getBuffer();
               // Decided once five characters have arrived: anything not starting with "POST " is
               // rejected at once.
               if (isPost == false && sb.length() >= "POST ".length()) {
                  if (sb.substring(0, 5).equals("POST ")) {
                     isPost = true;
                  } else {
                     return false;
                  }
               }
               if (length < 0) {
                  // The header match is case-sensitive and must begin a line; the value runs to
                  // the next newline, so "Content-Length: 120\r\n" gives 120 after trimming, while
                  // zero, negative or non-numeric values reject the request.
                  int i = sb.indexOf("\nContent-Length:");
                  if (i > 0) {
                     i += "\nContent-Length:".length();
                     int j = sb.indexOf("\n", i);
                     if (j > 0) {
                        String s = sb.substring(i, j).trim();
                        try {
                           length = Integer.parseInt(s);
                           if (length <= 0)
                              return false;
                        } catch (NumberFormatException nfe) {
                           return false;
                        }
                     }
                  }
               }
               if (length > 0 && xmlStart < 0) {
                  // The body starts after the first blank line, tried as \n\n and then \r\n\r\n,
                  // or else at an "<?xml " declaration; a \r\n\r\n found at index 80 gives
                  // xmlStart 84.
                  int x = sb.indexOf("\n\n");
                  if (x < 0) {
                     x = sb.indexOf("\r\n\r\n");
                     if (x < 0) {
                        x = sb.indexOf("<?xml ");
                     } else {
                        x += 4;
                     }
                  } else {
                     x += 2;
                  }
                  if (x > 0)
                     xmlStart = x;
               }
               if (length > 0) {
                  if (xmlStart > 0) {
                     // With xmlStart 84 and length 120, the request is complete once 204 decoded
                     // characters are buffered.
                     if (sb.length() >= xmlStart + length) {
                        return true;
                     }
                  }
               }
               // Whether or not a length was found, the closing SOAP envelope tag also ends the
               // read.
               if (sb.indexOf("</soap:Envelope>") > 0) {
                  return true;
               }
            }
         }
      } catch (SocketTimeoutException ste) {
      }
      // A read timeout lands here and counts as an incomplete request.
      return false;
   }

   private static String readRequest(InputStream in) throws IOException {
      StringWriter sw = new StringWriter();
      // Bytes are decoded with the platform default charset; null tells the worker to send no
      // reply.
      if (!readHttpRequest(new InputStreamReader(in), sw)) {
         return null;
      }
      return sw.getBuffer().toString();
   }
}
