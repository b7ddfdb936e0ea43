/*
 * Turns Exchange notification events into listener callbacks for the subscriptions it holds in a
 * map keyed by folder id. Events arrive three ways: push callbacks are parsed, checked by the
 * service and answered with a SOAP SubscriptionStatus reply; processChanges dispatches one
 * already-read batch in list order; pollSubscriptions pulls events for every subscription, sorts
 * them by time and dispatches them. dispatchEvent picks the listener kind from the event name and
 * the IDs carried by item change events, and the notify methods resolve those IDs into folders or
 * items before calling listeners. Each subscription's watermark advances as events are handled.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.folder.ExchangeFolder;
import com.garrelio.exchange.folder.ExchangeFolderListener;
import com.garrelio.exchange.item.ExchangeItem;
import com.garrelio.exchange.item.ExchangeItemListener;
import com.garrelio.exchange.mail.ExchangeMail;
import com.garrelio.exchange.util.ExchangeNewMailListener;
import com.garrelio.exchange.util.ExchangeNotificationErrorListener;
import com.garrelio.exchange.util.ExchangeNotificationHandler;
import com.garrelio.exchange.util.ExchangeNotificationWatermark;
import com.garrelio.xml.IXMLElement;
import com.garrelio.xml.IXMLParser;
import com.garrelio.xml.NonValidator;
import com.garrelio.xml.StdXMLBuilder;
import com.garrelio.xml.StdXMLParser;
import com.garrelio.xml.StdXMLReader;
import com.garrelio.xml.XMLException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Internal class to dispatch incoming notifications from the Exchange WS events service
 * to the relevant mail/folder/item events.
 * 
 */
class NotificationDispatcher implements ExchangeNotificationHandler, PushListener.ClientRequestHandler
{
	/**
	 * Supplies checkNotificationSuccess for push payloads and the error listener list used by
	 * notifyError.
	 */
	private NotificationSubscriber service;
	/**
	 * Keyed by folder id. The values are stored and read back as Subscription.
	 */
	private HashMap<String,Subscription> subscriptions = new HashMap<String,Subscription>();
	
	public NotificationDispatcher(NotificationSubscriber service) 
	{
		this.service = service;
	}
	
	/**
	 * Registers a subscription under its folder id. Any earlier subscription with the same
	 * folder id is replaced.
	 */
	Subscription subscribe(ImplExchange exchange, String folderId, String subscriptionId, String watermark)
	{
		// The folder id is both the map key and stored on the subscription, where notifyError
		// later reads it back.
		Subscription subscription = new Subscription(exchange, subscriptionId, watermark, folderId);
		subscriptions.put(folderId, subscription);
		return subscription;
	}
	
	Subscription getSubscription(String folderId)
	{
		return subscriptions.get(folderId);
	}
	
	Subscription findSubscriptionById(String subscriptionId)
	{
		if (subscriptionId == null)
			return null;
		// Linear scan over all subscriptions, because the map is keyed by folder id rather than
		// subscription id; a null id returns null without scanning.
		for (Subscription sub : subscriptions.values())
		{
			if (subscriptionId.equals(sub.subscriptionId))
				return sub;
		}
		return null;
	}
	
	/**
	 * Returns the map's live values view, not a copy, so later subscribe calls show through it.
	 */
	Collection<Subscription> getSubscriptions()
	{
		return subscriptions.values();
	}
	
