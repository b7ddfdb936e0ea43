/*
 * Gives client code access to a mailbox through Exchange Web Services. Each operation builds a
 * request object, sends it through the connection held by the NotificationSubscriber, and turns
 * the reply into folder, item, attachment, mailbox or settings objects. Most replies first go
 * through readResponseChecked, which requires exactly one response message and turns any
 * non-success code into an ExchangeServiceException. A type-specific reader then checks the
 * message class and how many folders, items or attachments it holds. Instances made by
 * createImpersonation share one NotificationSubscriber, so connection settings, server version and
 * subscriptions are common to them, while the time zone, cached inbox id and impersonation belong
 * to each instance.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.Exchange;
import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.calendar.DayOfWeek;
import com.garrelio.exchange.calendar.UsersAvailability;
import com.garrelio.exchange.folder.ExchangeFolder;
import com.garrelio.exchange.folder.ExchangeFolderField;
import com.garrelio.exchange.folder.ExchangeFolderListener;
import com.garrelio.exchange.folder.FolderType;
import com.garrelio.exchange.item.ExchangeItem;
import com.garrelio.exchange.item.ExchangeItemField;
import com.garrelio.exchange.item.ExchangeItemListener;
import com.garrelio.exchange.item.ItemsCollection;
import com.garrelio.exchange.mail.ExchangeMailbox;
import com.garrelio.exchange.oof.OutOfOfficeSettings;
import com.garrelio.exchange.util.ExchangeAlternateId;
import com.garrelio.exchange.util.ExchangeAlternatePublicFolderId;
import com.garrelio.exchange.util.ExchangeAlternatePublicFolderItemId;
import com.garrelio.exchange.util.ExchangeId;
import com.garrelio.exchange.util.ExchangeIdFormat;
import com.garrelio.exchange.util.ExchangeNewMailListener;
import com.garrelio.exchange.util.ExchangeNotificationErrorListener;
import com.garrelio.exchange.util.ExchangeNotificationHandler;
import com.garrelio.exchange.util.ExchangeNotificationWatermark;
import com.garrelio.exchange.util.ExchangeResponseCode;
import com.garrelio.exchange.util.ExchangeServiceClient;
import com.garrelio.xml.IXMLElement;
import com.garrelio.xml.XMLElement;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Each request sent to the connection passes this instance as its CallerContext, so every call
 * carries the state of the instance that made it.
 */
public final class ImplExchange implements CallerContext
{
	/**
	 * Turns an item field into the path used in update requests: dictionary-indexed fields get an
	 * IndexedFieldUri and other fields a plain FieldUri. A null field or an exception field yields
	 * null, and addUpdateField then leaves it out of the change list.
	 */
	static FieldPath wrapField(ExchangeItemField field)
	{
		if (field == null) return null;

		AbstractElement fieldInstance = null;
		if (!field.isExceptionField()) {
			if (field.getDictionaryIndex() != null) {
				fieldInstance = new IndexedFieldUri(field);
			} else {
				fieldInstance = new FieldUri(field);
			}
		}

		if (fieldInstance != null)
			return new FieldPath(fieldInstance);
		else
			return null;
	}

	/**
	 * Owns the connection, the client and the notification subscriptions; every instance made by
	 * createImpersonation shares it with its source instance.
	 */
	private NotificationSubscriber mService;
	/**
	 * Stays null for instances built by the public constructors; only the private constructor,
	 * reached through createImpersonation, sets it.
	 */
	private EwsExchangeImpersonation mImpersonation;
	/**
	 * Inbox folder id cached by getInboxFolderId on first use and never cleared afterwards.
	 */
	private String mInbox;
	/**
	 * Takes the JVM default when the instance is built; createImpersonation does not copy it, so
	 * an impersonated instance starts again from the default.
	 */
	private TimeZone mTimeZone = TimeZone.getDefault();

	/**
	 * Each public constructor builds its own NotificationSubscriber from the arguments; the
	 * overloads differ only in whether a domain, an SSL flag or an endpoint URL is passed on.
	 */
	public ImplExchange(String addrServer, String username, String password) throws ExchangeServiceException
	{
		mService = new NotificationSubscriber(addrServer, username, password);
	}

	public ImplExchange(String addrServer, String username, String password, boolean useSsl)
    throws ExchangeServiceException
    {
		mService = new NotificationSubscriber(addrServer, username, password, useSsl);
    }

	public ImplExchange(String addrServer, String username, String password, String domain)
	throws ExchangeServiceException
	{
		mService = new NotificationSubscriber(addrServer, username, password, domain);
	}

	public ImplExchange(String addrServer, String username, String password, String domain, boolean useSsl)
	throws ExchangeServiceException
	{
		mService = new NotificationSubscriber(addrServer, username, password, domain, useSsl);
	}
	
	public ImplExchange(String addrServer, String username, String password, String domain, String endpointUrl)
	throws ExchangeServiceException
	{
		mService = new NotificationSubscriber(addrServer, username, password, domain, endpointUrl);
	}

	/**
	 * Reached only from createImpersonation, so the subscriber and its connection are reused
	 * rather than opened again.
	 */
	private ImplExchange(NotificationSubscriber service, EwsExchangeImpersonation impersonation)
	{
		mService = service;
		mImpersonation = impersonation;
	}

	public EwsExchangeImpersonation getImpersonation()
	{
		return mImpersonation;
	}

	public TimeZone getTimeZone()
	{
		return mTimeZone;
	}
	public synchronized void setTimeZone(TimeZone tz)
	{
		mTimeZone = tz;
	}

	/**
	 * The version is stored on the shared connection, so it also applies to every impersonated
	 * instance built on the same subscriber.
	 */
	public void setRequestServerVersion(String serverVersion)
	{
		mService.getConnection().setVersion(serverVersion);
	}

	/**
	 * Maps the stored version string to the ExchangeVersion constant of the same name; no stored
	 * version, or a string that names no constant, gives null.
	 */
	public NotificationSubscriber.ExchangeVersion getRequestServerVersion()
	{
	    String s = mService.getConnection().getVersion();
	    if (s != null) {
	        // valueOf throws IllegalArgumentException for an unknown name; the empty catch turns
	        // that into the null return below.
	        try {
	            return NotificationSubscriber.ExchangeVersion.valueOf(s);
	        }
	        catch(Exception e){
	        }
	    }
	    return null;
	}

	/**
	 * Not-found codes count as errors here; callers that must accept a missing folder or item use
	 * readResponseChecked with allowNotFound set.
	 */
	static ResponseMessage readResponse(ResponseBatch response)
	throws ExchangeServiceException
	{
		return readResponseChecked(response, false);
	}

	/**
	 * Returns the single NoError response message, returns null for a not-found code when
	 * allowNotFound is set, and otherwise throws with the code, the server text and the raw reply.
	 */
	private static ResponseMessage readResponseChecked(ResponseBatch response, boolean allowNotFound)
	throws ExchangeServiceException
	{
		if (response == null) throw new ExchangeServiceException("Unexpected response received");
		
		ResponseMessages allMessages = response.getResponseMessages();
		// A batch holding zero or more than one message is rejected, because every caller here
		// sends a request about a single object.
		if (allMessages == null || allMessages.getResponseCount() != 1) throw new ExchangeServiceException("Unexpected response received", response.getRawResponse());

		ResponseMessage result = allMessages.getResponse(0);
		if (result == null) throw new ExchangeServiceException("Unexpected response received", response.getRawResponse());
		
		ExchangeResponseCode responseCode = result.getResponseCode();
		// A null response code never counts as success; it falls through to the exception below
		// with an empty code prefix.
		if (responseCode != null && responseCode == ExchangeResponseCode.NoError) {
			return result;
		}

		// Collects the names of the invalid properties reported by the server
		StringBuilder fieldNames = new StringBuilder();
		if (responseCode != null) {
			try{
				// Only the not-found and invalid-property codes get special handling; every other
				// code goes straight to the exception.
				switch (responseCode) {
					case ErrorItemNotFound:
					case ErrorFolderNotFound:
						// Without allowNotFound a not-found code breaks out and is thrown like any
						// other error.
						if (allowNotFound) return null;
						break;
					case ErrorInvalidProperty:
						// For an invalid property, the FieldURI children of the message XML in the
						// EWS types namespace name the rejected fields.
						IXMLElement xml = result.getMessageXml();
						if (xml != null) {
							Vector<?> params = xml.getChildrenNamed("FieldURI", "http://schemas.microsoft.com/exchange/services/2006/types");
							if (params != null && params.size() > 0) {
								for (int i = 0; i < params.size(); ++i) {
									Object oparam = params.get(i);
									if (oparam != null && oparam instanceof IXMLElement) {
										IXMLElement param = (IXMLElement)oparam;
										String field = param.getAttribute("FieldURI", null);
										// Blank attributes are skipped. Example: children with
										// FieldURI values A and B give the suffix " (A, B)", and a
										// single child A gives " (A)".
										if (field != null && field.trim().length() > 0) {
											if (fieldNames.length() > 0) {
												fieldNames.append(", ");
											} else {
												fieldNames.append(" (");
											}
											fieldNames.append(field.trim());
										}
									}
								}
								if (fieldNames.length() > 0) fieldNames.append(")");
							}
						}
						break;
				}
			}catch(Throwable e){
			}
		}

		// Example: code ErrorInvalidProperty with server text T and fields A and B gives
		// "ErrorInvalidProperty: T (A, B)"; with a null code only the text and suffix remain.
		String message = (responseCode == null) ? "" : responseCode.toString() + ": ";
		message += result.getMessageText();
		if (fieldNames != null && fieldNames.length() > 0) message += fieldNames;
		throw new ExchangeServiceException(message, responseCode, response.getRawResponse());
	}

	/**
	 * Not-found is an error here, so the result is never null.
	 */
	private FolderData readSingleResult(ResponseBatch response)
	throws ExchangeServiceException
	{
		return readSingleResultChecked(response, false);
	}

	/**
	 * Expects exactly one folder in a FoldersResponse. A not-found result comes back as null
	 * only when allowNotFound was passed.
	 */
	private FolderData readSingleResultChecked(ResponseBatch response, boolean allowNotFound)
	throws ExchangeServiceException
	{
		ResponseMessage rmessage = readResponseChecked(response, allowNotFound);
		// Null comes only from a not-found code accepted through allowNotFound.
		if (rmessage == null) return null;
		if (!(rmessage instanceof FoldersResponse)) throw new ExchangeServiceException("Unexpected response received", response.getRawResponse());

		FolderArray allFolders = ((FoldersResponse)rmessage).getFolders();
		// A reply with zero folders or more than one is as unexpected as a wrong message type.
		if (allFolders == null || allFolders.getFolders() == null || allFolders.getFolders().size() != 1) throw new ExchangeServiceException("Unexpected response received", response.getRawResponse());
		return allFolders.getFolders().get(0);
	}

	/**
	 * Used where only success matters; the response message is read and discarded.
	 */
	private void checkResponse(ResponseBatch response)
	throws ExchangeServiceException
	{
		readResponseChecked(response, false);
	}

	/**
	 * Returns a new instance on the same subscriber. Its impersonation is null only when all three
	 * values are null or empty; otherwise all three are passed on as given, including any empty
	 * ones.
	 */
	public ImplExchange createImpersonation(String principalName, String sid, String primarySmtpAddress)
	{
		EwsExchangeImpersonation imp = null;
		if (principalName == null || principalName.length() == 0) {
			if (sid == null || sid.length() == 0) {
				if (primarySmtpAddress == null || primarySmtpAddress.length() == 0) {
				} else {
					imp = new EwsExchangeImpersonation(principalName, sid, primarySmtpAddress);
				}
			} else {
				imp = new EwsExchangeImpersonation(principalName, sid, primarySmtpAddress);
			}
		} else {
			imp = new EwsExchangeImpersonation(principalName, sid, primarySmtpAddress);
		}
		return new ImplExchange(mService, imp);
	}

	/**
	 * Goes through fetchFolderRef, which accepts not-found, so a well-known folder the server
	 * cannot find comes back as null rather than throwing.
	 */
	public ExchangeFolder getFolder(FolderType folderType)
	throws ExchangeServiceException
	{
		GetFolderRequest fr = new GetFolderRequest(BaseShapeEnum.AllProperties, folderType);
		return fetchFolderRef(fr);
	}
	
