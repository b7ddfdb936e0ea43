package com.garrelio.exchange;

import com.garrelio.exchange.calendar.ExchangeCalendarItem;
import com.garrelio.exchange.calendar.UsersAvailability;
import com.garrelio.exchange.folder.ExchangeFolder;
import com.garrelio.exchange.folder.FolderType;
import com.garrelio.exchange.folder.FoldersCollection;
import com.garrelio.exchange.item.ExchangeItem;
import com.garrelio.exchange.mail.ExchangeMail;
import com.garrelio.exchange.mail.ExchangeMailbox;
import com.garrelio.exchange.oof.OutOfOfficeSettings;
import com.garrelio.exchange.util.ExchangeId;
import com.garrelio.exchange.util.ExchangeIdFormat;
import com.garrelio.exchange.util.ExchangeNewMailListener;
import com.garrelio.exchange.util.ExchangeNotificationErrorListener;
import com.garrelio.exchange.util.ExchangeNotificationHandler;
import com.garrelio.exchange.util.ExchangeNotificationWatermark;
import com.garrelio.exchange.util.ExchangeServiceClient;
import com.garrelio.exchange.util.ExchangeServiceClientFactory;
import com.garrelio.exchange.ws.ImplExchange;

import java.util.Date;
import java.util.TimeZone;

/**
 * Entry point for one Exchange server connection. Almost every call delegates to the ImplExchange
 * instance while holding the lock on this object, so calls made through one Exchange run one at a
 * time.
 */
public class Exchange {
	
	/**
	 * Not final, because applyImpersonation replaces it. Reads and the replacement are done while
	 * holding the lock on this Exchange instance.
	 */
	private ImplExchange exchangeImpl;
	
	public static final class Settings {
		
		/**
		 * Boxed Boolean so that "never set" (null) can be told apart from an explicit false.
		 * isTrustInvalidCertificate reports null as false.
		 */
		private static Boolean trustInvalidCertificate = null;

		/**
		 * Proxy settings
		 */
		public static boolean ProxyEnabled = true;
		/**
		 * These settings are static, so one value is shared by every Exchange instance in the JVM.
		 */
		public static String ProxyHostname;
		public static int ProxyPort;
		public static String ProxyUsername;
		public static String ProxyPassword;
		
		public static boolean UseNTLMAuthentication = true;

		public static int HttpConnectionTimeout = 0;
		public static int HttpSocketTimeout = 0;

		/**
		 * Automatically fill additional fields for contacts 
		 */
		public static boolean AutoFillContactFields = true;

		/**
		 * Automatically set the date and time fields with the server timezone 
		 */
		public static boolean AutoSetTimeZones = true;
		
		/**
		 * Use the specified Exchange Server version in request headers
		 */
		public static String UseServerVersion = null;
		
		/**
		 * Specifies whether the invalid SSL certificate should be trusted 
		 */
		public static void setTrustInvalidCertificate(boolean trust) {
			// The primitive is autoboxed, so after the first call this field is never null again.
			Settings.trustInvalidCertificate = trust;
		}
		
		/**
		 * Indicates whether the invalid SSL certificate should be trusted (false when never set)
		 */
		public static boolean isTrustInvalidCertificate() {
			// Null until setTrustInvalidCertificate has been called at least once.
			if(trustInvalidCertificate == null) {
				return false;
			}
			return trustInvalidCertificate;
		}

		/**
		 * Creates the client that will be used for communication with the Exchange server
		 */
		public static ExchangeServiceClientFactory ServiceClientFactory;
		
		/**
		 * Holder of static settings only, so it cannot be instantiated.
		 */
		private Settings() {
		}
	}
	
	/**
	 * Creates a new connection with Exchange server
	 * @param url Exchange server Web Service URL
	 * @param username Username for server authentication
	 * @param password Password for server authentication
	 * @throws ExchangeServiceException if connection could not be established
	 */
	public Exchange( String url, String username, String password) throws ExchangeServiceException {
		// Creating the connection may throw ExchangeServiceException. In that case no Exchange
		// object is returned to the caller.
		exchangeImpl = new ImplExchange( url, username, password);
	}
	