	/**
	 * Check the XML payload of a callback to make sure it's valid
	 * Return true if the callback is valid, false otherwise
	 */
	private boolean isValidNotification(String msg)
	{
        // A null message counts as invalid and so gets the Unsubscribe reply.
        if (msg == null)
        	return false;
        
		// Parsing starts at the XML declaration if present, else at the SOAP envelope tag; any
		// text before it is dropped.
		int start = msg.indexOf("<?xml ");
		if (start < 0)
			start = msg.indexOf("<soap:Envelope");
		if (start < 0)
			return false;
		String END_ENVELOPE = "/soap:Envelope>";
		int endIndex = msg.indexOf(END_ENVELOPE);
        // The end index includes the closing tag: for '...</soap:Envelope>' indexOf finds the '/',
        // and adding the 15-character marker length ends just after '>'. With no closing tag the
        // rest of the message is used.
        int end = endIndex > 0 ? endIndex+END_ENVELOPE.length() : msg.length();
        
        // Takes everything from the start offset to the end of the envelope, trimmed.
        String xmlStr = msg.substring(start, end).trim();
		// A non-validating parser over the extracted string; any XMLException while parsing makes
		// the message invalid.
		IXMLParser parser = new StdXMLParser();
		parser.setBuilder(new StdXMLBuilder());
		parser.setValidator(new NonValidator());
		parser.setReader(new StdXMLReader(xmlStr));
		try {
			IXMLElement xml = (IXMLElement)parser.parse();
		
			if (xml==null)
				return false;
			// The root must be an Envelope in the SOAP 1.1 envelope namespace, both compared
			// case-insensitively.
			if ("Envelope".equalsIgnoreCase(xml.getName()) ==false ||
				"http://schemas.xmlsoap.org/soap/envelope/".equalsIgnoreCase(xml.getNamespace())==false)
				return false;
		
			IXMLElement body = xml.getFirstChildNamed("Body", "http://schemas.xmlsoap.org/soap/envelope/");
			if (body==null)
				return false;
			else
			{
				final String actionName = "SendNotification";
				ResponseBatch response = new ResponseBatch();
				// The body must hold a SendNotification element in the Exchange messages
				// namespace; its content is read into a ResponseBatch.
				IXMLElement notifyResponse = body.getFirstChildNamed(actionName, "http://schemas.microsoft.com/exchange/services/2006/messages");
				if (notifyResponse == null)
					return false;
				else
				{
					try {
						response.wsRead(notifyResponse);
						// The service decides final validity from the parsed batch; a
						// ParseException while reading counts as invalid.
						return service.checkNotificationSuccess(response);
					}
					catch (ParseException pe) {return false;}
				}
			}
		}
		catch (XMLException xe) {return false;}
	}


	/**
	 * Answers a push callback with a SOAP SendNotificationResult: SubscriptionStatus OK when the
	 * payload validates, Unsubscribe for anything else, including null or malformed input.
	 */
	public String handleReceivedNotification(String notification) 
	{
		if (isValidNotification(notification))
			return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><SendNotificationResult xmlns=\"http://schemas.microsoft.com/exchange/services/2006/messages\"><SubscriptionStatus>OK</SubscriptionStatus></SendNotificationResult></soap:Body></soap:Envelope>";
		else
			return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><SendNotificationResult xmlns=\"http://schemas.microsoft.com/exchange/services/2006/messages\"><SubscriptionStatus>Unsubscribe</SubscriptionStatus></SendNotificationResult></soap:Body></soap:Envelope>";
	}

	

	/**
	 * Entry point for requests from the push listener; the reply string is the SOAP answer built
	 * by handleReceivedNotification.
	 */
	public String handleRequest(String request) 
	{
		return handleReceivedNotification(request);
	}

	/**
	 * Returns true only if a subscription matches the info's id and is not closed after
	 * dispatch. Null info, a null id or an unknown id all return false.
	 */
	synchronized boolean processChanges(SubscriptionInfo info)
	{
		if (info!=null)
		{
			String subscriptionId = info.getSubscriptionId();
			if (subscriptionId != null)
			{
				Subscription subscription = findSubscriptionById(subscriptionId);
				if (subscription != null)
				{
					// Events are dispatched in the order the list holds them, unlike
					// pollSubscriptions, which sorts them first.
					List<WatermarkBase> list = info.getEvents();
					if (list != null)
					{
						for (WatermarkBase change : list)
						{
							if (change != null)
							{
								try
								{
									// The watermark is set only after dispatch returns; if
									// dispatchEvent throws, the exception is dropped, the
									// watermark stays at the previous event, and the loop moves on
									// to the next event.
									dispatchEvent(subscription, change);
									String watermark = change.getWatermark();
									if (watermark != null)
										subscription.watermark = watermark;
								}
								catch (ExchangeServiceException ex) { /*Not much t do!*/}
							}
						}
					}
					// Reports whether the subscription is still open once the whole batch has been
					// handled.
					return !subscription.closed;
				}
			}
		}
		return false;
	}

