package com.garrelio.exchange.attachment;

/**
 * Name and content descriptors of an attachment.
 */
public class AttachmentInfo {

	private final String mName;
	private final String mContentId;
	private final String mContentType;
	private final String mContentLocation;

	/**
	 * Creates the info for an attachment with only a name.
	 * @param name Attachment name
	 */
	public AttachmentInfo(String name) {
		this(name, null, null, null);
	}

	/**
	 * Creates the info for an attachment.
	 * @param name Attachment name
	 * @param contentId Content id
	 * @param contentType MIME content type
	 * @param contentLocation Content location
	 */
	public AttachmentInfo(String name, String contentId, String contentType, String contentLocation) {
		mName = name;
		mContentId = contentId;
		mContentType = contentType;
		mContentLocation = contentLocation;
	}

	/** Gets the name. */
	public String getName() {
		return mName;
	}

	/** Gets the content id. */
	public String getContentId() {
		return mContentId;
	}

	/** Gets the content type. */
	public String getContentType() {
		return mContentType;
	}

	/** Gets the content location. */
	public String getContentLocation() {
		return mContentLocation;
	}
}