	/**
	 * Creates a new connection with Exchange server
	 * @param url Exchange server Web Service URL
	 * @param username Username for server authentication
	 * @param password Password for server authentication
	 * @param useSsl Whether the server is called over https (true) or http (false); an invalid certificate is trusted only by Settings.setTrustInvalidCertificate
	 * @throws ExchangeServiceException if connection could not be established
	 */
	public Exchange(String url, String username, String password, boolean useSsl) throws ExchangeServiceException {
		// This flag is passed per connection, unlike the static Settings flags.
		exchangeImpl = new ImplExchange(url, username, password, useSsl);
	}
	
	/**
	 * Creates a new connection with Exchange server
	 * @param url Exchange server Web Service URL
	 * @param username Username for server authentication
	 * @param password Password for server authentication
	 * @param email Mailbox to use
	 * @throws ExchangeServiceException if connection could not be established
	 */
	public Exchange(String url, String username, String password, String email) throws ExchangeServiceException {
		// The email selects the mailbox to work with; the username and password still authenticate
		// the request.
		exchangeImpl = new ImplExchange( url, username, password, email);
	}
	
	/**
	 * Creates a new connection with Exchange server
	 * @param url Exchange server Web Service URL
	 * @param username Username for server authentication
	 * @param password Password for server authentication
	 * @param email Mailbox to use
	 * @param useSsl Whether the server is called over https (true) or http (false); an invalid certificate is trusted only by Settings.setTrustInvalidCertificate
	 * @throws ExchangeServiceException if connection could not be established
	 */
	public Exchange(String url, String username, String password, String email, boolean useSsl) throws ExchangeServiceException {
		exchangeImpl = new ImplExchange(url, username, password, email, useSsl);
	}
	
	/**
	 * Creates a new connection with Exchange server
	 * @param url Exchange server Web Service URL
	 * @param username Username for server authentication
	 * @param password Password for server authentication
	 * @param email user Email
	 * @param domain user domain
	 * @throws ExchangeServiceException if connection could not be established
	 */
	public Exchange(String url, String username, String password, String email, String domain) throws ExchangeServiceException {
		// The domain goes where the email variant puts the email: the NTLM domain.
		exchangeImpl = new ImplExchange( url, username, password, domain);
	}
	
	/**
	 * Gets a folder
	 * @param type Folder type
	 * @return Exchange folder object
	 * @throws ExchangeServiceException
	 */
	public ExchangeFolder getFolder(FolderType type) throws ExchangeServiceException {
		// Synchronizes on this instance, the same monitor applyImpersonation holds while it
		// replaces exchangeImpl.
		synchronized(this) {
			return exchangeImpl.getFolder(type);
		}
	}
	
	/**
	 * Gets a folder in the root folder
	 * @param name Folder name
	 * @return Exchange folder object
	 * @throws ExchangeServiceException
	 */
	public ExchangeFolder getRootFolder(String name) throws ExchangeServiceException {
		// getRootFolders returns null when there is no root folder. That null is passed on here
		// instead of doing a lookup.
		FoldersCollection rootFolders = getRootFolders();
		if(rootFolders != null) {
			return rootFolders.get(name);
		}
		return null;
	}
	
	/**
	 * Gets a folder in the top of information store
	 * @param name Folder name
	 * @return Exchange folder object
	 * @throws ExchangeServiceException
	 */
	public ExchangeFolder getTopFolder(String name) throws ExchangeServiceException {
		// Holds the subfolders of the top of information store, not those of the root.
		FoldersCollection rootFolders = getTopFolders();
		if(rootFolders != null) {
			return rootFolders.get( name);
		}
		return null;
	}

	/**
	 * Gets the root folder
	 * @return Exchange folder object
	 * @throws ExchangeServiceException
	 */
	public ExchangeFolder getRootFolder() throws ExchangeServiceException {
		// The Root folder sits above the top of information store, so its subfolders differ from
		// those of getTopFolders.
		return getFolder(FolderType.Root);
	}
	