	/**
	 * Same as the overload above, but the well-known folder is looked up in the mailbox of
	 * userEmail.
	 */
	public ExchangeFolder getFolder(FolderType folderType, String userEmail)
	throws ExchangeServiceException
	{
		GetFolderRequest fr = new GetFolderRequest(BaseShapeEnum.AllProperties, new DistinguishedFolderId(folderType, userEmail));
		return fetchFolderRef(fr);
	}

	/**
	 * Not-found throws here, unlike the public getFolder overload with the flag set.
	 */
	ExchangeFolder getFolderById(String id)
	throws ExchangeServiceException
	{
		return getFolder(id, false);
	}

	public ExchangeFolder getFolder(String id, boolean allowNotFound)
	throws ExchangeServiceException
	{
		return getFolderRefChecked(id, allowNotFound);
	}

	/**
	 * Asks for the Default shape instead of AllProperties; a not-found reply throws.
	 */
	ExchangeFolder getFolderDefault(String id)
	throws ExchangeServiceException
	{
		return getFolderRefDefault(id);
	}

	ExchangeFolderImpl getFolderRef(String id)
	throws ExchangeServiceException
	{
		return getFolderRefChecked(id, false);
	}
	
	ExchangeFolderImpl getFolderRefChecked(String id, boolean allowNotFound)
	throws ExchangeServiceException
	{
		// Requests every property of the folder by its id; allowNotFound decides whether a missing
		// folder gives null or an exception.
		GetFolderRequest fr = new GetFolderRequest(BaseShapeEnum.AllProperties, new FolderId(id));
		return fetchFolderRefChecked(fr, allowNotFound);
	}
	
	ExchangeFolderImpl getFolderRefDefault(String id)
	throws ExchangeServiceException
	{
		GetFolderRequest fr = new GetFolderRequest(BaseShapeEnum.Default, new FolderId(id));
		return fetchFolderRefUnchecked(fr);
	}

	private ExchangeFolderImpl fetchFolderRef(GetFolderRequest request)
	throws ExchangeServiceException
	{
		return fetchFolderRefChecked(request, true);
	}
	
	/**
	 * Wraps the one folder in the reply with both trailing flags true; the Default-shape path
	 * passes true, false, and copy, move, create and update pass false, false.
	 */
	private ExchangeFolderImpl fetchFolderRefChecked(GetFolderRequest request, boolean allowNotFound)
	throws ExchangeServiceException
	{
		ResponseBatch response = mService.getConnection().getFolder(this, request);
		FolderData folder = readSingleResultChecked(response, allowNotFound);
		if (folder == null) return null;
		return new ExchangeFolderImpl(this, folder, true, true);
	}
	
	/**
	 * Not-found throws here, so the folder handed to the wrapper is never null.
	 */
	private ExchangeFolderImpl fetchFolderRefUnchecked(GetFolderRequest request)
	throws ExchangeServiceException
	{
		ResponseBatch response = mService.getConnection().getFolder(this, request);
		FolderData folder = readSingleResult(response);
		return new ExchangeFolderImpl(this, folder, true, false);
	}
	
	/**
	 * Sends one copy request for folderId into toFolderId and returns the single folder the server
	 * puts in the reply.
	 */
	ExchangeFolderImpl copyFolder(String toFolderId, FolderId folderId)
	throws ExchangeServiceException
	{
		TargetFolderId parent = new TargetFolderId(new FolderId(toFolderId));
		MoveCopyFolderRequest op = new MoveCopyFolderRequest(parent, folderId);
		return executeCopyFolder(op);
	}
	
	private ExchangeFolderImpl executeCopyFolder(MoveCopyFolderRequest operation)
	throws ExchangeServiceException
	{
		ResponseBatch response = mService.getConnection().copyFolder(this, operation);
		FolderData folder = readSingleResult(response);
		return new ExchangeFolderImpl(this, folder, false, false);
	}

	/**
	 * Same flow as copyFolder with the move operation of the connection; the returned wrapper is
	 * built from the reply, not from the source folder.
	 */
	ExchangeFolderImpl moveFolder(String toFolderId, FolderId folderId)
	throws ExchangeServiceException
	{
		TargetFolderId parent = new TargetFolderId(new FolderId(toFolderId));
		MoveCopyFolderRequest op = new MoveCopyFolderRequest(parent, folderId);
		return executeMoveFolder(op);
	}
	
	private ExchangeFolderImpl executeMoveFolder(MoveCopyFolderRequest operation)
	throws ExchangeServiceException
	{
		ResponseBatch response = mService.getConnection().moveFolder(this, operation);
		FolderData folder = readSingleResult(response);
		return new ExchangeFolderImpl(this, folder, false, false);
	}

	/**
	 * The new folder goes under parentFolderId; the wrapper is built from the folder echoed in the
	 * reply, not from the data passed in.
	 */
	ExchangeFolderImpl createFolder(String parentFolderId, FolderData folder)
	throws ExchangeServiceException
	{
		TargetFolderId parent = new TargetFolderId(new FolderId(parentFolderId));
		CreateFolderRequest cf = new CreateFolderRequest(parent, folder);
		return createFolder(cf);
	}
	
	private ExchangeFolderImpl createFolder(CreateFolderRequest request)
	throws ExchangeServiceException
	{
		ResponseBatch response = mService.getConnection().createFolder(this, request);
		FolderData result = readSingleResult(response);
		return new ExchangeFolderImpl(this, result, false, false);
	}

	/**
	 * Returns true or throws; it never returns false.
	 */
	boolean deleteFolder(DeleteMode deleteMode, FolderId folderId) 
	throws ExchangeServiceException
	{
		DeleteFolderRequest df = new DeleteFolderRequest(deleteMode, folderId);
		return executeDeleteFolder(df);
	}

	private boolean executeDeleteFolder(DeleteFolderRequest request)
	throws ExchangeServiceException
	{
		ResponseBatch response = mService.getConnection().deleteFolder(this, request);
		checkResponse(response);
		return true;
	}

	/**
	 * Only DisplayName is changed, with the value read from the given folder data; any other field
	 * in that data is not sent.
	 */
	ExchangeFolderImpl updateFolderDisplayName(FolderData folder)
	throws ExchangeServiceException
	{
        ExchangeFolderField title = ExchangeFolderField.DisplayName;
		FolderChange setFolder = new FolderChange(
				folder.getFolderId(),
				new SetFolderField(
						new FieldPath(new FieldUri(title)), 
						folder,
						title));
        UpdateFolderRequest ur = new UpdateFolderRequest(setFolder);
		return executeUpdateFolder(ur);
	}
	
	private ExchangeFolderImpl executeUpdateFolder(UpdateFolderRequest request)
	throws ExchangeServiceException
	{
		ResponseBatch response = mService.getConnection().updateFolder(this, request);
		FolderData folder = readSingleResult(response);
		return new ExchangeFolderImpl(this, folder, false, false);
	}

	/**
	 * Reads a FindFolder reply; an empty result gives null rather than an empty list.
	 */
	private List readFolderList(ResponseBatch response)
	throws ExchangeServiceException
	{
		ResponseMessage rmessage = readResponseChecked(response, false);
		if (rmessage == null) return null;
		if (!(rmessage instanceof FindFolderResponseMessage)) throw new ExchangeServiceException("Unexpected response received", response.getRawResponse());

		FolderArray allFolders = ((FindFolderResponseMessage)rmessage).getRootFolder().getFolders();
		if (allFolders == null || allFolders.getFolders() == null || allFolders.getFolders().size() == 0) return null;
		return allFolders.getFolders();
	}

	/**
	 * Lists only the ids of the folders found under id; it returns null, not an empty list, when
	 * there are none.
	 */
	List<String> getFolderIds(String id)
	throws ExchangeServiceException
	{
		FindFolderRequest fr = new FindFolderRequest(BaseShapeEnum.IdOnly, new FolderId(id));
		List allFolders = readFolderList(mService.getConnection().findFolder(this, fr));
		if (allFolders == null || allFolders.size() == 0) return null;
		List<String> result = new ArrayList<String>(allFolders.size());
		for (Object o : allFolders) {
			FolderData folder = (FolderData)o;
			result.add((folder.getFolderId()).getFolderId());
		}
		return result;
	}
	
	/**
	 * Carries one page of FindItem results together with the paging figures the server reported.
	 */
	class FindItemsResult
	{
		/**
		 * Copied from the shape the caller asked for, not read from the reply.
		 */
		public BaseShapeEnum shapeName;
		/**
		 * These three hold -1, false and -1 when the reply carries no paging block, for example
		 * when the request used a calendar view.
		 */
		public int totalCount;
		public boolean includesLastItem;
		public int offset;

		public List<XmlItem> items;

		FindItemsResult(BaseShapeEnum shapeName_, int totalCount_, boolean includesLastItem_, int offset_, List<XmlItem> items_)
		{
			shapeName = shapeName_;
			totalCount = totalCount_;
			includesLastItem = includesLastItem_;
			offset = offset_;
			items = items_;
		}
	}
	
	/**
	 * The returned item list is never null: a missing or empty list is replaced by a new empty
	 * ArrayList.
	 */
	private FindItemsResult readFindItemsResult(ResponseBatch response, BaseShapeEnum defaultItemShape)
	throws ExchangeServiceException
	{
		ResponseMessage rmessage = readResponseChecked(response, false);
		if (!(rmessage instanceof FindItemResponseMessage)) throw new ExchangeServiceException("Unexpected response received", response.getRawResponse());

		ItemArray allItems = ((FindItemResponseMessage)rmessage).getRootFolder().getItems();
		PagingInfo allPaging = ((FindItemResponseMessage)rmessage).getRootFolder().getPaging();
		if (allItems == null) allItems = new ItemArray();
		if (allItems.getItems() == null || allItems.getItems().size() == 0) {
			allItems.setItems(new ArrayList());
		}

		return new FindItemsResult(defaultItemShape, (allPaging == null) ? -1 : allPaging.getTotalItemsInView(), (allPaging == null) ? false : allPaging.isIncludesLastItemInRange(), (allPaging == null) ? -1 : allPaging.getIndexedPagingOffset(), allItems.getItems());
	}

	/**
	 * A non-positive page size is raised to 1. When a calendar view is given, the offset/page-size
	 * base point and the sort order are not sent.
	 */
	FindItemsResult findItems(String folderId, BaseShapeEnum responseShapeName, int offset, int maxEntriesReturned, RestrictionElement restriction, FieldOrderList sortOrder, DateRange calendarView)
	throws ExchangeServiceException
	{
		// Example: a page size of 0 or -5 is sent as 1.
		if (maxEntriesReturned <= 0) maxEntriesReturned = 1;
		
		// The item class is always added to the requested shape, whatever base shape the caller
		// picks.
		ItemResponseShape itemShape = new ItemResponseShape(responseShapeName, new ShapeAdditionalProperties(new FieldUri(ExchangeItemField.item_ItemClass)));

		FindItemRequest fr;
		if (calendarView == null) {
			// Asks for up to maxEntriesReturned items starting at offset; restriction and
			// sortOrder are passed through even when null.
			fr = new FindItemRequest(itemShape, new FolderId(folderId), new IndexedPageItemView(offset, maxEntriesReturned), restriction, sortOrder);
		}
		else {
			fr = new FindItemRequest(itemShape, new FolderId(folderId), calendarView, restriction);
		}
		return readFindItemsResult(mService.getConnection().findItem(this, fr), responseShapeName);
	}
	
