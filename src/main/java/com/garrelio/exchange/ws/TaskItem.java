/*
 * Carries the task fields of an item on top of the message item data, filled from a server element
 * by wsRead and written back either whole by wsMake or one field at a time by getChangeResult.
 * Items built for an update keep a parent task, and the three date setters compare against the
 * parent's stored data so that clearing a date the parent has stores a deletion marker.
 * getChangeResult turns that marker, or a null recurrence after setRecurrenceCleared(true), into
 * DeleteField and otherwise writes the requested field. It handles task fields only when the
 * superclass answers NotApplicable.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.item.ExchangeItemField;
import com.garrelio.exchange.task.TaskDelegateState;
import com.garrelio.exchange.task.TaskStatus;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Item data carrying the fields handled as task_* in getChangeResult. The int fields hold -1 for "not
 * set", and wsMake and getChangeResult skip any negative value, so 0 is still written.
 */
class TaskItem extends MessageItem {

	private int actualWork = -1;
	private Date assignedTime;
	private String billingInformation;
	private int changeCount = -1;
	private List<String> companies;
	private Date completeDate;
	private List<String> contacts;
	private TaskDelegateState delegationState;
	private String delegator;
	private Date dueDate;
	/**
	 * Filled only by wsRead from the IsAssignmentEditable child; it has a getter but no setter,
	 * and neither wsMake nor getChangeResult writes it.
	 */
	private int assignmentEditable = -1;
	private Boolean isComplete;
	private Boolean isRecurring;
	private Boolean isTeamTask;
	private String mileage;
	private String owner;
	/**
	 * Null means not set; unlike the int fields, which use -1, this one is written only when
	 * non-null.
	 */
	private Double percentComplete;
	private TaskRecurrence recurrence;
	private Date startDate;
	private TaskStatus status;
	private String statusDescription;
	private int totalWork = -1;
	private boolean recurrenceCleared = false;

	/**
	 * Task whose current data the date setters compare against, cast to TaskItem there. Items made
	 * from XML keep it null, so their setters store dates as given apart from the marker rule.
	 */
	private ImplTask parent;

	// Marker value for a date field that has to be deleted on update
	private static final Date deletedDate = new Date(Long.MAX_VALUE);

	TaskItem(IXMLElement element) throws ParseException {
		// The wsRead called next starts with super.wsRead, so the superclass fields are read
		// through it before the task fields.
		super(element, false);
		wsRead(element);
	}

	/**
	 * Builds data for an update of parent. The parent's data must be a TaskItem,
	 * or the date setters throw ClassCastException when given null.
	 */
	TaskItem(TimeZone timeZone, ImplTask parent) {
		super(timeZone);
		this.parent = parent;
	}

	/**
	 * When true, getChangeResult turns a null recurrence into a field deletion instead of writing it.
	 */
	public void setRecurrenceCleared(boolean value){
		recurrenceCleared = value;		
	}
	
	/* Getters/Setter */

	public int getActualWork() {
		return actualWork;
	}

	public void setActualWork(int actualWork) {
		this.actualWork = actualWork;
	}

	/**
	 * There is no setter, so an item built with a parent keeps this null unless wsRead fills it,
	 * and getChangeResult deletes it only on the marker.
	 */
	public Date getAssignedTime() {
		return assignedTime;
	}

	public String getBillingInformation() {
		return billingInformation;
	}

	public void setBillingInformation(String billingInformation) {
		this.billingInformation = billingInformation;
	}

	/**
	 * Comes only from wsRead; -1 means the element had no ChangeCount.
	 */
	public int getChangeCount() {
		return changeCount;
	}

	public List<String> getCompanies() {
		return companies;
	}

	public void setCompanies(List<String> value) {
		this.companies = value;
	}

	public Date getCompleteDate() {
		return completeDate;
	}

	/**
	 * Null with a parent that has a complete date stores the deletion marker, so getChangeResult
	 * returns DeleteField. Once the marker is stored it is kept whatever is set later. Null
	 * without a parent date just clears the field.
	 */
	public void setCompleteDate(Date completeDate) {
		if ((completeDate == null && parent != null && ((TaskItem) parent
				.getData()).completeDate != null)
				|| isDeletedDate(this.completeDate)) {
			this.completeDate = deletedDate;
		} else
			this.completeDate = completeDate;
	}