	/**
	 * Synchronized on this dispatcher like processChanges, so a poll and a pushed batch never
	 * dispatch at the same time. Collects first, dispatches second, reports errors last.
	 */
	synchronized void pollSubscriptions()
	{
		// Events from all subscriptions are gathered here first so they can be sorted together
		// before any listener runs.
		ArrayList<SubscriptionAndEvent> pending = new ArrayList<SubscriptionAndEvent>();
		// Created only on the first failure, so a poll without errors skips error reporting.
		ArrayList<SubscriptionError> errors = null;
		//for each subscription, loop through changes until all read
		for (Subscription sub : subscriptions.values())
		{
			boolean moreEvents;
			// One subscription is asked again while the server reports more events, each request
			// starting from the watermark just advanced.
			do
			{
				moreEvents = false;
				SubscriptionInfo info = null;
				try 
				{
					// Uses the subscription's current watermark; a failure leaves info null, which
					// ends the loop for this subscription only.
					info = sub.getExchange().getEvents(sub.subscriptionId, sub.watermark);
				} 
                catch (ExchangeServiceException ex) 
                {
                    //Keep the error to report it to the error listeners afterwards
                	if (errors == null)
                		errors = new ArrayList<SubscriptionError>();
                	errors.add(new SubscriptionError(sub,ex));
                }
                if (info != null)
                {
                	List<WatermarkBase> list = info.getEvents();
	                if (list != null)
	                {
	                	for (WatermarkBase change : list)
	    				{
	    					if (change != null)
	                        {
	    						pending.add(new SubscriptionAndEvent(sub, change));
	    						// Watermarks advance while collecting, before dispatch, so an
	    						// event whose dispatch later fails is not requested again.
	    						String watermark = change.getWatermark();
	    						if (watermark != null)
	    							sub.watermark = watermark;
	                        }
	    				}
	                }
	                moreEvents = info.isMoreEvents();
                }
                else
                	moreEvents = false;
			}
			while (moreEvents);
		}
		//Now dispatch the events in (ascending) chronological order
		SubscriptionAndEvent[] pendingEvents = pending.toArray(new SubscriptionAndEvent[pending.size()]);
		// Stable sort: events without a timestamp come first, timestamped item changes follow by
		// time then watermark, and ties keep collection order.
		Arrays.sort(pendingEvents, new SubscriptionAndEvent.DateTimeComparator());
		// A dispatch exception is dropped so the remaining events still go out.
		for (SubscriptionAndEvent e : pendingEvents)
		{
			try
			{
				dispatchEvent(e.getSubscription(), e.getEvent());
			}
			catch (ExchangeServiceException ex) { /*Not much t do!*/}
		}
		// Errors are reported only after all events are dispatched; the subscription itself is
		// passed as the last-watermark argument.
		if (errors != null && errors.size() > 0)
		{
			for (SubscriptionError e : errors)
				notifyError(e.getError(),e.getSubscription().folderId, e.getSubscription());
		}
	}
	
	private void notifyError(ExchangeServiceException e, String folderId, ExchangeNotificationWatermark lastWatermark)
	{
		List<ExchangeNotificationErrorListener> listeners = service.getErrorListeners();
		if (listeners != null)
		{
			for (ExchangeNotificationErrorListener listener : listeners)
			{
				// Each listener has its own try, so a listener that throws does not stop delivery
				// to the next one.
				try {
					listener.handleError(e,folderId, lastWatermark);
				}
				catch (Throwable t)
				{}
			}
		}
	}
	