	/**
	 * Refetches each given item with AllProperties in one request and returns a list of the same
	 * length with fetched items in the slots whose input had an id. Example: inputs [A with id1, B
	 * without id, null, C with id2] send [id1, id2]; with replies [s1, s2] the result is [s1, B,
	 * null, s2].
	 */
	List<XmlItem> getItemsByList(List<XmlItem> preItems)
	throws ExchangeServiceException
	{
		if (preItems == null) {
			return null;
		}

		List<ItemId> ids = new ArrayList<ItemId>();
		// One slot per input; null marks a slot waiting for a fetched item.
		List items = new ArrayList();

		for (int i = 0; i < preItems.size(); ++i) {
			XmlItem item = preItems.get(i);
			ItemId id = null;
			// Ids come from an EwsItem directly or from the item inside a ResponseItem; any other
			// input type has no id.
			if (item instanceof EwsItem) {
				id = ((EwsItem)item).getItemId();
			} else if (item instanceof ResponseItem) {
				id = ((ResponseItem)item).asItem().getItemId();
			}
			items.add(null);
			if (id != null) {
				ids.add(id);
			} else {
				// NullItem tells a null input apart from a slot still waiting for a fetched item,
				// since both would otherwise be plain null.
				if (item == null) item = NullItem.instance;
				items.set(i, item);
			}
		}
		// All ids go out in one GetItem request, in the same order as the slots that wait for
		// them.
		ItemIdList alIds = new ItemIdList(ids);
		ItemResponseShape itemShape = new ItemResponseShape(BaseShapeEnum.AllProperties, new ShapeAdditionalProperties(new FieldUri(ExchangeItemField.item_ItemClass)));
		GetItemRequest itemsRequest = new GetItemRequest(itemShape, alIds);

		GetItemResponse retval = mService.getConnection().getItem(this, itemsRequest);
		// The server answers each id with a response message of its own, holding that one item.
		ResponseMessages all = retval == null ? null : retval.getResponseMessages();
		// The count of reply messages must equal the count of ids sent, which lets each reply be
		// matched to a waiting slot by position.
		if (all == null || all.getResponseCount() != ids.size()) throw new ExchangeServiceException("Unexpected response received");
		List sourceItems = new ArrayList();
		for (int i = 0; i < ids.size(); ++i) {
			ResponseMessage rmessage = all.getResponse(i);
			ItemArray one = rmessage instanceof ItemsResponse ? ((ItemsResponse)rmessage).getItems() : null;
			// Any reply that is not NoError, is not an items reply, or holds other than one item
			// fails the whole call with that message's code.
			if (rmessage.getResponseCode() != ExchangeResponseCode.NoError || one == null || one.getItems() == null || one.getItems().size() != 1)
				throw new ExchangeServiceException(rmessage.getResponseCode() + ": " + rmessage.getMessageText(), rmessage.getResponseCode(), retval.getRawResponse());
			sourceItems.add(one.getItems().get(0));
		}
		int sourceIndex = 0;

		// Fetched items are merged back into the positions of the requested list
		for (int itemIndex = 0; itemIndex < items.size(); ++itemIndex) {
			// Stops once every fetched item has been placed; slots after that point keep what the
			// first pass put there.
			if (sourceIndex >= sourceItems.size()) break;
			if (items.get(itemIndex) == NullItem.instance) {
				items.set(itemIndex, null);
			} else if (items.get(itemIndex) == null) {
				items.set(itemIndex, sourceItems.get(sourceIndex));
				++sourceIndex;
			}
		}
		return items;
	}
	
	/**
	 * Not-found and an item count other than one both throw here.
	 */
	private XmlItem readItemResult(ResponseBatch response)
	throws ExchangeServiceException
	{
		return readItemResultChecked(response, false);
	}
	
	private XmlItem readItemResultChecked(ResponseBatch response, boolean allowNotFound)
	throws ExchangeServiceException
	{
		return readItemResultOrNull(response, allowNotFound, false);
	}
	
	/**
	 * allowNotFound turns a not-found code into null; allowNull does the same for a reply without
	 * exactly one item. Copy and move are the callers that set allowNull.
	 */
	private XmlItem readItemResultOrNull(ResponseBatch response, boolean allowNotFound, boolean allowNull)
	throws ExchangeServiceException
	{
		ResponseMessage rmessage = readResponseChecked(response, allowNotFound);
		if (rmessage == null) return null;
		if (!(rmessage instanceof ItemsResponse)) throw new ExchangeServiceException("Unexpected response received", response.getRawResponse());

		ItemArray allItems = ((ItemsResponse)rmessage).getItems();
		if (allItems == null || allItems.getItems() == null || allItems.getItems().size() != 1) {
			if (allowNull)
				return null;
			else {
				throw new ExchangeServiceException("Unexpected response received", response.getRawResponse());
			}
		}
		return allItems.getItems().get(0);
	}

	/**
	 * Checks only the status and the message type; any items in the reply are ignored.
	 */
	private void checkSingleResponse(ResponseBatch response)
	throws ExchangeServiceException
	{
		ResponseMessage rmessage = readResponseChecked(response, false);
		if (!(rmessage instanceof ItemsResponse)) throw new ExchangeServiceException("Unexpected response received", response.getRawResponse());
	}

	/**
	 * Sends no request; the collection keeps this instance and the folder for later queries.
	 */
	ItemsCollection getItemsCollection(ExchangeFolderImpl folder)
	throws ExchangeServiceException
	{
		return new ImplItemsCollection(this, folder);
	}
	
	/**
	 * Fetches with AllProperties; a not-found reply throws.
	 */
	ExchangeItem getItemQuick(String id)
	throws ExchangeServiceException
	{
		return getItem(id, false);
	}

	public ExchangeItem getItem(String id, boolean allowNotFound)
	throws ExchangeServiceException
	{
		return getItemRefChecked(id, allowNotFound);
	}

	ExchangeItemBase getItemRef(String id)
	throws ExchangeServiceException
	{
		return getItemRefChecked(id, false);
	}

	ExchangeItemBase getItemRefChecked(String id, boolean allowNotFound)
	throws ExchangeServiceException
	{
		// Requests every property by id; allowNotFound decides between null and an exception for a
		// missing item.
		GetItemRequest ir = new GetItemRequest(BaseShapeEnum.AllProperties, new ItemId(id));
		return fetchItemRefFromRequestChecked(ir, allowNotFound);
	}

	ExchangeItemBase getItemRefDefault(String id)
	throws ExchangeServiceException
	{
		// Uses the Default shape plus the item class, and loads with the last flag false; a
		// not-found reply throws.
		ItemResponseShape itemShape = new ItemResponseShape(BaseShapeEnum.Default, new ShapeAdditionalProperties(new FieldUri(ExchangeItemField.item_ItemClass)));
		GetItemRequest ir = new GetItemRequest(itemShape, new ItemId(id));
		return fetchItemRefUnchecked(ir);
	}

	ExchangeItemBase getItemRefIdOnly(String id)
	throws ExchangeServiceException
	{
		// Asks only for the id; a not-found reply throws.
		ItemResponseShape itemShape = new ItemResponseShape(BaseShapeEnum.IdOnly, true);
		GetItemRequest ir = new GetItemRequest(itemShape, new ItemId(id));
		return fetchItemRefFromRequest(ir);
	}

	/**
	 * Fetches only the extended properties listed in skeleton, on top of the id. It returns null
	 * when the loaded item holds no data.
	 */
	List<ExtendedProperty> getItemExtendedProperties(String id, List<PropertyDefinition> skeleton)
	throws ExchangeServiceException
	{
		ShapeAdditionalProperties shape = new ShapeAdditionalProperties(skeleton);
		ItemResponseShape itemShape = new ItemResponseShape(BaseShapeEnum.IdOnly, shape);
		GetItemRequest ir = new GetItemRequest(itemShape, new ItemId(id));
		ExchangeItemBase cdl = fetchItemRefFromRequest(ir);
		if (cdl == null || cdl.mData == null) return null;
		return cdl.mData.getExtendedProperties();
	}

	ExchangeItemBase getRecurringMasterRef(String id, boolean allProperties)
	throws ExchangeServiceException
	{
		// The base shape follows allProperties and the item class is always added; the last load
		// flag follows allProperties as well, so it matches what was asked for.
		ItemResponseShape shape = new ItemResponseShape((allProperties ? BaseShapeEnum.AllProperties : BaseShapeEnum.Default), new ShapeAdditionalProperties(new FieldUri(ExchangeItemField.item_ItemClass)));
		// The item asked for is the one that RecurringItemReference names for id, not the item
		// whose id this is.
		GetItemRequest ir = new GetItemRequest(shape, new RecurringItemReference(id));
		XmlItem item = readItemResult(mService.getConnection().getItem(this, ir));
		if (item == null) {
			return null;
		}
		return ExchangeItemBase.load(this, item, true, allProperties);
	}
	
	ExchangeItemBase getOccurrenceRef(String recurringMasterId, int index, boolean allProperties)
	throws ExchangeServiceException
	{
		ItemResponseShape shape = new ItemResponseShape((allProperties ? BaseShapeEnum.AllProperties : BaseShapeEnum.Default), new ShapeAdditionalProperties(new FieldUri(ExchangeItemField.item_ItemClass)));
		// The item asked for is the occurrence that OccurrenceItemId names from the master id and
		// index.
		GetItemRequest ir = new GetItemRequest(shape, new OccurrenceItemId(recurringMasterId, index));
		XmlItem item = readItemResult(mService.getConnection().getItem(this, ir));
		if (item == null) {
			return null;
		}
		return ExchangeItemBase.load(this, item, true, allProperties);
	}

	private ExchangeItemBase fetchItemRefFromRequest(GetItemRequest request)
	throws ExchangeServiceException
	{
		return fetchItemRefFromRequestChecked(request, false);
	}
	
	/**
	 * Loads with both trailing flags true; null comes only from a not-found reply accepted through
	 * allowNotFound.
	 */
	private ExchangeItemBase fetchItemRefFromRequestChecked(GetItemRequest request, boolean allowNotFound)
	throws ExchangeServiceException
	{
		ResponseBatch response = mService.getConnection().getItem(this, request);
		XmlItem item = readItemResultChecked(response, allowNotFound);
		if (item == null) {
			return null;
		}
		return ExchangeItemBase.load(this, item, true, true);
	}
	
	/**
	 * Same fetch, but the last load flag is false, matching the Default shape used by
	 * getItemRefDefault.
	 */
	private ExchangeItemBase fetchItemRefUnchecked(GetItemRequest request)
	throws ExchangeServiceException
	{
		ResponseBatch response = mService.getConnection().getItem(this, request);
		XmlItem item = readItemResult(response);
		return ExchangeItemBase.load(this, item, true, false);
	}
	
	String getItemBodyText(String id)
	throws ExchangeServiceException
	{
		// Only the body is requested, converted to plain text, on top of the id.
		ItemResponseShape itemShape = new ItemResponseShape(BaseShapeEnum.IdOnly, new ShapeAdditionalProperties(new FieldUri(ExchangeItemField.item_Body)));
		itemShape.setBodyType(BodyTypeEnum.Text);
		GetItemRequest ir = new GetItemRequest(itemShape, new ItemId(id));
		ExchangeItemBase cdl = fetchItemRefFromRequest(ir);
		// Returns null when the item, its data or its body is missing, not an empty string.
		if (cdl == null || cdl.mData == null || cdl.mData.getBody() == null) return null;
		return cdl.mData.getBody().getContent();
	}
	
	/**
	 * Copies itemId into toFolderId and loads whatever single item the reply carries.
	 */
	ExchangeItemBase copyItem(String toFolderId, ItemId itemId)
	throws ExchangeServiceException
	{
		TargetFolderId parent = new TargetFolderId(new FolderId(toFolderId));
		MoveCopyItemRequest op = new MoveCopyItemRequest(parent, itemId);
		return executeCopyItem(op);
	}
	
	private ExchangeItemBase executeCopyItem(MoveCopyItemRequest operation)
	throws ExchangeServiceException
	{
		ResponseBatch response = mService.getConnection().copyItem(this, operation);
		// allowNull is set, so a copy reply without exactly one item does not throw; the result
		// goes to load as it is.
		XmlItem item = readItemResultOrNull(response, false, true);
		return ExchangeItemBase.load(this, item, false, false);
	}
	
	ExchangeItemBase moveItem(String toFolderId, ItemId itemId)
	throws ExchangeServiceException
	{
		TargetFolderId parent = new TargetFolderId(new FolderId(toFolderId));
		MoveCopyItemRequest op = new MoveCopyItemRequest(parent, itemId);
		return executeMoveItem(op);
	}
	
	private ExchangeItemBase executeMoveItem(MoveCopyItemRequest operation)
	throws ExchangeServiceException
	{
		ResponseBatch response = mService.getConnection().moveItem(this, operation);
		// Same as copy, except that a reply without an item returns null here before load is
		// called.
		XmlItem item = readItemResultOrNull(response, false, true);
		if (item == null) return null;
		return ExchangeItemBase.load(this, item, false, false);
	}