	/**
	 * Gets the top of information store folder
	 * @return Exchange folder object
	 * @throws ExchangeServiceException
	 */
	public ExchangeFolder getTopFolder() throws ExchangeServiceException {
		// The top of information store is the MsgFolderRoot folder, which is different from the
		// Root folder returned by getRootFolder.
		return getFolder(FolderType.MsgFolderRoot);
	}
	
	/**
	 * Gets the Calendar default folder
	 * @return Exchange folder object
	 * @throws ExchangeServiceException
	 */
	public ExchangeFolder getCalendarFolder() throws ExchangeServiceException {
		return getFolder(FolderType.Calendar);
	}
	
	/**
	 * Gets the Contacts default folder
	 * @return Exchange folder object
	 * @throws ExchangeServiceException
	 */
	public ExchangeFolder getContactsFolder() throws ExchangeServiceException {
		return getFolder(FolderType.Contacts);
	}
	
	/**
	 * Gets the Deleted Items folder
	 * @return Exchange folder object
	 * @throws ExchangeServiceException
	 */
	public ExchangeFolder getDeletedItemsFolder() throws ExchangeServiceException {
		return getFolder(FolderType.DeletedItems);
	}
	
	/**
	 * Gets the Inbox default folder
	 * @return Exchange folder object
	 * @throws ExchangeServiceException
	 */
	public ExchangeFolder getInboxFolder() throws ExchangeServiceException {
		return getFolder(FolderType.Inbox);
	}
	
	/**
	 * Gets the Notes default folder
	 * @return Exchange folder object
	 * @throws ExchangeServiceException
	 */
	public ExchangeFolder getNotesFolder() throws ExchangeServiceException {
		return getFolder(FolderType.Notes);
	}
	
	/**
	 * Gets the Sent Items default folder
	 * @return Exchange folder object
	 * @throws ExchangeServiceException
	 */
	public ExchangeFolder getSentItemsFolder() throws ExchangeServiceException {
		return getFolder(FolderType.SentItems);
	}
	
	/**
	 * Gets the Tasks default folder
	 * @return Exchange folder object
	 * @throws ExchangeServiceException
	 */
	public ExchangeFolder getTasksFolder() throws ExchangeServiceException {
		return getFolder(FolderType.Tasks);
	}
	
	/**
	 * Gets the root folder's subfolders
	 * @return Folders collection
	 * @throws ExchangeServiceException
	 */
	public FoldersCollection getRootFolders() throws ExchangeServiceException {
		// Null when the root folder cannot be obtained. Callers such as getRootFolder(String) rely
		// on that null.
		ExchangeFolder rootFolder = getRootFolder();
		if( rootFolder != null) {
			return rootFolder.getFolders();
		}
		return null;
	}
	
	/**
	 * Gets the top of information store folders
	 * @return Folders collection
	 * @throws ExchangeServiceException
	 */
	public FoldersCollection getTopFolders() throws ExchangeServiceException {
		// Null when the top folder cannot be obtained. getTopFolder(String) then returns null as
		// well.
		ExchangeFolder topFolder = getTopFolder();
		if(topFolder != null) {
			return topFolder.getFolders();
		}
		return null;
	}
	
	/**
	 * Gets an existing folder
	 * @param id Folder unique identifier
	 * @return Exchange folder object
	 * @throws ExchangeServiceException
	 */
	public ExchangeFolder getFolder(String id) throws ExchangeServiceException {
		synchronized(this) {
			return exchangeImpl.getFolder(id, true);
		}
	}
	

	/**
	 * Gets an existing item
	 * @param id Item unique identifier
	 * @return Exchange item object
	 * @throws ExchangeServiceException
	 */
	public ExchangeItem getItem(String id) throws ExchangeServiceException {
		synchronized(this) {
			return exchangeImpl.getItem(id, true);
		}
	}
	
	/**
	 * Creates a new mail
	 * @return Exchange Mail object
	 * @throws ExchangeServiceException
	 */
	public ExchangeMail createMail() throws ExchangeServiceException {
		// New mails are always created in the Drafts folder.
		return getFolder(FolderType.Drafts).createMail();
	}
	
