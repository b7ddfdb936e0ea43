/*
 * Names the EWS fields of items, messages, posts, calendar items, meetings, tasks and contacts.
 * Each constant's name is turned into its field URI once, in the constructor, when the enum loads.
 * Contact phone, address, e-mail and IM fields also get a dictionary key. Both values sit in final
 * fields, so toString() and getDictionaryIndex() return the same strings on every call.
 */
package com.garrelio.exchange.item;

/**
 * Item fields; toString() gives the EWS field URI, and indexed fields also have a dictionary index.
 */
public enum ExchangeItemField {
	/**
	 * Each name is a prefix, an underscore and the field name. The constructor splits at the first
	 * underscore, so renaming a constant changes its URI. Contact address names carry a second
	 * underscore before the address part.
	 */
	item_Body, item_Categories, item_Culture, item_DisplayCc, item_DisplayTo, item_EffectiveRights,
	item_Importance, item_InReplyTo, item_ItemClass, item_MimeContent, item_ReminderDueBy, item_ReminderIsSet,
	item_ReminderMinutesBeforeStart, item_Sensitivity, item_Subject,
	message_BccRecipients, message_CcRecipients, message_ConversationIndex, message_ConversationTopic,
	message_From, message_InternetMessageId, message_IsDeliveryReceiptRequested, message_IsRead,
	message_IsReadReceiptRequested, message_IsResponseRequested, message_ReceivedBy,
	message_ReceivedRepresenting, message_References, message_ReplyTo, message_Sender, message_ToRecipients,
	postitem_ConversationIndex, postitem_ConversationTopic, postitem_From, postitem_InternetMessageId,
	postitem_PostedTime, postitem_References, postitem_Sender,
	calendar_AdjacentMeetingCount, calendar_AdjacentMeetings, calendar_AllowNewTimeProposal,
	calendar_AppointmentReplyTime, calendar_AppointmentSequenceNumber, calendar_AppointmentState,
	calendar_CalendarItemType, calendar_ConferenceType, calendar_ConflictingMeetingCount,
	calendar_ConflictingMeetings, calendar_DateTimeStamp, calendar_DeletedOccurrences, calendar_Duration,
	calendar_End, calendar_EndTimeZone, calendar_FirstOccurrence, calendar_IsAllDayEvent, calendar_IsCancelled,
	calendar_IsMeeting, calendar_IsOnlineMeeting, calendar_IsRecurring, calendar_IsResponseRequested,
	calendar_LastOccurrence, calendar_LegacyFreeBusyStatus, calendar_Location, calendar_MeetingRequestWasSent,
	calendar_MeetingTimeZone, calendar_MeetingWorkspaceUrl, calendar_ModifiedOccurrences,
	calendar_MyResponseType, calendar_NetShowUrl, calendar_OptionalAttendees, calendar_Organizer,
	calendar_OriginalStart, calendar_Recurrence, calendar_RecurrenceId, calendar_RequiredAttendees,
	calendar_Resources, calendar_Start, calendar_StartTimeZone, calendar_TimeZone, calendar_UID, calendar_When,
	meeting_AssociatedCalendarItemId, meeting_HasBeenProcessed, meeting_IsDelegated, meeting_IsOutOfDate,
	meeting_ResponseType,
	meetingRequest_IntendedFreeBusyStatus, meetingRequest_MeetingRequestType,
	task_ActualWork, task_AssignedTime, task_BillingInformation, task_ChangeCount, task_Companies,
	task_CompleteDate, task_Contacts, task_DelegationState, task_Delegator, task_DueDate, task_IsComplete,
	task_IsRecurring, task_IsTeamTask, task_Mileage, task_Owner, task_PercentComplete, task_Recurrence,
	task_StartDate, task_Status, task_StatusDescription, task_TotalWork,
	contact_AssistantName, contact_Birthday, contact_BusinessHomePage, contact_Children, contact_Companies,
	contact_CompanyName, contact_CompleteName, contact_ContactSource, contact_Culture, contact_Department,
	contact_DisplayName, contact_EmailAddress1, contact_EmailAddress2, contact_EmailAddress3, contact_FileAs,
	contact_FileAsMapping, contact_Generation, contact_GivenName, contact_ImAddress1, contact_ImAddress2,
	contact_ImAddress3, contact_Initials, contact_JobTitle, contact_Manager, contact_MiddleName,
	contact_Mileage, contact_Nickname, contact_OfficeLocation, contact_PostalAddressIndex, contact_Profession,
	contact_SpouseName, contact_Surname, contact_WeddingAnniversary, contact_BusinessAddress_City,
	contact_BusinessAddress_CountryOrRegion, contact_BusinessAddress_PostalCode, contact_BusinessAddress_State,
	contact_BusinessAddress_Street, contact_HomeAddress_City, contact_HomeAddress_CountryOrRegion,
	contact_HomeAddress_PostalCode, contact_HomeAddress_State, contact_HomeAddress_Street,
	contact_OtherAddress_City, contact_OtherAddress_CountryOrRegion, contact_OtherAddress_PostalCode,
	contact_OtherAddress_State, contact_OtherAddress_Street, contact_PhoneNumberAssistantPhone,
	contact_PhoneNumberBusinessFax, contact_PhoneNumberBusinessPhone, contact_PhoneNumberBusinessPhone2,
	contact_PhoneNumberCallback, contact_PhoneNumberCarPhone, contact_PhoneNumberCompanyMainPhone,
	contact_PhoneNumberHomeFax, contact_PhoneNumberHomePhone, contact_PhoneNumberHomePhone2,
	contact_PhoneNumberIsdn, contact_PhoneNumberMobilePhone, contact_PhoneNumberOtherFax,
	contact_PhoneNumberOtherTelephone, contact_PhoneNumberPager, contact_PhoneNumberPrimaryPhone,
	contact_PhoneNumberRadioPhone, contact_PhoneNumberTelex, contact_PhoneNumberTtyTddPhone;