	public List<String> getContacts() {
		return contacts;
	}

	public void setContacts(List<String> value) {
		this.contacts = value;
	}

	public TaskDelegateState getDelegationState() {
		return delegationState;
	}

	public String getDelegator() {
		return delegator;
	}

	public void setDelegator(String value) {
		this.delegator = value;
	}

	public Date getDueDate() {
		return dueDate;
	}

	/**
	 * Same rule as setCompleteDate. Example: the parent's data has a due date, setDueDate(null)
	 * stores the marker and getChangeResult(task_DueDate) returns DeleteField; a later
	 * setDueDate(date) still keeps the marker because the check on this.dueDate wins. With a
	 * parent that has no due date, setDueDate(null) just stores null.
	 */
	public void setDueDate(Date dueDate) {
		if ((dueDate == null && parent != null && ((TaskItem) parent
				.getData()).dueDate != null)
				|| isDeletedDate(this.dueDate)) {
			this.dueDate = deletedDate;
		} else
			this.dueDate = dueDate;
	}

	public int getAssignmentEditable() {
		return this.assignmentEditable;
	}

	public Boolean getIsComplete() {
		return isComplete;
	}

	public Boolean getIsRecurring() {
		return isRecurring;
	}

	public void setIsRecurring(Boolean isRecurring) {
		this.isRecurring = isRecurring;
	}

	public Boolean getIsTeamTask() {
		return isTeamTask;
	}

	public String getMileage() {
		return mileage;
	}

	public void setMileage(String value) {
		this.mileage = value;
	}

	public String getOwner() {
		return owner;
	}

	public Double getPercentComplete() {
		return percentComplete;
	}

	public void setPercentComplete(Double value) {
		this.percentComplete = value;
	}

	public TaskRecurrence getRecurrence() {
		return recurrence;
	}

	public void setRecurrence(TaskRecurrence value) {
		this.recurrence = value;
	}

	public Date getStartDate() {
		return startDate;
	}

	/**
	 * Same marker rule as setDueDate and setCompleteDate, checked against the parent's startDate.
	 */
	public void setStartDate(Date startDate) {
		if ((startDate == null && parent != null && ((TaskItem) parent
				.getData()).startDate != null)
				|| isDeletedDate(this.startDate)) {
			this.startDate = deletedDate;
		} else
			this.startDate = startDate;
	}

	public TaskStatus getStatus() {
		return status;
	}