	/**
	 * Creates a new calendar item
	 * @return Exchange Calendar Item object
	 * @throws ExchangeServiceException
	 */
	public ExchangeCalendarItem createCalendarItem() throws ExchangeServiceException {
		// New calendar items are always created in the default Calendar folder.
		return getFolder(FolderType.Calendar).createCalendarItem();
	}
	
	/**
	 * Converts the identifier format of given identifier
	 * @param id Identifier to convert
	 * @param destinationFormat Destination format of identifier
	 * @return Converted Exchange identifier
	 * @throws ExchangeServiceException
	 */
	public ExchangeId convertId( ExchangeId id, ExchangeIdFormat destinationFormat) throws ExchangeServiceException {
		// Wraps the single id in a one-element array so the batch conversion can be reused.
		ExchangeId[] ids = convertIds( new ExchangeId[] { id}, destinationFormat);

		// Returns null when the conversion yields null or an empty array. Otherwise only the first
		// converted id is returned.
		if( ids != null && ids.length > 0 ) {
			return ids[0];
		}
		return null;
	}
	
	/**
	 * Converts the identifiers format of given identifiers
	 * @param ids Identifiers to convert
	 * @param destinationFormat Destination format of identifiers
	 * @return Converted Exchange identifiers
	 * @throws ExchangeServiceException
	 */
	public ExchangeId[] convertIds( ExchangeId[] ids, ExchangeIdFormat destinationFormat) throws ExchangeServiceException {
		synchronized(this) {
			// The whole array is converted in one call. convertId relies on this for single ids.
			return exchangeImpl.convertIds(ids, destinationFormat);
		}
	}
	
	/**
	 * Gets the Exchange Server version
	 * @return Exchange Server version
	 */
	public String getExchangeVersion() {
		synchronized(this) {
			return exchangeImpl.getExchangeVersion();
		}
	}
	
	/**
	 * Gets the Exchange Server full version
	 * @return Exchange Server full version
	 */
	public String getExchangeFullVersion() {
		synchronized(this) {
			return exchangeImpl.getExchangeFullVersion();
		}
	}
	
	/**
	 * Sets the time zone of the current user for getting / setting dates in its timezone.
	 * 
	 * @param timeZone TimeZone for this user
	 */
	public void setTimeZone(TimeZone timeZone) {
		synchronized(this) {
			exchangeImpl.setTimeZone(timeZone);
		}
	}
	
	/**
	 * Gets a delegated folder
	 * @param folderType Folder type
	 * @param email Delegated user Email
	 * @return Exchange Folder object
	 * @throws ExchangeServiceException
	 */
	public ExchangeFolder getDelegatedFolder(FolderType folderType, String email) throws ExchangeServiceException {
		synchronized(this) {
			return exchangeImpl.getFolder(folderType, email);
		}
	}
	
	/**
	 * Each impersonation setter passes exactly one identifier and leaves the other two null.
	 */
	public void setImpersonationUsingUserPricipalName( String userPrincipalName ) {
		// Only the user principal name is set.
		applyImpersonation(userPrincipalName, null, null);
	}
	
	public void setImpersonationUsingSecurityIdentifier( String sid ) {
		// Only the security identifier is set.
		applyImpersonation(null, sid, null);
	}
	
	public void setImpersonationUsingPrimarySmtpAddress( String primarySmtpAddress ) {
		// Only the primary SMTP address is set.
		applyImpersonation(null, null, primarySmtpAddress);
	}
	
	private void applyImpersonation(String userPrincipalName, String sid, String primarySmtpAddress) {
		synchronized(this) {
			// Impersonation does not change the current object in place. It swaps in the object
			// returned by createImpersonation, so every later call on this Exchange goes through
			// the impersonated instance. The swap happens under the same lock as the delegating
			// calls, so a call never runs halfway between the old and the new instance.
			exchangeImpl = exchangeImpl.createImpersonation(userPrincipalName, sid, primarySmtpAddress);
		}
	}
	