	/**
	 * Built once per constant, e.g. item:Subject for item_Subject.
	 */
	private final String mUri;
	/**
	 * The FieldIndex for indexed contact fields; null for every other constant.
	 */
	private final String mIndex;

	/**
	 * Derives the URI from the name: prefix_Name gives prefix:Name; contact_ gives contacts:, with the
	 * indexed e-mail, IM, phone and address fields; postitem_ fields other than PostedTime are message: fields.
	 */
	ExchangeItemField() {
		String n = name();
		// Default for non-contact fields: only the first underscore becomes a colon, so
		// calendar_UID gives calendar:UID. Contact fields overwrite this below.
		String uri = n.replaceFirst("_", ":");
		String index = null;
		if (n.startsWith("contact_")) {
			// Drops the eight characters of "contact_", leaving e.g. BusinessAddress_City.
			String r = n.substring(8);
			uri = "contacts:" + r;
			// Tested before the digit-suffix pattern. BusinessAddress_City gives index Business
			// and URI contacts:PhysicalAddress:City. PostalAddressIndex matches no branch and
			// stays contacts:PostalAddressIndex.
			if (r.matches("\\w+Address_\\w+")) {
				index = r.substring(0, r.indexOf("Address_"));
				uri = "contacts:PhysicalAddress:" + r.substring(r.indexOf('_') + 1);
			} else if (r.startsWith("PhoneNumber")) {
				// Strips the eleven letters of "PhoneNumber", so PhoneNumberBusinessFax gives
				// index BusinessFax, and every phone field shares one URI.
				index = r.substring(11);
				uri = "contacts:PhoneNumber";
			} else if (r.matches("\\w+Address\\d")) {
				// The whole name, e.g. EmailAddress2, is the index, while the URI loses only the
				// final digit and becomes contacts:EmailAddress.
				index = r;
				uri = uri.substring(0, uri.length() - 1);
			}
		} else if (n.startsWith("postitem_") && !n.equals("postitem_PostedTime")) {
			// Strips the nine characters of "postitem_", so postitem_From becomes message:From.
			// postitem_PostedTime skips this and keeps postitem:PostedTime from the default.
			uri = "message:" + n.substring(9);
		}
		mUri = uri;
		mIndex = index;
	}

	/**
	 * @return The FieldIndex of an indexed field, or null
	 */
	public String getDictionaryIndex() {
		// A null result means the URI alone names the field and no FieldIndex goes with it.
		return mIndex;
	}

	/**
	 * @return Whether the field is addressed by an ExceptionFieldURI; none of these fields is
	 */
	public boolean isExceptionField() {
		// The result does not depend on the constant.
		return false;
	}

	/**
	 * @return The EWS field URI
	 */
	@Override
	public String toString() {
		// The URI derived in the constructor, not the constant's name.
		return mUri;
	}
}