	/**
	 * Resolves the IDs an event carries and calls the matching notify method. Only ItemChangeInfo
	 * supplies IDs, so events of any other class leave all IDs null and reach no listener.
	 * Exceptions from getFolderById propagate to the caller.
	 */
	private void dispatchEvent(Subscription sub, WatermarkBase change) throws ExchangeServiceException
	{
		// The event kind is taken from the name of the element the event was read from.
		EventType eventType = EventType.fromValue(change.getEventName());
		// Empty ID strings are treated like missing ones, so each ID below is either null or
		// non-empty.
		String itemId = null;
		String folderId = null;
		String parentFolderId = null;
		if (change instanceof ItemChangeInfo)
		{
			//Extract any relevant IDs
			ItemChangeInfo info = (ItemChangeInfo)change;
			ItemId itemRef = info.getItemId();
			FolderId folderRef = info.getFolderId();
			FolderId parentFolderRef = info.getParentFolderId();
			if (itemRef != null)
			{
				if (itemRef.getItemId() != null && itemRef.getItemId().length() > 0)
					itemId = itemRef.getItemId();
			}
			if (folderRef != null)
			{
				if (folderRef.getFolderId() != null && folderRef.getFolderId().length() > 0)
					folderId = folderRef.getFolderId();
			}
			if (parentFolderRef != null)
			{
				if (parentFolderRef.getFolderId() != null && parentFolderRef.getFolderId().length() > 0)
					parentFolderId = parentFolderRef.getFolderId();
			}
		}
		
		
		//leverage switch-case returns to jump out early
		switch (eventType) {
		// New mail is reported only for items; a folder id alone is ignored.
		case NewMailEvent:
			if (itemId != null)
				notifyNewMail(sub.getExchange(), sub.getNewMailListeners(), itemId, parentFolderId);
			return;
		// For created, modified, moved, copied and deleted events an item id takes precedence; the
		// folder path runs only when no item id is present.
		case CreatedEvent:
			if (itemId != null)
				notifyItemCreated(sub.getExchange(), sub.getItemListeners(), itemId, parentFolderId);
			else if (folderId != null)
				notifyFolderCreated(sub.getExchange(), sub.getFolderListeners(), folderId, parentFolderId);
			return;
		case ModifiedEvent:
			if (itemId != null)
				notifyItemModified(sub.getExchange(),sub.getItemListeners(), itemId, parentFolderId, change);
			else if (folderId != null)
				notifyFolderModified(sub.getExchange(),sub.getFolderListeners(), folderId, parentFolderId, change);
			return;
		case MovedEvent:
			if (itemId != null)
				notifyItemMoved(sub.getExchange(),sub.getItemListeners(), itemId, parentFolderId, change);
			else if (folderId != null)
				notifyFolderMoved(sub.getExchange(),sub.getFolderListeners(), folderId, parentFolderId, change);
			return;
		case CopiedEvent:
			if (itemId != null)
				notifyItemCopied(sub.getExchange(),sub.getItemListeners(), itemId, parentFolderId, change);
			else if (folderId != null)
				notifyFolderCopied(sub.getExchange(),sub.getFolderListeners(), folderId, parentFolderId, change);
			return;
		// Deletions pass the ID strings to listeners without any lookup.
		case DeletedEvent:
			if (itemId != null)
				notifyItemDeleted(sub.getItemListeners(), itemId, parentFolderId);
			else if (folderId != null)
				notifyFolderDeleted(sub.getFolderListeners(), folderId, parentFolderId);
			return;
		// Any other event type dispatches nothing.
		default:
			return;
		}
		
		
	}
	
	/**
	 * Only an item that loads as an ExchangeMail reaches the new-mail listeners.
	 */
	private void notifyNewMail(ImplExchange exchange, Iterable<ExchangeNewMailListener> newMailListeners, String itemId, String folderId) throws ExchangeServiceException
	{
		ExchangeItem item = loadItem(exchange, itemId);
		if (item != null && item instanceof ExchangeMail)
		{
			ExchangeMail mail = (ExchangeMail)item;
			try
			{
				// The try wraps the whole loop, so a listener that throws stops delivery to the
				// listeners after it; the other notify methods work the same way.
				for (ExchangeNewMailListener listener : newMailListeners)
				{
					listener.mailReceived(mail);
				}
			}
			catch(Throwable t) { /*We cannot do anything about errors here*/}
		}
	}
	