	public void setStatus(TaskStatus status) {
		this.status = status;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public void setStatusDescription(String value) {
		this.statusDescription = value;
	}

	public int getTotalWork() {
		return totalWork;
	}

	public void setTotalWork(int value) {
		this.totalWork = value;
	}

	/**
	 * Writes the superclass fields, then the task fields in alphabetical element order. The ints
	 * skip negatives and percentComplete skips null, while the other fields go to WsXmlUtils even
	 * when null; assignmentEditable is not written.
	 */
	@Override
	public void wsMake(IXMLElement destination) {
		super.wsMake(destination);

		if (actualWork >= 0)
			WsXmlUtils.createTypeIntElement(destination, "ActualWork", actualWork);
		WsXmlUtils.createTypeDateElement(destination, "AssignedTime", assignedTime, timeZone);
		WsXmlUtils.createTypeTextElement(destination, "BillingInformation", billingInformation);
		if (changeCount >= 0)
			WsXmlUtils.createTypeIntElement(destination, "ChangeCount", changeCount);
		WsXmlUtils.writeTypeStringList(destination, "Companies", "String", companies,
				false);
		WsXmlUtils.createTypeDateElement(destination, "CompleteDate", completeDate, timeZone);
		WsXmlUtils.writeTypeStringList(destination, "Contacts", "String", contacts,
				false);
		WsXmlUtils.writeTypeEnum(destination, "DelegationState", delegationState);
		WsXmlUtils.createTypeTextElement(destination, "Delegator", delegator);
		WsXmlUtils.createTypeDateElement(destination, "DueDate", dueDate, timeZone);
		WsXmlUtils.createTypeBooleanElement(destination, "IsComplete", isComplete);
		WsXmlUtils.createTypeBooleanElement(destination, "IsRecurring", isRecurring);
		WsXmlUtils.createTypeBooleanElement(destination, "IsTeamTask", isTeamTask);
		WsXmlUtils.createTypeTextElement(destination, "Mileage", mileage);
		WsXmlUtils.createTypeTextElement(destination, "Owner", owner);
		if (percentComplete != null)
			WsXmlUtils.createTypeDoubleElement(destination, "PercentComplete", percentComplete.doubleValue());
		WsXmlUtils.writeTypeObject(destination, "Recurrence", recurrence);
		WsXmlUtils.createTypeDateElement(destination, "StartDate", startDate, timeZone);
		WsXmlUtils.writeTypeEnum(destination, "Status", status);
		WsXmlUtils.createTypeTextElement(destination, "StatusDescription", statusDescription);
		if (totalWork >= 0)
			WsXmlUtils.createTypeIntElement(destination, "TotalWork", totalWork);
	}


	/**
	 * Only a time of exactly Long.MAX_VALUE counts as the marker; null returns false, so an unset
	 * date never turns into a deletion.
	 */
	private boolean isDeletedDate(Date value) {
		if (value == null)
			return false;

		return value.getTime() == Long.MAX_VALUE;
	}


	/**
	 * Writes the one element that parentField names into destination. It returns DeleteField for a
	 * date holding the marker or for a recurrence cleared through setRecurrenceCleared, and
	 * NotApplicable otherwise, including after writing.
	 */
	@Override
	public ItemChangeResult getChangeResult(IXMLElement destination,
			ExchangeItemField parentField) {
		ItemChangeResult result = super.getChangeResult(destination, parentField);

		// Any answer other than NotApplicable from the superclass is returned before the task
		// switch runs.
		if (result != ItemChangeResult.NotApplicable)
			return result;

		// The switch has no default, so a field with no case here writes nothing and ends at
		// NotApplicable.
		switch (parentField) {
		case task_ActualWork:
			if (actualWork >= 0)
				WsXmlUtils.createTypeIntElement(destination, "ActualWork", actualWork);
			break;
		case task_AssignedTime:
			// The marker is checked before writing, so a DeleteField result leaves destination
			// untouched.
			if (isDeletedDate(assignedTime))
				return ItemChangeResult.DeleteField;
			WsXmlUtils.createTypeDateElement(destination, "AssignedTime", assignedTime,
					timeZone);
			break;
		case task_BillingInformation:
			WsXmlUtils.createTypeTextElement(destination, "BillingInformation", billingInformation);
			break;
		case task_ChangeCount:
			if (changeCount >= 0)
				WsXmlUtils.createTypeIntElement(destination, "ChangeCount", changeCount);
			break;
		case task_Companies:
			WsXmlUtils.writeTypeStringList(destination, "Companies", "String", companies,
					false);
			break;
		case task_CompleteDate:
			if (isDeletedDate(completeDate))
				return ItemChangeResult.DeleteField;
			WsXmlUtils.createTypeDateElement(destination, "CompleteDate", completeDate,
					timeZone);
			break;
		case task_Contacts:
			WsXmlUtils.writeTypeStringList(destination, "Contacts", "String", contacts,
					false);
			break;
		case task_DelegationState:
			WsXmlUtils.writeTypeEnum(destination, "DelegationState", delegationState);
			break;
		case task_Delegator:
			WsXmlUtils.createTypeTextElement(destination, "Delegator", delegator);
			break;
		case task_DueDate:
			if (isDeletedDate(dueDate))
				return ItemChangeResult.DeleteField;
			WsXmlUtils.createTypeDateElement(destination, "DueDate", dueDate, timeZone);
			break;
		case task_IsComplete:
			WsXmlUtils.createTypeBooleanElement(destination, "IsComplete", isComplete);
			break;
		case task_IsRecurring:
			WsXmlUtils.createTypeBooleanElement(destination, "IsRecurring", isRecurring);
			break;
		case task_IsTeamTask:
			WsXmlUtils.createTypeBooleanElement(destination, "IsTeamTask", isTeamTask);
			break;
		case task_Mileage:
			WsXmlUtils.createTypeTextElement(destination, "Mileage", mileage);
			break;
		case task_Owner:
			WsXmlUtils.createTypeTextElement(destination, "Owner", owner);
			break;
		case task_PercentComplete:
			if (percentComplete != null)
				WsXmlUtils.createTypeDoubleElement(destination, "PercentComplete", percentComplete.doubleValue());
			break;
		case task_Recurrence:

			// Without recurrenceCleared, a null recurrence is passed on to writeTypeObject rather than
			// deleting the field.
			if (recurrence == null && recurrenceCleared)
				return ItemChangeResult.DeleteField;

			WsXmlUtils.writeTypeObject(destination, "Recurrence", recurrence);
			break;
		case task_StartDate:
			if (isDeletedDate(startDate))
				return ItemChangeResult.DeleteField;
			WsXmlUtils.createTypeDateElement(destination, "StartDate", startDate, timeZone);
			break;
		case task_Status:
			WsXmlUtils.writeTypeEnum(destination, "Status", status);
			break;
		case task_StatusDescription:
			WsXmlUtils.createTypeTextElement(destination, "StatusDescription", statusDescription);
			break;
		case task_TotalWork:
			if (totalWork >= 0)
				WsXmlUtils.createTypeIntElement(destination, "TotalWork", totalWork);
			break;
		}

		// Reached both after writing a task element and for fields with no case here.
		return ItemChangeResult.NotApplicable;
	}


	/**
	 * Reads the superclass fields first and then each task field from its child element; absent
	 * ints become -1 through the default passed to getChildInt.
	 */
	@Override
	public void wsRead(IXMLElement element) throws ParseException {
		super.wsRead(element);

		actualWork = WsXmlUtils.getChildInt(element, "ActualWork", -1);
		assignedTime = WsXmlUtils.getChildDateOrNull(element, "AssignedTime");
		billingInformation = WsXmlUtils.getChildText(element, "BillingInformation");
		changeCount = WsXmlUtils.getChildInt(element, "ChangeCount", -1);
		companies = WsXmlUtils.readStringList(element, "Companies", "String");
		completeDate = WsXmlUtils.getChildDateOrNull(element, "CompleteDate");
		contacts = WsXmlUtils.readStringList(element, "Contacts", "String");
		delegationState = WsXmlUtils.parseEnum(TaskDelegateState.class,
				WsXmlUtils.getChildText(element, "DelegationState"));
		delegator = WsXmlUtils.getChildText(element, "Delegator");
		dueDate = WsXmlUtils.getChildDateOrNull(element, "DueDate");
		assignmentEditable = WsXmlUtils.getChildInt(element, "IsAssignmentEditable", -1);
		isComplete = WsXmlUtils.getChildBooleanDefaultFalse(element, "IsComplete");
		isRecurring = WsXmlUtils.getChildBooleanDefaultFalse(element, "IsRecurring");
		isTeamTask = WsXmlUtils.getChildBooleanDefaultFalse(element, "IsTeamTask");
		mileage = WsXmlUtils.getChildText(element, "Mileage");
		owner = WsXmlUtils.getChildText(element, "Owner");
		// Double.MIN_VALUE, the smallest positive double, serves as the absent default; when it
		// comes back percentComplete is left as it was, so a re-read without PercentComplete keeps
		// the older value.
		final double pc = WsXmlUtils.getChildDouble(element, "PercentComplete",
				Double.MIN_VALUE);
		if (pc != Double.MIN_VALUE)
			percentComplete = new Double(pc);
		// 50 is the type code passed to getChildObject, whose result is cast to TaskRecurrence.
		recurrence = (TaskRecurrence) WsXmlUtils.getChildObject(element, "Recurrence",
				50);
		startDate = WsXmlUtils.getChildDateOrNull(element, "StartDate");
		status = WsXmlUtils.parseEnum(TaskStatus.class,
				WsXmlUtils.getChildText(element, "Status"));
		statusDescription = WsXmlUtils.getChildText(element, "StatusDescription");
		totalWork = WsXmlUtils.getChildInt(element, "TotalWork", -1);

	}

}