	/**
	 * Whitespace-only strings count as blank.
	 */
	private boolean isBlank(String s) {
		return (s == null || s.trim().length() == 0);
	}
	/**
	 * True when the calendar item shows any meeting feature: the meeting flag, a non-blank UID, a
	 * recurrence id, the recurring flag, any resource or attendee, or conflicting meetings that
	 * ifNotEmpty accepts. A null item gives false.
	 */
	private boolean hasCalendarChanges(CalendarItem citem) {
		if (citem == null) return false;
		if (citem.getMeeting() != null && citem.getMeeting()) return true;
		if (isBlank(citem.getUid()) == false || citem.getRecurrenceId() != null) return true;
		if (citem.getRecurring() != null && citem.getRecurring()) return true;
		if (citem.getResources() != null && citem.getResources().size() > 0) return true;
		if (citem.getRequiredAttendees() != null && citem.getRequiredAttendees().size() > 0) return true;
		if (citem.getOptionalAttendees() != null && citem.getOptionalAttendees().size() > 0) return true;
		if (ItemResponseList.ifNotEmpty(citem.getConflictingMeetings()) != null) return true;
		return false;
	}

	/**
	 * Creates the item in folder id. Messages are only saved, never sent, and only calendar items
	 * use the two flags.
	 */
	ExchangeItemBase saveItem(String id, EwsItem item, boolean bSendTo, boolean bSaveCopy)
	throws ExchangeServiceException
	{
		MessageDisposition disposition = null;
		SendInvitationsMode mode = null;
		
		CreateItemRequest ci = null;
		if (item instanceof MessageItem) {
			// SaveOnly stores the message without sending it; sending goes through sendItem
			// instead.
			disposition = MessageDisposition.SaveOnly;
			ci = new CreateItemRequest(new TargetFolderId(new FolderId(id)),(MessageItem)item, disposition);
		} else if (item instanceof CalendarItem) {
			mode = SendInvitationsMode.SendToAllAndSaveCopy;

			// For a calendar item with meeting features, bSaveCopy and bSendTo pick the mode: both
			// true gives SendToAllAndSaveCopy, only bSendTo gives SendOnlyToAll, and bSendTo false
			// gives SendToNone. An item with no meeting features is always SendToNone.
			if (hasCalendarChanges((CalendarItem)item)) {
				if (bSaveCopy) {
					if (bSendTo) {
						mode = SendInvitationsMode.SendToAllAndSaveCopy;
					} else {
						mode = SendInvitationsMode.SendToNone;
					}
				} else {
					if (bSendTo) {
						mode = SendInvitationsMode.SendOnlyToAll;
					} else {
						mode = SendInvitationsMode.SendToNone;
					}
				}
			} else {
				mode = SendInvitationsMode.SendToNone;
			}
			ci = new CreateItemRequest(new TargetFolderId(new FolderId(id)), (CalendarItem)item, mode);
		} else {
			// Other item types are created with neither a disposition nor an invitation mode.
			ci = new CreateItemRequest(new TargetFolderId(new FolderId(id)), item);
		}
		return fetchSaveResult(ci);
	}
	
	/**
	 * SaveOnly is set after construction, so it applies to every item type, not only to messages.
	 */
	ExchangeItemBase saveItemDefault(String id, EwsItem item)
	throws ExchangeServiceException
	{
		CreateItemRequest ci = new CreateItemRequest(new TargetFolderId(new FolderId(id)), item);
		ci.setMessageDisposition(MessageDisposition.SaveOnly);
		return fetchSaveResult(ci);
	}
	
	/**
	 * Response items such as replies are saved as drafts only; nothing is sent.
	 */
	ExchangeItemBase saveItemRequest(ResponseItem item)
	throws ExchangeServiceException
	{
		CreateItemRequest ci = new CreateItemRequest(item, MessageDisposition.SaveOnly);
		return fetchSaveResult(ci);
	}
	
	/**
	 * The reply must hold exactly one item; it is wrapped with both trailing flags false, the same
	 * as copy, move and update results.
	 */
	private ExchangeItemBase fetchSaveResult(CreateItemRequest request)
	throws ExchangeServiceException
	{
		XmlItem result = readItemResult(mService.getConnection().createItem(this, request));
		return ExchangeItemBase.load(this, result, false, false);
	}
	
	/**
	 * Only the status and message type are checked; the created item is not loaded.
	 */
	private void checkSaveResult(CreateItemRequest request)
	throws ExchangeServiceException
	{
		ResponseBatch response = mService.getConnection().createItem(this, request);
		checkSingleResponse(response);
	}

	/**
	 * The send mode is applied only to calendar items. The occurrence mode is applied only to
	 * TaskItem. bSpecifiedOnly limits the deletion to the one occurrence.
	 */
	boolean deleteItem(DeleteMode deleteMode, EwsItem source, boolean bSendTo, boolean bSaveCopy, boolean bSpecifiedOnly)
	throws ExchangeServiceException
	{
		ItemId id = source.getItemId();
		DeleteItemRequest di = new DeleteItemRequest(deleteMode, id);

		// Same table as saveItem: both flags give SendToAllAndSaveCopy, bSendTo alone gives
		// SendOnlyToAll, and bSendTo false gives SendToNone. Unlike saveItem, meeting features are
		// not checked first.
		if (source instanceof CalendarItem) {
			SendInvitationsMode mode = SendInvitationsMode.SendToAllAndSaveCopy;
			if (bSaveCopy) {
				if (bSendTo) {
					mode = SendInvitationsMode.SendToAllAndSaveCopy;
				} else {
					mode = SendInvitationsMode.SendToNone;
				}
			} else {
				if (bSendTo) {
					mode = SendInvitationsMode.SendOnlyToAll;
				} else {
					mode = SendInvitationsMode.SendToNone;
				}
			}
			di.setSendMeetingCancellations(mode);
		} else if (source instanceof TaskItem) {
			// Deletes every occurrence of a task unless bSpecifiedOnly narrows it to the one
			// occurrence.
			AffectedTaskOccurrences mode = AffectedTaskOccurrences.AllOccurrences;
			if (bSpecifiedOnly) {
				mode = AffectedTaskOccurrences.SpecifiedOccurrenceOnly;
			}
			di.setAffectedTaskOccurrences(mode);
		}
		// Returns true or throws; it never returns false.
		return executeDeleteItem(di);
	}
	
	private boolean executeDeleteItem(DeleteItemRequest request)
	throws ExchangeServiceException
	{
		ResponseBatch response = mService.getConnection().deleteItem(this, request);
		checkResponse(response);
		return true;
	}