	/**
	 * The former parent comes from the event's old parent folder id, null when absent or empty; a
	 * folder that getFolderById does not return produces no callback.
	 */
	private void notifyFolderMoved(ImplExchange exchange, Iterable folderListeners, String folderId, String parentFolderId, WatermarkBase change) throws ExchangeServiceException 
	{
		String formerParentId = null;
		if (change instanceof MovedCopiedEvent)
		{
			MovedCopiedEvent ref = (MovedCopiedEvent)change;
			if (ref.getOldParentFolderId() != null && ref.getOldParentFolderId().getFolderId() != null)
				formerParentId = ref.getOldParentFolderId().getFolderId().length() > 0 ? ref.getOldParentFolderId().getFolderId() : null;
		}
		
		ExchangeFolder folder = exchange.getFolderById(folderId);
		if (folder != null)
		{
			try
			{
				// The raw Iterable is cast unchecked; a ClassCastException from a non-listener
				// element is raised inside the try and swallowed there.
				for (ExchangeFolderListener listener : (Iterable<ExchangeFolderListener>)folderListeners)
				{
					listener.folderMoved(folder, formerParentId);
				}
			}
			catch(Throwable t) { /*We cannot do anything about errors here*/}
		}
	}

	/**
	 * Returns the item from getItemRefDefault, ignoring lookup failures; when that yields null and
	 * the id is non-blank it builds a minimal GenericItem holding only the id, marked loaded.
	 * Example: an id of ' ' after a failed lookup trims to empty and returns null.
	 */
	private ExchangeItem loadItem(ImplExchange exchange, String itemId)
	{
		ExchangeItemBase item = null;
		try 
		{
			item = exchange.getItemRefDefault(itemId);
		} 
		catch (ExchangeServiceException e) {}
		if (item == null && itemId != null && itemId.trim().length() > 0)
		{
			//Try putting together a minimal object based on the item id only
			EwsItem ewsItem = new EwsItem(exchange.getTimeZone());
			ewsItem.setItemId(new ItemId(itemId));
			item = new GenericItem(exchange, ewsItem, false, false, null);
			item.setLoaded(true);
		}
		return item;
	}
	
	/**
	 * The former id is the event's old item id, null when absent or empty; listeners are called
	 * even when the loaded item is null.
	 */
	private void notifyItemMoved(ImplExchange exchange, Iterable itemListeners, String itemId, String parentFolderId, WatermarkBase change) throws ExchangeServiceException
	{
		String formerItemId = null;
		if (change instanceof MovedCopiedEvent)
		{
			MovedCopiedEvent ref = (MovedCopiedEvent)change;
			if (ref.getOldItemId() != null && ref.getOldItemId().getItemId() != null)
				formerItemId = ref.getOldItemId().getItemId().length() > 0 ? ref.getOldItemId().getItemId() : null;
		}
		ExchangeItem item = loadItem(exchange, itemId);
		try
		{
			for (ExchangeItemListener listener : (Iterable<ExchangeItemListener>)itemListeners)
			{
				listener.itemMoved(item, formerItemId);
			}
		}
		catch(Throwable t) { /*We cannot do anything about errors here*/}
	}
	
	/**
	 * Listeners receive only the resolved folder; no callback happens when getFolderById returns
	 * null.
	 */
	private void notifyFolderModified(ImplExchange exchange, Iterable folderListeners, String folderId, String parentFolderId, WatermarkBase change) throws ExchangeServiceException
	{
		ExchangeFolder folder = exchange.getFolderById(folderId);
		if (folder != null)
		{
			try
			{
				for (ExchangeFolderListener listener : (Iterable<ExchangeFolderListener>)folderListeners)
				{
					listener.folderModified(folder);
				}
			}
			catch(Throwable t) { /*We cannot do anything about errors here*/}
		}
	}