	/**
	 * Gets settings of the Out-of-Office Assistant for a user.
	 * @param userId User identifier
	 * @return Out-of-Office assistant settings
	 * @throws ExchangeServiceException
	 */
	public OutOfOfficeSettings getUserOutOfOfficeSettings(String userId) throws ExchangeServiceException {
		synchronized(this) {
			return exchangeImpl.getUserOutOfOfficeSettings(userId);
		}
	}
	
	/**
	 * Gets the users availability
	 * @param startDate Start date
	 * @param endDate End date
	 * @return Free/busy items
	 * @throws ExchangeServiceException
	 */
	public UsersAvailability getUsersAvailability(Date startDate, Date endDate) throws ExchangeServiceException {
		synchronized(this) {
			// Passes this Exchange along with the dates so the result can be tied back to this
			// connection.
			return exchangeImpl.getUsersAvailability(this, startDate, endDate);
		}
	}
	
	/**
	 * Gets the users availability
	 * @param startDate Start date
	 * @param endDate End date
	 * @param intervalMinutes Time interval in minutes
	 * @return Free/busy items
	 * @throws ExchangeServiceException
	 */
	public UsersAvailability getUsersAvailability(Date startDate, Date endDate, int intervalMinutes) throws ExchangeServiceException {
		synchronized(this) {
			return exchangeImpl.getUsersAvailability(this, startDate, endDate, intervalMinutes);
		}
	}
	
	/**
	 * Resolves name and returns list of matched mailboxes
	 * @param query Name or partial name
	 * @return List of matched mailboxes
	 * @throws ExchangeServiceException
	 */
	public Iterable<ExchangeMailbox> resolveNames(String query) throws ExchangeServiceException {
		synchronized(this) {
			return exchangeImpl.resolveNames(query);
		}
	}
	
	/**
	 * Resolves name and returns list of matched mailboxes, optionally including contacts
	 * @param query Name or partial name
	 * @param returnContacts Indicates whether contacts should be returned
	 * @return List of matched mailboxes
	 * @throws ExchangeServiceException
	 */
	public Iterable<ExchangeMailbox> resolveNames(String query, boolean returnContacts) throws ExchangeServiceException {
		synchronized(this) {
			return exchangeImpl.resolveNames(query, returnContacts);
		}
	}
	
	/**
	 * Adds a New Mail listener using the default folder
	 * 
	 * @param listener New Mail listener object
	 * @return Notification watermark
	 * @throws ExchangeServiceException
	 */
	public ExchangeNotificationWatermark addNewMailListener(ExchangeNewMailListener listener) throws ExchangeServiceException {
		synchronized(this) {
			// Watches the Inbox; null is the watermark: from now on.
			return exchangeImpl.addNewMailListener(listener, null);
		}
	}
	
	/**
	 * Adds a New Mail listener to listen new mails in defined folder
	 * 
	 * @param listener New Mail listener object
	 * @param folderId Folder to listen new mails
	 * @return Notification watermark
	 * @throws ExchangeServiceException
	 */
	public ExchangeNotificationWatermark addNewMailListener(ExchangeNewMailListener listener, String folderId) throws ExchangeServiceException {
		synchronized(this) {
			return exchangeImpl.getFolder(folderId, false).addNewMailListener(listener);
		}
	}
	
	/**
	 * Removes a New Mail listener
	 * 
	 * @param listener New Mail listener object
	 * @throws ExchangeServiceException
	 */
	public void removeNewMailListener(ExchangeNewMailListener listener) throws ExchangeServiceException {
		synchronized(this) {
			exchangeImpl.removeNewMailListener(listener);
		}
	}
	
	/**
	 * Configures notifications using pull
	 * @param frequencyMinutes Frequency in minutes to check new notifications
	 * @throws ExchangeServiceException
	 */
	public void configureNotificationsUsingPull(int frequencyMinutes) throws ExchangeServiceException {
		synchronized(this) {
			exchangeImpl.configureNotificationsUsingPull(frequencyMinutes);
		}
	}
	
	/**
	 * Configures notifications using pull with the default frequency
	 * @throws ExchangeServiceException
	 */
	public void configureNotificationsUsingPull() throws ExchangeServiceException {
		synchronized(this) {
			// Pull notifications with the default frequency. The overload taking minutes sets the
			// frequency explicitly.
			exchangeImpl.configureNotificationsUsingPull();
		}
	}