	/**
	 * Builds one change for each listed field of toItem's type, plus one for each extended
	 * property, and sends them as a single update against toItem's id. ref supplies the stored
	 * item data for the invitation decision and the sticky-note check.
	 */
	ExchangeItemBase updateItem(ExchangeItemBase ref, EwsItem toItem, SaveMode saveMode, boolean bSendTo, boolean bSaveCopy, boolean bChangedOnly)
	throws ExchangeServiceException
	{
		ArrayList<ItemFieldChange> ac = new ArrayList<ItemFieldChange>();
		// These common fields are listed for every item type; wrapField leaves out exception
		// fields, so the actual list can be shorter.
		addUpdateField(ac, ExchangeItemField.item_MimeContent, toItem);
		addUpdateField(ac, ExchangeItemField.item_Subject, toItem);
		addUpdateField(ac, ExchangeItemField.item_Categories, toItem);
		addUpdateField(ac, ExchangeItemField.item_Importance, toItem);
		addUpdateField(ac, ExchangeItemField.item_InReplyTo, toItem);
		addUpdateField(ac, ExchangeItemField.item_Body, toItem);
		addUpdateField(ac, ExchangeItemField.item_Sensitivity, toItem);
		addUpdateField(ac, ExchangeItemField.item_ReminderDueBy, toItem);
		addUpdateField(ac, ExchangeItemField.item_ReminderIsSet, toItem);
		addUpdateField(ac, ExchangeItemField.item_ReminderMinutesBeforeStart, toItem);
		addUpdateField(ac, ExchangeItemField.item_DisplayTo, toItem);
		addUpdateField(ac, ExchangeItemField.item_DisplayCc, toItem);
		addUpdateField(ac, ExchangeItemField.item_Culture, toItem);
		addUpdateField(ac, ExchangeItemField.item_EffectiveRights, toItem);
		// Each type check below is independent, so a class that matches several of them gets the
		// fields of each.
		if (toItem instanceof MessageItem) {
			addUpdateField(ac, ExchangeItemField.message_ConversationIndex, toItem);
			addUpdateField(ac, ExchangeItemField.message_ConversationTopic, toItem);
			addUpdateField(ac, ExchangeItemField.message_IsRead, toItem);
			addUpdateField(ac, ExchangeItemField.message_IsResponseRequested, toItem);
			addUpdateField(ac, ExchangeItemField.message_IsReadReceiptRequested, toItem);
			addUpdateField(ac, ExchangeItemField.message_IsDeliveryReceiptRequested, toItem);
			addUpdateField(ac, ExchangeItemField.message_ReceivedBy, toItem);
			addUpdateField(ac, ExchangeItemField.message_ReceivedRepresenting, toItem);
			addUpdateField(ac, ExchangeItemField.message_References, toItem);
			addUpdateField(ac, ExchangeItemField.message_ReplyTo, toItem);
			addUpdateField(ac, ExchangeItemField.message_From, toItem);
			addUpdateField(ac, ExchangeItemField.message_Sender, toItem);
			addUpdateField(ac, ExchangeItemField.message_ToRecipients, toItem);
			addUpdateField(ac, ExchangeItemField.message_CcRecipients, toItem);
			addUpdateField(ac, ExchangeItemField.message_BccRecipients, toItem);
		}
		if (toItem instanceof CalendarItem) {
			addUpdateField(ac, ExchangeItemField.calendar_Start, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_End, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_OriginalStart, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_IsAllDayEvent, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_LegacyFreeBusyStatus, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_Location, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_When, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_IsMeeting, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_IsCancelled, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_IsRecurring, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_MeetingRequestWasSent, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_IsResponseRequested, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_CalendarItemType, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_MyResponseType, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_Organizer, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_RequiredAttendees, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_OptionalAttendees, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_Resources, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_ConflictingMeetingCount, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_AdjacentMeetingCount, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_ConflictingMeetings, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_AdjacentMeetings, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_Duration, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_TimeZone, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_AppointmentReplyTime, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_AppointmentSequenceNumber, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_AppointmentState, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_Recurrence, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_FirstOccurrence, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_LastOccurrence, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_ModifiedOccurrences, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_DeletedOccurrences, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_MeetingTimeZone, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_ConferenceType, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_AllowNewTimeProposal, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_IsOnlineMeeting, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_MeetingWorkspaceUrl, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_NetShowUrl, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_UID, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_RecurrenceId, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_DateTimeStamp, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_StartTimeZone, toItem);
			addUpdateField(ac, ExchangeItemField.calendar_EndTimeZone, toItem);
		}
		if (toItem instanceof TaskItem) {
			addUpdateField(ac, ExchangeItemField.task_ActualWork, toItem);
			addUpdateField(ac, ExchangeItemField.task_AssignedTime, toItem);
			addUpdateField(ac, ExchangeItemField.task_BillingInformation, toItem);
			addUpdateField(ac, ExchangeItemField.task_ChangeCount, toItem);
			addUpdateField(ac, ExchangeItemField.task_Companies, toItem);
			addUpdateField(ac, ExchangeItemField.task_CompleteDate, toItem);
			addUpdateField(ac, ExchangeItemField.task_Contacts, toItem);
			addUpdateField(ac, ExchangeItemField.task_DelegationState, toItem);
			addUpdateField(ac, ExchangeItemField.task_Delegator, toItem);
			addUpdateField(ac, ExchangeItemField.task_DueDate, toItem);
			addUpdateField(ac, ExchangeItemField.task_IsComplete, toItem);
			addUpdateField(ac, ExchangeItemField.task_IsRecurring, toItem);
			addUpdateField(ac, ExchangeItemField.task_IsTeamTask, toItem);
			addUpdateField(ac, ExchangeItemField.task_Mileage, toItem);
			addUpdateField(ac, ExchangeItemField.task_Owner, toItem);
			addUpdateField(ac, ExchangeItemField.task_PercentComplete, toItem);
			addUpdateField(ac, ExchangeItemField.task_Recurrence, toItem);
			addUpdateField(ac, ExchangeItemField.task_StartDate, toItem);
			addUpdateField(ac, ExchangeItemField.task_Status, toItem);
			addUpdateField(ac, ExchangeItemField.task_StatusDescription, toItem);
			addUpdateField(ac, ExchangeItemField.task_TotalWork, toItem);
		}
		if (toItem instanceof EwsContact) {
			addUpdateField(ac, ExchangeItemField.contact_AssistantName, toItem);
			addUpdateField(ac, ExchangeItemField.contact_Birthday, toItem);
			addUpdateField(ac, ExchangeItemField.contact_BusinessHomePage, toItem);
			addUpdateField(ac, ExchangeItemField.contact_Children, toItem);
			addUpdateField(ac, ExchangeItemField.contact_Companies, toItem);
			addUpdateField(ac, ExchangeItemField.contact_CompanyName, toItem);
			addUpdateField(ac, ExchangeItemField.contact_CompleteName, toItem);
			addUpdateField(ac, ExchangeItemField.contact_ContactSource, toItem);
			addUpdateField(ac, ExchangeItemField.contact_Culture, toItem);
			addUpdateField(ac, ExchangeItemField.contact_Department, toItem);
			addUpdateField(ac, ExchangeItemField.contact_DisplayName, toItem);
			addUpdateField(ac, ExchangeItemField.contact_FileAs, toItem);
			addUpdateField(ac, ExchangeItemField.contact_FileAsMapping, toItem);
			addUpdateField(ac, ExchangeItemField.contact_Generation, toItem);
			addUpdateField(ac, ExchangeItemField.contact_GivenName, toItem);
			addUpdateField(ac, ExchangeItemField.contact_Initials, toItem);
			addUpdateField(ac, ExchangeItemField.contact_JobTitle, toItem);
			addUpdateField(ac, ExchangeItemField.contact_Manager, toItem);
			addUpdateField(ac, ExchangeItemField.contact_MiddleName, toItem);
			addUpdateField(ac, ExchangeItemField.contact_Mileage, toItem);
			addUpdateField(ac, ExchangeItemField.contact_Nickname, toItem);
			addUpdateField(ac, ExchangeItemField.contact_OfficeLocation, toItem);
			addUpdateField(ac, ExchangeItemField.contact_PostalAddressIndex, toItem);
			addUpdateField(ac, ExchangeItemField.contact_Profession, toItem);
			addUpdateField(ac, ExchangeItemField.contact_SpouseName, toItem);
			addUpdateField(ac, ExchangeItemField.contact_Surname, toItem);
			addUpdateField(ac, ExchangeItemField.contact_WeddingAnniversary, toItem);
			addUpdateField(ac, ExchangeItemField.contact_ImAddress1, toItem);
			addUpdateField(ac, ExchangeItemField.contact_ImAddress2, toItem);
			addUpdateField(ac, ExchangeItemField.contact_ImAddress3, toItem);
			addUpdateField(ac, ExchangeItemField.contact_PhoneNumberAssistantPhone, toItem);
			addUpdateField(ac, ExchangeItemField.contact_PhoneNumberBusinessFax, toItem);
			addUpdateField(ac, ExchangeItemField.contact_PhoneNumberBusinessPhone, toItem);
			addUpdateField(ac, ExchangeItemField.contact_PhoneNumberBusinessPhone2, toItem);
			addUpdateField(ac, ExchangeItemField.contact_PhoneNumberCallback, toItem);
			addUpdateField(ac, ExchangeItemField.contact_PhoneNumberCarPhone, toItem);
			addUpdateField(ac, ExchangeItemField.contact_PhoneNumberCompanyMainPhone, toItem);
			addUpdateField(ac, ExchangeItemField.contact_PhoneNumberHomeFax, toItem);
			addUpdateField(ac, ExchangeItemField.contact_PhoneNumberHomePhone, toItem);
			addUpdateField(ac, ExchangeItemField.contact_PhoneNumberHomePhone2, toItem);
			addUpdateField(ac, ExchangeItemField.contact_PhoneNumberIsdn, toItem);
			addUpdateField(ac, ExchangeItemField.contact_PhoneNumberMobilePhone, toItem);
			addUpdateField(ac, ExchangeItemField.contact_PhoneNumberOtherFax, toItem);
			addUpdateField(ac, ExchangeItemField.contact_PhoneNumberOtherTelephone, toItem);
			addUpdateField(ac, ExchangeItemField.contact_PhoneNumberPager, toItem);
			addUpdateField(ac, ExchangeItemField.contact_PhoneNumberPrimaryPhone, toItem);
			addUpdateField(ac, ExchangeItemField.contact_PhoneNumberRadioPhone, toItem);
			addUpdateField(ac, ExchangeItemField.contact_PhoneNumberTelex, toItem);
			addUpdateField(ac, ExchangeItemField.contact_PhoneNumberTtyTddPhone, toItem);
			addUpdateField(ac, ExchangeItemField.contact_EmailAddress1, toItem);
			addUpdateField(ac, ExchangeItemField.contact_EmailAddress2, toItem);
			addUpdateField(ac, ExchangeItemField.contact_EmailAddress3, toItem);
			addUpdateField(ac, ExchangeItemField.contact_BusinessAddress_Street, toItem);
			addUpdateField(ac, ExchangeItemField.contact_BusinessAddress_City, toItem);
			addUpdateField(ac, ExchangeItemField.contact_BusinessAddress_State, toItem);
			addUpdateField(ac, ExchangeItemField.contact_BusinessAddress_CountryOrRegion, toItem);
			addUpdateField(ac, ExchangeItemField.contact_BusinessAddress_PostalCode, toItem);
			addUpdateField(ac, ExchangeItemField.contact_HomeAddress_Street, toItem);
			addUpdateField(ac, ExchangeItemField.contact_HomeAddress_City, toItem);
			addUpdateField(ac, ExchangeItemField.contact_HomeAddress_State, toItem);
			addUpdateField(ac, ExchangeItemField.contact_HomeAddress_CountryOrRegion, toItem);
			addUpdateField(ac, ExchangeItemField.contact_HomeAddress_PostalCode, toItem);
			addUpdateField(ac, ExchangeItemField.contact_OtherAddress_Street, toItem);
			addUpdateField(ac, ExchangeItemField.contact_OtherAddress_City, toItem);
			addUpdateField(ac, ExchangeItemField.contact_OtherAddress_State, toItem);
			addUpdateField(ac, ExchangeItemField.contact_OtherAddress_CountryOrRegion, toItem);
			addUpdateField(ac, ExchangeItemField.contact_OtherAddress_PostalCode, toItem);
		}
		if (toItem instanceof PostItem) {
			addUpdateField(ac, ExchangeItemField.postitem_PostedTime, toItem);
			addUpdateField(ac, ExchangeItemField.postitem_ConversationIndex, toItem);
			addUpdateField(ac, ExchangeItemField.postitem_ConversationTopic, toItem);
			addUpdateField(ac, ExchangeItemField.postitem_InternetMessageId, toItem);
			addUpdateField(ac, ExchangeItemField.postitem_References, toItem);
			addUpdateField(ac, ExchangeItemField.postitem_From, toItem);
			addUpdateField(ac, ExchangeItemField.postitem_Sender, toItem);
		}

		// Each extended property becomes a change keyed by its own property definition; entries
		// with no definition are skipped.
		List tps = toItem.getExtendedProperties();
		if (tps != null) {
			for (Object o : tps) {
				ExtendedProperty tp = (ExtendedProperty)o;
				addUpdateFieldUri(ac, tp, toItem);
			}
		}

		MessageDisposition disposition = null;
		SendInvitationsMode mode = null;

		UpdateItemRequest ui = null;
		// Messages are only saved here too; sending an updated message needs a separate send.
		if (toItem instanceof MessageItem) {
			disposition = MessageDisposition.SaveOnly;
			ui = new UpdateItemRequest(saveMode, new ItemFieldUpdates(toItem.getItemId(), ac), disposition);
		} else if (toItem instanceof CalendarItem) {
			mode = SendInvitationsMode.SendToChangedAndSaveCopy;
			// Meeting features on either the new or the stored version enable sending, so removing
			// all attendees can still notify the old ones. Example: bSaveCopy true, bSendTo true,
			// bChangedOnly true gives SendToChangedAndSaveCopy; bChangedOnly false gives
			// SendToAllAndSaveCopy.
			if (hasCalendarChanges((CalendarItem)toItem) || hasCalendarChanges((CalendarItem)ref.mData)) {
				if (bSaveCopy) {
					if (bSendTo) {
						if (bChangedOnly) {
							mode = SendInvitationsMode.SendToChangedAndSaveCopy;
						} else {
							mode = SendInvitationsMode.SendToAllAndSaveCopy;
						}
					} else {
						mode = SendInvitationsMode.SendToNone;
					}
				} else {
					// Without a saved copy the same choice gives SendOnlyToChanged or
					// SendOnlyToAll, and bSendTo false still gives SendToNone.
					if (bSendTo) {
						if (bChangedOnly) {
							mode = SendInvitationsMode.SendOnlyToChanged;
						} else {
							mode = SendInvitationsMode.SendOnlyToAll;
						}
					} else {
						mode = SendInvitationsMode.SendToNone;
					}
				}
			} else {
				mode = SendInvitationsMode.SendToNone;
			}
			ui = new UpdateItemRequest(saveMode, new ItemFieldUpdates(toItem.getItemId(), ac), mode);
		} else if (ref instanceof ImplStickyNote) {
			disposition = MessageDisposition.SaveOnly;
			ui = new UpdateItemRequest(saveMode, new ItemFieldUpdates(toItem.getItemId(), ac), disposition);
		} else {
			ui = new UpdateItemRequest(saveMode, new ItemFieldUpdates(toItem.getItemId(), ac));
		}
		return fetchUpdateResult(ui);
	}

	/**
	 * Drops the field silently when wrapField gives no path, so callers need not filter exception
	 * fields.
	 */
	private static void addUpdateField(ArrayList al, ExchangeItemField field, EwsItem toItem)
	{
		FieldPath fr = wrapField(field);
		if (fr != null) {
			al.add(new ItemFieldChange(fr, toItem, field));
		}
	}
	
	/**
	 * Extended properties are addressed by their own definition instead of a FieldUri; a null
	 * property or a null definition is skipped.
	 */
	private static void addUpdateFieldUri(ArrayList al, ExtendedProperty tp, EwsItem toItem)
	{
		if (tp == null) return;
		PropertyDefinition pd = tp.getFieldUri();
		if (pd == null) return;
		FieldPath fr = new FieldPath(pd);
		al.add(new ItemFieldChange(fr, toItem, tp));
	}

	/**
	 * Returns null without contacting the server when the request carries no changes; otherwise it
	 * returns the single item from the reply.
	 */
	private ExchangeItemBase fetchUpdateResult(UpdateItemRequest request)
	throws ExchangeServiceException
	{
		// Nothing is sent when the request has no changes
		IXMLElement element = new XMLElement();
		// Serialising into a scratch element is the only way used here to find out whether any
		// change survived the filtering above.
		request.wsMake(element);
		if (element.hasChildren() == false) return null;
		ResponseBatch response = mService.getConnection().updateItem(this, request);
		XmlItem item = readItemResult(response);
		return ExchangeItemBase.load(this, item, false, false);
	}
	
	/**
	 * Not-found throws here, and a reply must hold exactly one attachment.
	 */
	private AttachmentData readAttachmentResult(ResponseBatch response)
	throws ExchangeServiceException
	{
		ResponseMessage rmessage = readResponse(response);
		if (!(rmessage instanceof AttachmentsResponseMessage)) throw new ExchangeServiceException("Unexpected response received", response.getRawResponse());

		AttachmentCollection allResponseItems = ((AttachmentsResponseMessage)rmessage).getAttachments();
		if (allResponseItems == null || allResponseItems.getAttachments() == null || allResponseItems.getAttachments().size() != 1) throw new ExchangeServiceException("Unexpected response received", response.getRawResponse());
		return allResponseItems.getAttachments().get(0);
	}