	/**
	 * Listeners are called with whatever loadItem returns, which may be null.
	 */
	private void notifyItemModified(ImplExchange exchange, Iterable itemListeners, String itemId, String parentFolderId, WatermarkBase change) throws ExchangeServiceException
	{
		ExchangeItem item = loadItem(exchange, itemId);
		try
		{
			for (ExchangeItemListener listener : (Iterable<ExchangeItemListener>)itemListeners)
			{
				listener.itemModified(item);
			}
		}
		catch(Throwable t) { /*We cannot do anything about errors here*/}
	}
	
	/**
	 * Listeners get only the folder id string; no folder is looked up.
	 */
	private void notifyFolderDeleted(Iterable<ExchangeFolderListener> folderListeners, String folderId, String parentFolderId) throws ExchangeServiceException
	{
		try
		{
			for (ExchangeFolderListener listener : folderListeners)
			{
				listener.folderDeleted(folderId);
			}
		}
		catch(Throwable t) { /*We cannot do anything about errors here*/}
	}
	
	private void notifyItemDeleted(Iterable<ExchangeItemListener> itemListeners, String itemId, String parentFolderId) throws ExchangeServiceException
	{
		try
		{
			for (ExchangeItemListener listener : itemListeners)
			{
				listener.itemDeleted(itemId);
			}
		}
		catch(Throwable t) { /*We cannot do anything about errors here*/}
	}
	
	/**
	 * Created folders are resolved through getFolderById; a null result means no callback.
	 */
	private void notifyFolderCreated(ImplExchange exchange, Iterable<ExchangeFolderListener> folderListeners, String folderId, String parentFolderId) throws ExchangeServiceException
	{
		ExchangeFolder folder = exchange.getFolderById(folderId);
		if (folder != null)
		{
			try
			{
				for (ExchangeFolderListener listener : folderListeners)
				{
					listener.folderCreated(folder);
				}
			}
			catch(Throwable t) { /*We cannot do anything about errors here*/}
		}
	}

	private void notifyItemCreated(ImplExchange exchange, Iterable<ExchangeItemListener> itemListeners, String itemId, String parentFolderId) throws ExchangeServiceException
	{
		ExchangeItem item = loadItem(exchange, itemId);
		try
		{
			for (ExchangeItemListener listener : itemListeners)
			{
				listener.itemCreated(item);
			}
		}
		catch(Throwable t) { /*We cannot do anything about errors here*/}
	}
	
	/**
	 * The copy source comes from the event's old folder id; the copied folder is looked up before
	 * the source, and only the copy must resolve for listeners to run.
	 */
	private void notifyFolderCopied(ImplExchange exchange, Iterable folderListeners, String folderId, String parentFolderId, WatermarkBase change) throws ExchangeServiceException
	{
		String sourceId = null;
		if (change instanceof MovedCopiedEvent)
		{
			MovedCopiedEvent ref = (MovedCopiedEvent)change;
			if (ref.getOldFolderId() != null && ref.getOldFolderId().getFolderId() != null)
				sourceId = ref.getOldFolderId().getFolderId().length() > 0 ? ref.getOldFolderId().getFolderId() : null;
		}
		// The source folder stays null when no source reference was sent.
		ExchangeFolder folder = exchange.getFolderById(folderId);
		ExchangeFolder sourceFolder = null;
		if (sourceId != null)
			sourceFolder = exchange.getFolderById(sourceId);
		if (folder != null)
		{
			try
			{
				for (ExchangeFolderListener listener : (Iterable<ExchangeFolderListener>)folderListeners)
				{
					listener.folderCopied(folder, sourceFolder);
				}
			}
			catch(Throwable t) { /*We cannot do anything about errors here*/}
		}
	}
	