	/**
	 * Configures notification using push
	 * @return Notification push handler
	 * @throws ExchangeServiceException
	 */
	public ExchangeNotificationHandler configureNotificationsUsingPush(String callerUrl) throws ExchangeServiceException {
		synchronized(this) {
			return exchangeImpl.configureNotificationsUsingPush(callerUrl);
		}
	}
	
	/**
	 * Configures notification using push
	 * @param pushPort Push port
	 * @throws ExchangeServiceException
	 */
	public void configureNotificationsUsingPush(int pushPort, String callerAddress, boolean secure) throws ExchangeServiceException {
		synchronized(this) {
			exchangeImpl.configureNotificationsUsingPush(pushPort, callerAddress, secure);
		}
	}
	
	/**
	 * Configures notification using push
	 * @param pushPort Push port
	 * @throws ExchangeServiceException
	 */
	public void configureNotificationsUsingPush(int pushPort, String callerAddress) throws ExchangeServiceException {
		synchronized(this) {
			exchangeImpl.configureNotificationsUsingPush(pushPort, callerAddress);
		}
	}
	
	/**
	 * Configures notification using push
	 * @param pushPort Push port
	 * @throws ExchangeServiceException
	 */
	public void configureNotificationsUsingPush(int pushPort) throws ExchangeServiceException {
		synchronized(this) {
			exchangeImpl.configureNotificationsUsingPush(pushPort);
		}
	}
	
	/**
	 * Configures the notification push status update frequency
	 * @param statusFrequencyMinutes Status update frequency
	 * @throws ExchangeServiceException
	 */
	public void configureNotificationsPushStatusUpdateFrequency(int statusFrequencyMinutes) throws ExchangeServiceException {
		synchronized(this) {
			exchangeImpl.configureNotificationsPushStatusUpdateFrequency(statusFrequencyMinutes);
		}
	}
	
	/**
	 * Checks for new notifications
	 * @throws ExchangeServiceException
	 */
	public void checkNewNotifications() throws ExchangeServiceException {
		synchronized(this) {
			// Checks for new notifications once, under the same lock as all other calls.
			exchangeImpl.checkNewNotifications();
		}
	}
	
	/**
	 * Stops all the notifications
	 * @throws ExchangeServiceException
	 */
	public void stopNotifications() throws ExchangeServiceException {
		synchronized(this) {
			exchangeImpl.stopNotifications();
		}
	}

    /**
     * Remove the notification subscription
     * @param subscriptionId the subscription id to remove
     * @throws ExchangeServiceException
     */
    public void removeNotificationSubscription(String subscriptionId) throws ExchangeServiceException {
		synchronized(this) {
			exchangeImpl.removeNotificationSubscription(subscriptionId);
		}
	}
	
	/**
	 * Adds a notification error listener
	 * @param listener Error listener object
	 */
	public void addNotificationErrorListener(ExchangeNotificationErrorListener listener) {
		synchronized(this) {
			exchangeImpl.addNotificationErrorListener(listener);
		}
	}
	
	/**
	 * Returns the used client for communication with the Exchange server
	 */
	public ExchangeServiceClient getClient() {
		synchronized(this) {
			return exchangeImpl.getClient();
		}
	}
	
	/**
	 * Sets the used client for communication with the Exchange server.
	 * @param client The client instance to use
	 */
	public void setClient(ExchangeServiceClient client) {
		synchronized(this) {
			exchangeImpl.setClient(client);
		}
	}
	
	/**
	 * Closes opened connection to server
	 */
	public void closeConnection() {
		// The parameterless close is never a forced close.
		closeConnection(false);
	}
	
	/**
	 * Closes opened connection to server
	 * @param forceClose Indicates whether the connection should be closed forcibly
	 */
	public void closeConnection(boolean forceClose) {
		synchronized(this) {
			// The close happens under the lock, so it does not overlap another call in progress on
			// this instance.
			exchangeImpl.closeConnection(forceClose);
		}
	}
}