	/**
	 * The root item id may itself be null; callers handle that by returning null.
	 */
	private RootItemId readRootItemIdResult(ResponseBatch response)
	throws ExchangeServiceException
	{
		ResponseMessage rmessage = readResponse(response);
		if (!(rmessage instanceof RootItemResponseMessage)) throw new ExchangeServiceException("Unexpected response received", response.getRawResponse());

		return ((RootItemResponseMessage)rmessage).getRootItemId();
	}

	/**
	 * Differs from getAttachment only in the shape built with true; both throw unless exactly one
	 * attachment comes back.
	 */
	AttachmentBase getAttachmentWithMimeContent(String id, ExchangeItemBase ref)
	throws ExchangeServiceException
	{
		GetAttachmentRequest request = new GetAttachmentRequest(new AttachmentShape(true), new AttachmentId(id)); 
		return executeGetAttachment(request, ref);
	}

	AttachmentBase getAttachment(String id, ExchangeItemBase ref)
	throws ExchangeServiceException
	{
		GetAttachmentRequest request = new GetAttachmentRequest(new AttachmentShape(), new AttachmentId(id)); 
		return executeGetAttachment(request, ref);
	}
	
	/**
	 * ref is passed unchanged to AttachmentBase.create together with the single attachment from
	 * the reply.
	 */
	private AttachmentBase executeGetAttachment(GetAttachmentRequest request, ExchangeItemBase ref)
	throws ExchangeServiceException
	{
		ResponseBatch response = mService.getConnection().getAttachment(this, request);
		AttachmentData mref = readAttachmentResult(response);
		return AttachmentBase.create(this, mref, true, ref);
	}
	
	/**
	 * Returns the parent item's new change key, or null when none comes back.
	 */
	String deleteAttachment(AttachmentId id)
	throws ExchangeServiceException
	{
		DeleteAttachmentRequest request = new DeleteAttachmentRequest(id);
		return executeDeleteAttachment(request);
	}
	
	/**
	 * Reads the root item id from the reply and takes its change key.
	 */
	private String executeDeleteAttachment(DeleteAttachmentRequest request)
	throws ExchangeServiceException
	{
		ResponseBatch response = mService.getConnection().deleteAttachment(this, request);
		RootItemId mref = readRootItemIdResult(response);
		return (mref == null) ? null : mref.getRootItemChangeKey();
	}
	
	/**
	 * Attaches a file to the item with id id; the result is the id of the one attachment echoed in
	 * the reply.
	 */
	AttachmentId createFileAttachment(String id, FileAttachmentData attachment)
	throws ExchangeServiceException
	{
		CreateAttachmentRequest request = new CreateAttachmentRequest(new ItemId(id), attachment); 
		return executeCreateAttachment(request);
	}

	/**
	 * Same flow as createFileAttachment for an item attachment.
	 */
	AttachmentId createItemAttachment(String id, ItemAttachmentData attachment)
	throws ExchangeServiceException
	{
		CreateAttachmentRequest request = new CreateAttachmentRequest(new ItemId(id), attachment); 
		return executeCreateAttachment(request);
	}
	
	private AttachmentId executeCreateAttachment(CreateAttachmentRequest request)
	throws ExchangeServiceException
	{
		ResponseBatch response = mService.getConnection().createAttachment(this, request);
		AttachmentData mref = readAttachmentResult(response);
		return (mref == null) ? null : mref.getAttachmentId();
	}
	
	/**
	 * Sends an existing item by id; only the status of the reply is checked.
	 */
	void sendItem(ItemId id) 
			throws ExchangeServiceException
	{
		final SendItemRequest request = new SendItemRequest(id);
		executeSendItem(request);
	}
	
	private void executeSendItem(SendItemRequest request)
	throws ExchangeServiceException
	{
		ResponseBatch response = mService.getConnection().sendItem(this, request);
		checkResponse(response);
	}

	/**
	 * Queries the OOF settings of the mailbox at email; the name part of the address is left null.
	 */
	public OutOfOfficeSettings getUserOutOfOfficeSettings(String email)
			throws ExchangeServiceException {
		NameAddressPair user = new NameAddressPair(null, email);
		final GetUserOofSettingsRequest request = new GetUserOofSettingsRequest(user);
		final GetUserOofSettingsResponse response = mService.getConnection().getUserOofSettings(this, request);
		if (response == null) {
			throw new ExchangeServiceException("Unexpected response received");
		}
		// A reply without a response message is taken as success; one that is present must carry
		// NoError, and a null code also throws.
		if (response.getResponseMessage() != null) {
			ExchangeResponseCode code = response.getResponseMessage().getResponseCode();
			if (code == null || code != ExchangeResponseCode.NoError) {
				String message = (code == null) ? "" : code.toString() + ": ";
				message += response.getResponseMessage().getMessageText();
				throw new ExchangeServiceException(message, code);
			}
		}
		// The wrapper keeps this instance and email so the settings can be written back through
		// setOutOfOfficeSettings.
		return new ImplOutOfOfficeSettings(this, email,
				response.getOofSettings(), response.getAudience());
	}
	
	/**
	 * Writes the settings for the mailbox at email; error handling matches
	 * getUserOutOfOfficeSettings, and nothing is returned on success.
	 */
	void setOutOfOfficeSettings(String email, OofSettings oofSettings)
			throws ExchangeServiceException {
		NameAddressPair user = new NameAddressPair(null, email);
		final SetUserOofSettingsRequest request = new SetUserOofSettingsRequest(user, oofSettings);
		final SetUserOofSettingsResponse response = mService.getConnection().setUserOofSettings(this, request);
		if (response == null) {
			throw new ExchangeServiceException("Unexpected response received");
		}
		if (response.getResponseMessage() != null) {
			ExchangeResponseCode code = response.getResponseMessage().getResponseCode();
			if (code == null || code != ExchangeResponseCode.NoError) {
				String message = (code == null) ? "" : code.toString() + ": ";
				message += response.getResponseMessage().getMessageText();
				throw new ExchangeServiceException(message, code);
			}
		}
	}

	/**
	 * Finds the daylight start and end in the calendar year, in tz, that contains start; null when
	 * the zone has no daylight saving that year.
	 */
	private static Date[] getDaylightDates(TimeZone tz, Date start)
	{
		Calendar c = Calendar.getInstance(tz);
		c.setTime(start);
		int year = c.get(Calendar.YEAR);
		return computeDaylightTransitions(tz, year);
	}

