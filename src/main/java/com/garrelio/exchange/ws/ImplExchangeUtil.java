package com.garrelio.exchange.ws;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.item.ExchangeItem;
import com.garrelio.xml.IXMLElement;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Utility class for working fast with Web Service API internals 
 */
public final class ImplExchangeUtil {

    /**
     * Hidden constructor to prevent creating instances of this class.
     */
    private ImplExchangeUtil() {
        // this only contains static methods
    }

    /**
     * Returns property value from exchange object. If the path is given, search
     * for the first property tag of from path segments and return its value.
     * For example a person name exists in properties as following:
     * <pre>
     * {@code
     * <person>
     *     <name>value</name>
     *     <name1 attribute="value" />
     * </person>
     * }</pre>
     * and we want to get value inside &lt;name&gt; or value of attribute of &lt;name1&gt;
     * ({@code <name attr="value">}).
     * 
     * @param item
     *            Exchange object
     * @param path
     *            Path of the property as a sequence of inner XML tags, that
     *            must be {@code requested} and actual {@code value} of found
     *            name tag or value of the attribute. For example if we want
     *            value of &lt;a&gt;&lt;b&gt;...&lt;/b&gt;&lt;/a&gt; we must
     *            call {@code findProperty(item, "a", "b")}
     */
    public static String findProperty(ExchangeItem item, String... path) throws ExchangeServiceException {
        // With no path segments there is nothing to search for.
        if (path == null || path.length == 0) {
            // cannot specify null path
            return null;
        }
        return findPropertyInItem(item, 0, path);
    }

    private static String findPropertyInItem(ExchangeItem item, int index, String... path)
            throws ExchangeServiceException {
        // Only items backed by ExchangeItemBase with an XML element can be searched; anything else
        // gives null.
        if (item instanceof ExchangeItemBase == false) {
            return null;
        }
        ExchangeItemBase itemBase = (ExchangeItemBase) item;
        XmlItem xmlItem = itemBase.getData();
        if (xmlItem == null) {
            return null;
        }
        IXMLElement element = xmlItem.getElement();
        if (element == null) {
            return null;
        }
        return findPropertyInElement(element, index, path);
    }

    /**
     * Depth-first search. It first follows the first child matching the current segment, then
     * tries each child at the same segment index. For the path ("a","b"), on reaching a it returns
     * a's attribute b if present, otherwise descends to find a child b and returns its content.
     */
    private static String findPropertyInElement(IXMLElement element, int index, String... path) {
        if (index >= path.length) {
            return null;
        }
        IXMLElement child = element.getFirstChildNamedWithoutNamespace(path[index]);
        if (child != null) {
            // On the second-to-last segment, an attribute named by the last segment wins over a
            // child tag of that name.
            if (index + 1 == path.length - 1) {
                // we are on tag before last, return attribute if exists
                String attr = child.getAttribute(path[index + 1], null);
                if (attr != null) {
                    return attr;
                }
            }
            if (index == path.length - 1) {
                // we are on last tag, return its content
                return child.convertContentToString();
            }
            // continue below the matched tag with the next path segment
            String text = findPropertyInElement(child, index + 1, path);
            if (text != null) {
                // found in child, return it
                return text;
            }
        }
        // search in the children of the current element
        Vector children = element.getChildren();
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                IXMLElement ele = (IXMLElement) children.get(i);
                if (ele != null) {
                    String text = findPropertyInElement(ele, index, path);
                    if (text != null) {
                        // found in some other element, return it
                        return text;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Stores the data from Exchange server response content to a buffer
     * ({@link ByteBuffer}) for fast reading later.
     * 
     * @param in
     *            Stream to read content from
     * @param size
     *            Estimated size of the content (if negative or 0 a default
     *            initial size is used)
     * @return Buffer containing the given stream data
     */
    public static Object storeToCache(InputStream in, int size) throws IOException {
        // A stream that already reads from a buffer returns that buffer directly, with no copy.
        if (in instanceof ByteBuffer.BufferInputStream) {
            return ((ByteBuffer.BufferInputStream) in).getBuffer();
        }
        // A size of zero or below falls back to an initial capacity of 256, so the hint affects
        // only the starting allocation.
        int initialSize = size > 0 ? size : 256;
        ByteBuffer buffer = new ByteBuffer(initialSize);
        buffer.readFrom(in);
        return buffer;
    }

    /**
     * Method for writing cached data ({@link ByteBuffer}) to
     * output stream. The stream may be a buffer also and it can use the same
     * buffer.
     *
     * @param cache
     *            Cached data stored as {@link ByteBuffer}
     * @param out
     *            Output stream
     * @param contentLengthHint
     *            Content size. If negative or 0, the whole content is copied.
     */
    public static void writeFromCache(Object cache, OutputStream out, int contentLengthHint) throws IOException {
        // A hint of zero or below means no limit, so the whole content is written.
        int len = contentLengthHint > 0 ? contentLengthHint : Integer.MAX_VALUE;
        // When the target is a buffer stream, the cached buffer is handed to that stream's cache
        // and the length is not applied.
        if (out instanceof ByteBuffer.BufferOutputStream) {
            ByteBuffer.BufferOutputStream buffer = (ByteBuffer.BufferOutputStream) out;
            buffer.getBuffer().appendBuffer((ByteBuffer) cache);
        } else {
            ((ByteBuffer) cache).writeTo(out, len);
        }
    }

    /**
     * Creates an input stream from cached data ({@link ByteBuffer}).
     * 
     * @param cache
     *            Cached data which were stored on cache by
     *            storeToCache(InputStream, int) method.
     * @return Input stream
     */
    public static InputStream readFromCache(Object cache) throws IOException {
        return ((ByteBuffer) cache).newInputStream();
    }

    /**
     * Counts the cache size
     * @param cache Cache object returned by {@link #storeToCache(InputStream, int)}
     */
    public static int readCacheSize(Object cache) {
        return ((ByteBuffer) cache).size();
    }
}