	/**
	 * The source id comes from the old item id. Unlike moves, listeners are skipped when the
	 * copied item cannot be loaded, while sourceItem stays null when the event carries no old item
	 * id.
	 */
	private void notifyItemCopied(ImplExchange exchange, Iterable itemListeners, String itemId, String parentFolderId, WatermarkBase change) throws ExchangeServiceException
	{
		String formerItemId = null;
		if (change instanceof MovedCopiedEvent)
		{
			MovedCopiedEvent ref = (MovedCopiedEvent)change;
			if (ref.getOldItemId() != null && ref.getOldItemId().getItemId() != null)
				formerItemId = ref.getOldItemId().getItemId().length() > 0 ? ref.getOldItemId().getItemId() : null;
		}
		ExchangeItem item = loadItem(exchange, itemId);
		ExchangeItem sourceItem = null;
		if (formerItemId != null)
			sourceItem = loadItem(exchange, formerItemId);
		try
		{
			if (item != null)
			{
				for (ExchangeItemListener listener : (Iterable<ExchangeItemListener>)itemListeners)
				{
					listener.itemCopied(item,sourceItem);
				}
			}
		}
		catch(Throwable t) { /*We cannot do anything about errors here*/}
	}
	
	/**
	 * Inner class used to store pending notification events
	 *
	 */
	private static class SubscriptionAndEvent
	{
		/**
		 * Default comparator used to determine the ordeing of notification events
		 *
		 */
		static class DateTimeComparator implements Comparator<SubscriptionAndEvent>
		{
			/* (non-Javadoc)
			 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
			 */
			public int compare(SubscriptionAndEvent e1, SubscriptionAndEvent e2) 
			{
				//Only item change events are ordered (by time stamp, then watermark);
				//events without a time stamp come first.
				if ((e1.event instanceof ItemChangeInfo) && (e2.event instanceof ItemChangeInfo))
				{
					// Pairs that are not both item changes with timestamps compare by whether they
					// have one. Events that compare equal keep their order in the stable sort.
					Date date1 = ((ItemChangeInfo)e1.event).getTimeStamp();
					Date date2 = ((ItemChangeInfo)e2.event).getTimeStamp();
					// Example: two events stamped at the same instant with watermarks 'A' and 'B'
					// order A first via String.compareTo; if either watermark is null the pair
					// falls through and compares equal.
					if ((date1 != null) && (date2 != null))
					{
						if (date1.equals(date2))
						{
							String wm1 = ((ItemChangeInfo)e1.event).getWatermark();
							String wm2 = ((ItemChangeInfo)e2.event).getWatermark();
							if ((wm1 != null) && (wm2 != null))
								return wm1.compareTo(wm2);
						}
						else
							return date1.compareTo(date2);
					}
				}
				// Example: e1 without a timestamp and e2 with one gives 0 - 1 = -1, so e1 sorts
				// first; two untimed events give 0 and keep their order.
				return timed(e1) - timed(e2);
			}

			/**
			 * 1 for an item change with a timestamp, 0 for anything else.
			 */
			private static int timed(SubscriptionAndEvent e)
			{
				return (e.event instanceof ItemChangeInfo) && ((ItemChangeInfo)e.event).getTimeStamp() != null ? 1 : 0;
			}
		}
		
		/**
		 * Keeps each event with the subscription it came from, so dispatch after sorting reaches
		 * that subscription's listeners.
		 */
		private Subscription subscription;
		private WatermarkBase event;
		SubscriptionAndEvent(Subscription subscription, WatermarkBase event)
		{
			this.subscription = subscription;
			this.event = event;
		}
		Subscription getSubscription() 
		{
			return subscription;
		}
		WatermarkBase getEvent() 
		{
			return event;
		}
	}


	/**
	 * Holds a polling failure with its subscription so reporting can wait until after dispatch.
	 */
	private static class SubscriptionError
	{
		private Subscription subscription;
		private ExchangeServiceException error;
		SubscriptionError(Subscription subscription, ExchangeServiceException error)
		{
			this.subscription = subscription;
			this.error = error;
		}
		Subscription getSubscription() 
		{
			return subscription;
		}
		ExchangeServiceException getError() 
		{
			return error;
		}
	}
}