	// Scans the year hour by hour for the start and the end of daylight saving time
	private static Date[] computeDaylightTransitions(TimeZone tz, int year)
	{
		Calendar c = Calendar.getInstance(tz);
		// Non-lenient so an invalid field combination is rejected instead of rolled over.
		c.setLenient(false);
		// Starts at 01:00 on January 1 and steps one hour at a time until the year changes, about
		// 8760 probes.
		c.set(year, Calendar.JANUARY, 1, 1, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
        // A zone with no daylight saving amount has no transitions to find.
        if (tz.getDSTSavings() == 0) {
            return null;
        }
        Date starting = null;
        Date ending = null;
        int state = 0;
        do {
        	Date date = c.getTime();
        	boolean daylight = tz.inDaylightTime(date);
        	// A zero-or-one state machine: the first daylight hour after standard time sets
        	// starting, and the first standard hour after daylight sets ending. Each later switch
        	// overwrites the earlier one, so the last start and last end seen are kept.
        	if (daylight && state == 0) {
        		starting = date;
        		state = 1;
        	} else if (!daylight && state != 0) {
        		ending = date;
        		state = 0;
        	}
        	c.add(Calendar.HOUR_OF_DAY, 1);
        } while (c.get(Calendar.YEAR) == year);
        // Both transitions must be seen within the year; a zone that enters daylight time and
        // never leaves it returns null.
        if (starting != null && ending != null) {
        	return new Date[] { starting, ending };
        }
        return null;
	}

	/**
	 * Maps Calendar's day constants to DayOfWeek; any other value gives null.
	 */
	private static DayOfWeek toDayOfWeek(int value)
	{
		switch (value)
		{
		case Calendar.SUNDAY: return DayOfWeek.Sunday;
		case Calendar.MONDAY: return DayOfWeek.Monday;
		case Calendar.TUESDAY: return DayOfWeek.Tuesday;
		case Calendar.WEDNESDAY: return DayOfWeek.Wednesday;
		case Calendar.THURSDAY: return DayOfWeek.Thursday;
		case Calendar.FRIDAY: return DayOfWeek.Friday;
		case Calendar.SATURDAY: return DayOfWeek.Saturday;
		default: return null;
		}
	}

	/**
	 * Builds the zone description sent with availability requests: bias is minus the raw offset in
	 * minutes, and each transition gives a time, the week of the month, the month and the weekday.
	 */
	private static TimeZoneInfo buildTimeZoneInfo(Date start, TimeZone tz)
	{
		if (tz.useDaylightTime()) {
			Date[] dates = getDaylightDates(tz, start);
			if (dates != null) {
				// Each change is read in the wall time that holds before it.
				Calendar startCalendar = Calendar.getInstance(new SimpleTimeZone(tz.getRawOffset(), ""));
				startCalendar.setTime(dates[0]);

				// The daylight end is read with the raw offset plus the saving, the wall time in
				// force just before clocks go back.
				Calendar endCalendar = Calendar.getInstance(new SimpleTimeZone(tz.getRawOffset() + tz.getDSTSavings(), ""));
				endCalendar.setTime(dates[1]);

				// Example: a raw offset of -5 hours is -18,000,000 ms, giving a bias of 300
				// minutes; +1 hour gives -60.
				int bias = -1 * tz.getRawOffset();
				bias /= 1000;
				bias /= 60;

				// %tT formats the time as hours, minutes and seconds; DAY_OF_WEEK_IN_MONTH gives
				// which weekday of the month it is, and 1 is added because Calendar months start
				// at 0.
				TimeZoneTransition standardTime = new TimeZoneTransition(0, String.format("%tT", endCalendar),
						endCalendar.get(Calendar.DAY_OF_WEEK_IN_MONTH), endCalendar.get(Calendar.MONTH)+1,
						toDayOfWeek(endCalendar.get(Calendar.DAY_OF_WEEK)));
				// Example: a saving of 3,600,000 ms gives a daylight bias of -60 minutes.
				TimeZoneTransition daylightTime = new TimeZoneTransition(-1 * tz.getDSTSavings() / 1000 / 60,
						String.format("%tT", startCalendar), startCalendar.get(Calendar.DAY_OF_WEEK_IN_MONTH), startCalendar.get(Calendar.MONTH)+1,
						toDayOfWeek(startCalendar.get(Calendar.DAY_OF_WEEK)));
				return new TimeZoneInfo(bias, standardTime, daylightTime);
			}
		}

		// Used when the zone has no daylight time or no transitions were found: both transitions
		// carry a zero offset, so only the bias has any effect.
		int bias = -1 * tz.getRawOffset();
		bias /= 1000;
		bias /= 60;

		TimeZoneTransition standardTime = new TimeZoneTransition(0, "00:00:00", 1, 1, DayOfWeek.Sunday);
		TimeZoneTransition daylightTime = new TimeZoneTransition(0, "23:59:59", 5, 12, DayOfWeek.Sunday);
		return new TimeZoneInfo(bias, standardTime, daylightTime);
	}

	/**
	 * Sends one availability request for all attendees. It succeeds only when the reply has
	 * exactly one free/busy response per attendee; otherwise it throws, with the first error code
	 * it can find when there is one.
	 */
	GetUserAvailabilityResponse getFreeBusyResults(List<AttendeeInfo> emailAddresses, FreeBusyOptions requestOptions, MeetingSuggestionOptions availabilityOptions, TimeZone tz)
	throws ExchangeServiceException
	{
		// A null zone falls back to the JVM default, not to this instance's time zone.
		if (tz == null)
			tz = TimeZone.getDefault();
		// The zone description is built from the year containing the start of the time window.
		Date start = requestOptions.getTimeWindow().getStartTime();
		int totalUsers = emailAddresses.size();
		final GetUserAvailabilityRequest request = new GetUserAvailabilityRequest(buildTimeZoneInfo(start, tz), emailAddresses,
				requestOptions, availabilityOptions);
		final GetUserAvailabilityResponse response = mService.getConnection().getUserAvailability(this, request);
		if (response == null) {
			throw new ExchangeServiceException("Unexpected response received");
		}
		if (response.getFreeBusyResponses() != null && response.getFreeBusyResponses().size() == totalUsers) {
			return response;
		}
		ResponseMessage rm = null;
		// On a count mismatch, the first free/busy response's message is used, or failing that the
		// suggestions message, to report the server's error.
		if (response.getFreeBusyResponses() != null && response.getFreeBusyResponses().size() > 0) {
			FreeBusyResponse fr = (FreeBusyResponse)response.getFreeBusyResponses().get(0);
			rm = fr.getResponseMessage();
		}
		if (rm == null && response.getSuggestionsResponse() != null) {
			rm = response.getSuggestionsResponse().getResponseMessage();
		}
		if (rm != null) {
			ExchangeResponseCode code = rm.getResponseCode();
			if (code == null || code != ExchangeResponseCode.NoError) {
				String message = (code == null) ? "" : code.toString() + ": ";
				message += rm.getMessageText();
				throw new ExchangeServiceException(message, code);
			}
		}
		// Reached when no message was found or the one found says NoError even though the counts
		// differ.
		throw new ExchangeServiceException("Unexpected response received");
	}

	/**
	 * -1 is passed as the interval when the caller gives none.
	 */
	public UsersAvailability getUsersAvailability(Exchange service, Date startTime, Date endtime) {
		return getUsersAvailability(service, startTime, endtime, -1);
	}

	/**
	 * Sends no request here; the returned object keeps this instance and service for later
	 * queries.
	 */
	public UsersAvailability getUsersAvailability(Exchange service, Date startTime, Date endtime, int intervalMinutes) {
		return new UsersAvailabilityImpl(this, service, startTime, endtime, intervalMinutes);
	}

	/**
	 * Like readResponseChecked, but the no-results, multiple-results and no-mailbox codes count as
	 * success, so a search that finds nothing or too much still returns its message.
	 */
	private static ResponseMessage readNameResolutionResponse(ResponseBatch response)
	throws ExchangeServiceException
	{
		if (response == null) throw new ExchangeServiceException("Unexpected response received");

		ResponseMessages allMessages = response.getResponseMessages();
		if (allMessages == null || allMessages.getResponseCount() != 1) throw new ExchangeServiceException("Unexpected response received", response.getRawResponse());

		ResponseMessage result = allMessages.getResponse(0);
		if (result == null) throw new ExchangeServiceException("Unexpected response received", response.getRawResponse());

		ExchangeResponseCode responseCode = (result == null) ? null : result.getResponseCode();
		if (responseCode != null && 
				(
					responseCode == ExchangeResponseCode.NoError ||
					responseCode == ExchangeResponseCode.ErrorNameResolutionMultipleResults ||
					responseCode == ExchangeResponseCode.ErrorNameResolutionNoMailbox ||
					responseCode == ExchangeResponseCode.ErrorNameResolutionNoResults
				)
			) {
			return result;
		}

		StringBuilder fieldNames = new StringBuilder();

		String message = (responseCode == null) ? "" : responseCode.toString() + ": ";
		message += result.getMessageText();
		if (fieldNames != null && fieldNames.length() > 0) message += fieldNames;
		throw new ExchangeServiceException(message, responseCode, response.getRawResponse());
	}

	/**
	 * The accepted message must be a ResolveNames reply, or it throws.
	 */
	private ResolveNamesResponseMessage readNameResolutionResult(ResponseBatch response)
	throws ExchangeServiceException
	{
		ResponseMessage rmessage = readNameResolutionResponse(response);
		if (!(rmessage instanceof ResolveNamesResponseMessage)) throw new ExchangeServiceException("Unexpected response received", response.getRawResponse());

		return ((ResolveNamesResponseMessage)rmessage);
	}

	/**
	 * Searches with no attributes, no parent folders and no search scope.
	 */
	public Iterable<ExchangeMailbox> resolveNames(String unresolvedName)
	throws ExchangeServiceException
	{
		return resolveNamesWithOptions(unresolvedName, false, null, null);
	}

	public Iterable<ExchangeMailbox> resolveNames(String unresolvedName, boolean includeAttributes)
	throws ExchangeServiceException
	{
		return resolveNamesWithOptions(unresolvedName, includeAttributes, null, null);
	}

	/**
	 * Same as the public overloads but typed as a List.
	 */
	List<ExchangeMailbox> resolveNamesList(String unresolvedName, boolean includeAttributes)
	throws ExchangeServiceException
	{
		return resolveNamesWithOptions(unresolvedName, includeAttributes, null, null);
	}

	/**
	 * Parent folders are sent only when the list is non-empty and the scope only when given. The
	 * result holds one mailbox per resolution that has a mailbox; contact details are attached
	 * only when includeAttributes is true.
	 */
	List resolveNamesWithOptions(String unresolvedName, boolean includeAttributes, List parentFolders, ResolveNamesSearchScope options)
	throws ExchangeServiceException
	{
		ResolveNamesRequest request = new ResolveNamesRequest(unresolvedName, includeAttributes);
		if (parentFolders != null && parentFolders.size() > 0) {
			FolderIdArray parents = new FolderIdArray(parentFolders);
			request.setParentFolderIds(parents);
		}
		if (options != null) {
			request.setSearchScope(options);
		}
		ResolveNamesResponseMessage response = fetchNameResolution(request);
		List result = new ArrayList();
		List entries = response.getResolutions();
		if (entries != null) {
			for (Object o : entries) {
				MailboxContactPair pair = (MailboxContactPair)o;
				// Resolutions without a mailbox are dropped, so the result can be shorter than the
				// server's list.
				if (pair != null && pair.getMailbox() != null) {
					MailboxImpl mb = new MailboxImpl(this, pair.getMailbox());
					if (includeAttributes) {
						mb.setContactItem(pair.getContact());
					}
					result.add(mb);
				}
			}
		}
		return result;
	}

	/**
	 * Not-found codes get no special treatment here; only the codes accepted by
	 * readNameResolutionResponse pass.
	 */
	private ResolveNamesResponseMessage fetchNameResolution(ResolveNamesRequest request)
	throws ExchangeServiceException
	{
		ResponseBatch response = mService.getConnection().resolveNames(this, request);
		return readNameResolutionResult(response);
	}

	/**
	 * Not-found throws; the message must be an ExpandDL reply.
	 */
	private ExpandDLResponseMessage readExpandDLResult(ResponseBatch response)
	throws ExchangeServiceException
	{
		ResponseMessage rmessage = readResponse(response);
		if (!(rmessage instanceof ExpandDLResponseMessage)) throw new ExchangeServiceException("Unexpected response received", response.getRawResponse());

		return ((ExpandDLResponseMessage)rmessage);
	}

	/**
	 * Lists the members of the given list as mailboxes, without expanding nested lists here; null
	 * entries are skipped and an empty list is returned when there are none.
	 */
	List expandDistributionList(MailboxRef mailbox)
	throws ExchangeServiceException
	{
		ExpandDLRequest request = new ExpandDLRequest(mailbox);
		ResponseBatch response = mService.getConnection().expandDL(this, request);
		ExpandDLResponseMessage rmessage = readExpandDLResult(response);
		List entries = rmessage.getEmailAddresses();
		List result = new ArrayList();
		if (entries != null) {
			for (Object o : entries) {
				MailboxRef nextRef = (MailboxRef)o;
				if (nextRef != null) {
					result.add( new MailboxImpl(this, nextRef) );
				}
			}
		}
		return result;
	}
	
	/**
	 * Creates and sends the item in one step, keeping a copy in Sent Items; the created item is
	 * not loaded.
	 */
	void sendItem(ElementHolder item)
	throws ExchangeServiceException
	{
		CreateItemRequest ci = new CreateItemRequest(item, MessageDisposition.SendAndSaveCopy);
		checkSaveResult(ci);
	}

	/**
	 * The reply must hold a notification; a GetEvents reply without one throws.
	 */
	private SubscriptionInfo readSubscriptionResult(ResponseBatch response)
	throws ExchangeServiceException
	{
		ResponseMessage rmessage = readResponse(response);
		if (!(rmessage instanceof GetEventsResponseMessage)) throw new ExchangeServiceException("Unexpected response received", response.getRawResponse());

		SubscriptionInfo result = ((GetEventsResponseMessage)rmessage).getNotification();
		if (result == null) throw new ExchangeServiceException("Unexpected response received", response.getRawResponse());

		return result;
	}
	
	/**
	 * Pulls the events of subscriptionId since watermark; a null batch from the connection gives
	 * null instead of the exception readResponse would throw.
	 */
	SubscriptionInfo getEvents(String subscriptionId, String watermark)
	throws ExchangeServiceException
	{
		GetEventsRequest request = new GetEventsRequest(subscriptionId, watermark);
		ResponseBatch response = mService.getConnection().getEvents(this, request);
		return (response == null) ? null : readSubscriptionResult(response);
	}

	/**
 	 * Ensure the Notification System is up and running. 
 	 */
	public void ensureNotificationSystemStarted()
	throws ExchangeServiceException
	{
		mService.ensureActive();
	}

	/**
 	 * Configure notifications to be type "Pull". 
 	 */
	public void configureNotificationsUsingPull()
	throws ExchangeServiceException
	{
		// Defaults to polling every 60 seconds. The subscription timeout of -1 is passed on unchanged.
		configureNotificationsUsingPull(60);
	}

	/**
 	 * Configure notifications to be type "Pull".
 	 */
	public void configureNotificationsUsingPull(int intervalSeconds)
	throws ExchangeServiceException
	{
		configureNotificationsUsingPull(intervalSeconds, -1);
	}

	/**
 	 * Configure notifications to be type "Pull", and set the refresh interval.
 	 */
	public void configureNotificationsUsingPull(int intervalSeconds, int timeoutSeconds)
	throws ExchangeServiceException
	{
		// Both values go to the subscriber unchanged; the shorter overloads pass 60 seconds and
		// -1.
		mService.startPull(intervalSeconds, timeoutSeconds);
	}

	/**
	 * Configure notifications to be of type "Push", that is, Exchange "pushes" 
	 * notifications to this host.
	 */
	public void configureNotificationsUsingPush(int pushPort)
	throws ExchangeServiceException
	{
		configureNotificationsUsingPush(pushPort, false);
	}

	/**
	 * Configure notifications to be of type "Push", that is, Exchange "pushes" 
	 * notifications to this host.
	 */
	public void configureNotificationsUsingPush(int pushPort, boolean secure)
	throws ExchangeServiceException
	{
		configureNotificationsUsingPush(pushPort, secure, false);
	}

	/**
	 * The push address is this host's own address as InetAddress reports it; failure to resolve it
	 * is rethrown with a null response code.
	 */
	public void configureNotificationsUsingPush(int pushPort, boolean secure, boolean weakCipherSuites)
	throws ExchangeServiceException
	{
		String pushIp;
		try {
			pushIp = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			throw new ExchangeServiceException(e.getMessage(), null, e);
		}
		configureNotificationsUsingPush(pushPort, pushIp, secure, weakCipherSuites);
	}

	/**
	 * Configure notifications to be of type "Push", that is, Exchange "pushes" 
	 * notifications to the given address.
	 */
	public void configureNotificationsUsingPush(int pushPort, String callerAddress)
	throws ExchangeServiceException
	{
		// Sends no InetAddress and turns off the weak cipher suites.
		configureNotificationsUsingPush(pushPort, callerAddress, false);
	}

	public void configureNotificationsUsingPush(int pushPort, String callerAddress, boolean secure)
	throws ExchangeServiceException
	{
		configureNotificationsUsingPush(pushPort, callerAddress, null, secure, false);
	}

	/**
	 * Configure notifications to be of type "Push", that is, Exchange "pushes" 
	 * notifications to the given host.
	*/
	public void configureNotificationsUsingPush(int pushPort, InetAddress caller, boolean secure)
	throws ExchangeServiceException
	{
		// Passes both the host name and the address object; the string-only overloads pass a null
		// address instead.
		configureNotificationsUsingPush(pushPort, caller.getHostName(), caller, secure, false);
	}

	public void configureNotificationsUsingPush(int pushPort, InetAddress caller, boolean secure, boolean weakCipherSuites)
	throws ExchangeServiceException
	{
		configureNotificationsUsingPush(pushPort, caller.getHostName(), caller, secure, weakCipherSuites);
	}
	
	public void configureNotificationsUsingPush(
			int pushPort, 
			String callerAddress, 
			boolean secure, 
			boolean weakCipherSuites)
	throws ExchangeServiceException
	{
		configureNotificationsUsingPush(pushPort, callerAddress, null, secure, weakCipherSuites);
	}

	/**
	 * The single point where push settings reach the subscriber; every push overload except the
	 * URL one ends here.
	 */
	private void configureNotificationsUsingPush(
			int pushPort, 
			String callerAddress, 
			InetAddress caller, 
			boolean secure, 
			boolean weakCipherSuites)
	throws ExchangeServiceException
	{
		mService.startPush(pushPort, callerAddress, caller, secure, weakCipherSuites);
	}
	
	/**
	 * Uses an externally reachable URL for push; the returned handler comes from the subscriber.
	 */
	public ExchangeNotificationHandler configureNotificationsUsingPush(String callerUrl)
	throws ExchangeServiceException
	{
		return mService.startPushExternal(callerUrl);
	}

	/**
	 * Passes the minutes to the subscriber's timeout setting.
	 */
	public void configureNotificationsPushStatusUpdateFrequency(int minutes)
	throws ExchangeServiceException
	{
		mService.setTimeoutMinutes(minutes);
	}

	public void checkNewNotifications()
	throws ExchangeServiceException
	{
		// Runs one pull cycle on the subscriber instead of waiting for its interval.
		mService.syncPull();
	}
	
	/**
	 * Stop all notifications.
	 */
	public void stopNotifications()
	throws ExchangeServiceException
	{
		mService.stopNotifications();
	}
	
	/**
	 * Unsubscribe a specific subscription.
	 */
	public void removeNotificationSubscription(String subscriptionId)
	throws ExchangeServiceException
	{
		// Forwards the subscription id to the subscriber; other subscriptions are left running.
		mService.removeSubscription(subscriptionId);
	}

	/**
	 * Synchronized so concurrent callers do at most one lookup; the first non-null id is kept for
	 * the life of the instance.
	 */
	private synchronized String getInboxFolderId()
	throws ExchangeServiceException
	{
		if (mInbox == null) {
			mInbox = (getFolder(FolderType.Inbox)).getFolderId();
		}
		return mInbox;
	}

	/**
	 * The listener is registered on the shared subscriber, so it also hears errors from
	 * impersonated instances.
	 */
	public void addNotificationErrorListener(ExchangeNotificationErrorListener listener)
	{
		mService.addErrorListener(listener);
	}
	
	/**
	 * Add listener to receive callbacks when new email arrives.
	 */
	public ExchangeNotificationWatermark addNewMailListener(ExchangeNewMailListener listener, String watermark)
	throws ExchangeServiceException
	{
		// Starts the notification system before subscribing, so callers need no separate start
		// call.
		ensureNotificationSystemStarted();
        String inboxId = getInboxFolderId();
        if (inboxId != null) {
	        // The inbox subscription comes from getOrSubscribe with the inbox id, and the
	        // watermark is passed on so events can resume from that point.
	        Subscription subscription = mService.getOrSubscribe(this, inboxId, watermark);
	        if (subscription != null) {
	            subscription.addListener(listener);
	            return subscription;
	        }
        }
        // Null means no inbox id was found or no subscription was returned; the listener is then
        // not registered.
        return null;
	}

	/**
	 * Removes the listener from the inbox subscription if one exists; the subscription itself
	 * stays.
	 */
	public void removeNewMailListener(ExchangeNewMailListener listener)
	throws ExchangeServiceException
	{
		ensureNotificationSystemStarted();
        String inboxId = getInboxFolderId();
        if (inboxId != null) {
	        Subscription subscription = mService.getSubscription(inboxId);
	        if (subscription != null) {
	            subscription.removeListener(listener);
	        }
        }
	}

	/**
	 * Subscribes the folder through getOrSubscribe with its id and returns the subscription as the
	 * watermark; null when the folder has no id or no subscription comes back.
	 */
	ExchangeNotificationWatermark watchFolderForNewMail(ExchangeFolderImpl folder, ExchangeNewMailListener listener, String watermark)
	throws ExchangeServiceException
	{
		ensureNotificationSystemStarted();
        String id = folder.getFolderId();
        if (id != null) {
	        Subscription subscription = mService.getOrSubscribe(this, id, watermark);
	        if (subscription != null) {
	            subscription.addListener(listener);
	            return subscription;
	        }
        }
        return null;
	}

	/**
	 * Only detaches the listener; the subscription for the folder stays in the subscriber.
	 */
	void unwatchFolderForNewMail(ExchangeFolderImpl folder, ExchangeNewMailListener listener)
	throws ExchangeServiceException
	{
		ensureNotificationSystemStarted();
        String id = folder.getFolderId();
        if (id != null) {
	        Subscription subscription = mService.getSubscription(id);
	        if (subscription != null) {
	            subscription.removeListener(listener);
	        }
        }
	}

	/**
	 * Same flow as watchFolderForNewMail, registering an item listener on the folder's
	 * subscription.
	 */
	ExchangeNotificationWatermark watchFolderForItems(ExchangeFolderImpl folder, ExchangeItemListener listener, String watermark)
	throws ExchangeServiceException
	{
		ensureNotificationSystemStarted();
        String id = folder.getFolderId();
        if (id != null) {
	        Subscription subscription = mService.getOrSubscribe(this, id, watermark);
	        if (subscription != null) {
	            subscription.addListener(listener);
	            return subscription;
	        }
        }
        return null;
	}

	/**
	 * Detaches the item listener; the folder's subscription is kept.
	 */
	void unwatchFolderForItems(ExchangeFolderImpl folder, ExchangeItemListener listener)
	throws ExchangeServiceException
	{
		ensureNotificationSystemStarted();
        String id = folder.getFolderId();
        if (id != null) {
	        Subscription subscription = mService.getSubscription(id);
	        if (subscription != null) {
	            subscription.removeListener(listener);
	        }
        }
	}

	/**
	 * Same flow again for a folder listener; all watch methods look up a folder's subscription
	 * through the same folder id.
	 */
	ExchangeNotificationWatermark watchFolderForFolders(ExchangeFolderImpl folder, ExchangeFolderListener listener, String watermark)
	throws ExchangeServiceException
	{
		ensureNotificationSystemStarted();
        String id = folder.getFolderId();
        if (id != null) {
	        Subscription subscription = mService.getOrSubscribe(this, id, watermark);
	        if (subscription != null) {
	            subscription.addListener(listener);
	            return subscription;
	        }
        }
        return null;
	}

	/**
	 * Detaches the folder listener; the folder's subscription is kept.
	 */
	void unwatchFolderForFolders(ExchangeFolderImpl folder, ExchangeFolderListener listener)
	throws ExchangeServiceException
	{
		ensureNotificationSystemStarted();
        String id = folder.getFolderId();
        if (id != null) {
	        Subscription subscription = mService.getSubscription(id);
	        if (subscription != null) {
	            subscription.removeListener(listener);
	        }
        }
	}

	/**
	 * Converts ids to destinationFormat in one request. A null or empty input gives an empty array
	 * without contacting the server.
	 */
	public ExchangeId[] convertIds(ExchangeId[] ids, ExchangeIdFormat destinationFormat)
	throws ExchangeServiceException
	{
		if (ids == null || ids.length == 0) return new ExchangeId[0];
		ArrayList listToConvert = new ArrayList();
		for (ExchangeId id : ids) {
			// Inputs of any other ExchangeId type are skipped, so the request, and the result, can
			// be shorter than the input.
			if (id instanceof ExchangeAlternateId) {
				listToConvert.add( new MailboxItemId(id.getFormat(), ((ExchangeAlternateId)id).getId(), ((ExchangeAlternateId)id).getMailbox()) );
			} else if (id instanceof ExchangeAlternatePublicFolderItemId) {
				listToConvert.add( new AlternatePublicFolderItemId(id.getFormat(), ((ExchangeAlternatePublicFolderItemId)id).getFolderId(), ((ExchangeAlternatePublicFolderItemId)id).getItemId()) );
			} else if (id instanceof ExchangeAlternatePublicFolderId) {
				listToConvert.add( new AlternatePublicFolderId(id.getFormat(), ((ExchangeAlternatePublicFolderId)id).getFolderId()) );
			}
		}
		ConvertIdRequest request = new ConvertIdRequest(new AlternateIdList(listToConvert), destinationFormat);
		ResponseBatch response = mService.getConnection().convertId(this, request);
		if (response == null) throw new ExchangeServiceException("Unexpected response received");

		ResponseMessages allMessages = response.getResponseMessages();
		// A reply with no messages at all is rejected.
		if (allMessages == null || allMessages.getResponseCount() == 0) throw new ExchangeServiceException("Unexpected response received", response.getRawResponse());

		ArrayList listResult = new ArrayList();
		for (int im = 0; im < allMessages.getResponseCount(); ++im) {
			ResponseMessage result = allMessages.getResponse(im);

			ExchangeResponseCode responseCode = (result == null) ? null : result.getResponseCode();
			// Any message without NoError fails the whole conversion, even when the other ids
			// converted.
			if (responseCode == null || responseCode != ExchangeResponseCode.NoError) {
				String message = (responseCode == null) ? "" : responseCode.toString() + ": ";
				message += result.getMessageText();
				throw new ExchangeServiceException(message, responseCode, response.getRawResponse());
			}
			// Only the first message must carry an alternate id; later messages of another type,
			// and null values, are skipped without error.
			if (im == 0) {
				if (result == null || !(result instanceof AlternateIdHolder)) throw new ExchangeServiceException("Unexpected response received", response.getRawResponse());
			}
			if (result != null && result instanceof AlternateIdHolder) {
				AlternateId value = ((AlternateIdHolder)result).getAlternateId();
				if (value != null) {
					// Each converted value is mapped back to the public type that matches its
					// class; an unrecognised class is dropped.
					if (value instanceof MailboxItemId) {
						listResult.add(new ExchangeAlternateId(value.getFormat(), ((MailboxItemId)value).getId(), ((MailboxItemId)value).getMailbox()));
					} else if (value instanceof AlternatePublicFolderItemId) {
						listResult.add(new ExchangeAlternatePublicFolderItemId(value.getFormat(), ((AlternatePublicFolderItemId)value).getFolderId(), ((AlternatePublicFolderItemId)value).getItemId()));
					} else if (value instanceof AlternatePublicFolderId) {
						listResult.add(new ExchangeAlternatePublicFolderId(value.getFormat(), ((AlternatePublicFolderId)value).getFolderId()));
					}
				}
			}
		}
		return (ExchangeId[])listResult.toArray(new ExchangeId[listResult.size()]);
	}

	
	/**
	 * Returns the short server version.
	 */
	public String getExchangeVersion(){
		return mService.getShortServerVersion();
	}

	/**
	 * Returns the full server version.
	 */
	public String getExchangeFullVersion(){
		return mService.getFullServerVersion();
	}

	/**
	 * The client lives in the shared subscriber, so getting or setting it affects every
	 * impersonated instance too.
	 */
	public ExchangeServiceClient getClient() {
		return mService.getClient();
	}
	public void setClient(ExchangeServiceClient client) {
		mService.setClient(client);
	}
	
	/**
	 * Passes the flag to the shared subscriber.
	 */
	public void closeConnection(boolean value) {
		mService.closeConnection(value);
	}
	
	/**
	 * Placeholder used by getItemsByList to mark slots whose input was null; its methods do
	 * nothing and it carries no element.
	 */
	private static class NullItem implements XmlItem
	{
		/**
		 * Compared by identity, so this single shared instance must be the one placed in the list.
		 */
		static NullItem instance = new NullItem();

		public IXMLElement getElement() {
			return null;
		}
		public void wsMake(IXMLElement xtree) {
		}
		public void wsRead(IXMLElement xtree) throws ParseException {
		}
	}
}
