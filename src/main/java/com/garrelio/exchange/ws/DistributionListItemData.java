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
 * Item data carrying the fields handled as task_* in applyChange. The int fields hold -1 for "not
 * set", and wsMake and applyChange skip any negative value, so 0 is still written.
 */
class DistributionListItemData extends ItemData {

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
	private int assignmentEditable = -1;
	private Boolean isComplete;
	private Boolean isRecurring;
	private Boolean isTeamTask;
	private String mileage;
	private String owner;
	private Double percentComplete;
	private EwsRecurrence recurrence;
	private Date startDate;
	private TaskStatus status;
	private String statusDescription;
	private int totalWork = -1;
	private boolean recurrenceFlag = false;

	/**
	 * Item whose data the date setters compare against. It is null when built from XML, so
	 * clearing a date there just stores null.
	 */
	private ImplDistributionList parent;

	// Marker value for a date field that has to be deleted on update
	private static final Date deletedDate = new Date(Long.MAX_VALUE);

	/**
	 * Parent stays null here; every field below is filled by wsRead after the superclass has read
	 * its own.
	 */
	DistributionListItemData(IXMLElement element) throws ParseException {
		super(element, false);
		wsRead(element);
	}

	/**
	 * Builds data for an update of parent. The parent's data must be a DistributionListItemData,
	 * or the date setters throw ClassCastException when given null.
	 */
	DistributionListItemData(TimeZone timeZone, ImplDistributionList parent) {
		super(timeZone);
		this.parent = parent;
	}

	/**
	 * When true, applyChange turns a null recurrence into a field deletion instead of writing it.
	 */
	public void setRecurrenceFlag(boolean value){
		recurrenceFlag = value;		
	}
	
	/* Getters/Setter */

	public int getActualWork() {
		return actualWork;
	}

	public void setActualWork(int actualWork) {
		this.actualWork = actualWork;
	}

	public Date getAssignedTime() {
		return assignedTime;
	}

	public String getBillingInformation() {
		return billingInformation;
	}

	public void setBillingInformation(String billingInformation) {
		this.billingInformation = billingInformation;
	}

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
	 * Null with a parent that has a complete date stores the deletion marker, so applyChange
	 * returns DeleteField. Once the marker is stored it is kept whatever is set later. Null
	 * without a parent date just clears the field.
	 */
	public void setCompleteDate(Date completeDate) {
		if ((completeDate == null && parent != null && ((DistributionListItemData) parent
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
	 * Same rule as setCompleteDate, applied to dueDate.
	 */
	public void setDueDate(Date dueDate) {
		if ((dueDate == null && parent != null && ((DistributionListItemData) parent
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

	public EwsRecurrence getRecurrence() {
		return recurrence;
	}

	public void setRecurrence(EwsRecurrence value) {
		this.recurrence = value;
	}

	public Date getStartDate() {
		return startDate;
	}

	/**
	 * Same rule as setCompleteDate, applied to startDate.
	 */
	public void setStartDate(Date startDate) {
		if ((startDate == null && parent != null && ((DistributionListItemData) parent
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

	@Override
	public void wsMake(IXMLElement destination) {
		super.wsMake(destination);

		// Here and for ChangeCount and TotalWork, a negative value means unset and is not written.
		if (actualWork >= 0)
			WsXmlUtils.writeInt(destination, "ActualWork", actualWork);
		WsXmlUtils.writeDate(destination, "AssignedTime", assignedTime, timeZone);
		WsXmlUtils.writeString(destination, "BillingInformation", billingInformation);
		if (changeCount >= 0)
			WsXmlUtils.writeInt(destination, "ChangeCount", changeCount);
		WsXmlUtils.writeStringList(destination, "Companies", "String", companies,
				false);
		WsXmlUtils.writeDate(destination, "CompleteDate", completeDate, timeZone);
		WsXmlUtils.writeStringList(destination, "Contacts", "String", contacts,
				false);
		WsXmlUtils.writeEnum(destination, "DelegationState", delegationState);
		WsXmlUtils.writeString(destination, "Delegator", delegator);
		WsXmlUtils.writeDate(destination, "DueDate", dueDate, timeZone);
		WsXmlUtils.writeBoolean(destination, "IsComplete", isComplete);
		WsXmlUtils.writeBoolean(destination, "IsRecurring", isRecurring);
		WsXmlUtils.writeBoolean(destination, "IsTeamTask", isTeamTask);
		WsXmlUtils.writeString(destination, "Mileage", mileage);
		WsXmlUtils.writeString(destination, "Owner", owner);
		// Null means no value, so nothing is written.
		if (percentComplete != null)
			WsXmlUtils.writeDouble(destination, "PercentComplete", percentComplete.doubleValue());
		WsXmlUtils.writeElement(destination, "Recurrence", recurrence);
		WsXmlUtils.writeDate(destination, "StartDate", startDate, timeZone);
		WsXmlUtils.writeEnum(destination, "Status", status);
		WsXmlUtils.writeString(destination, "StatusDescription", statusDescription);
		if (totalWork >= 0)
			WsXmlUtils.writeInt(destination, "TotalWork", totalWork);
	}


	/**
	 * True only for the marker built from Long.MAX_VALUE; null gives false.
	 */
	private boolean isDeletedDate(Date value) {
		if (value == null)
			return false;

		return value.getTime() == Long.MAX_VALUE;
	}


	@Override
	public ItemChangeResult applyChange(IXMLElement destination,
			ExchangeItemField parentField) {
		// The superclass handles its own fields first. Any result other than NotApplicable means
		// it already dealt with parentField.
		ItemChangeResult result = super.applyChange(destination, parentField);

		if (result != ItemChangeResult.NotApplicable)
			return result;

		// Fields not listed here fall through and write nothing.
		switch (parentField) {
		case task_ActualWork:
			if (actualWork >= 0)
				WsXmlUtils.writeInt(destination, "ActualWork", actualWork);
			break;
		case task_AssignedTime:
			if (isDeletedDate(assignedTime))
				return ItemChangeResult.DeleteField;
			WsXmlUtils.writeDate(destination, "AssignedTime", assignedTime,
					timeZone);
			break;
		case task_BillingInformation:
			WsXmlUtils.writeString(destination, "BillingInformation", billingInformation);
			break;
		case task_ChangeCount:
			if (changeCount >= 0)
				WsXmlUtils.writeInt(destination, "ChangeCount", changeCount);
			break;
		case task_Companies:
			WsXmlUtils.writeStringList(destination, "Companies", "String", companies,
					false);
			break;
		// The deletion marker is never written as a date; it becomes DeleteField instead.
		case task_CompleteDate:
			if (isDeletedDate(completeDate))
				return ItemChangeResult.DeleteField;
			WsXmlUtils.writeDate(destination, "CompleteDate", completeDate,
					timeZone);
			break;
		case task_Contacts:
			WsXmlUtils.writeStringList(destination, "Contacts", "String", contacts,
					false);
			break;
		case task_DelegationState:
			WsXmlUtils.writeEnum(destination, "DelegationState", delegationState);
			break;
		case task_Delegator:
			WsXmlUtils.writeString(destination, "Delegator", delegator);
			break;
		case task_DueDate:
			if (isDeletedDate(dueDate))
				return ItemChangeResult.DeleteField;
			WsXmlUtils.writeDate(destination, "DueDate", dueDate, timeZone);
			break;
		case task_IsComplete:
			WsXmlUtils.writeBoolean(destination, "IsComplete", isComplete);
			break;
		case task_IsRecurring:
			WsXmlUtils.writeBoolean(destination, "IsRecurring", isRecurring);
			break;
		case task_IsTeamTask:
			WsXmlUtils.writeBoolean(destination, "IsTeamTask", isTeamTask);
			break;
		case task_Mileage:
			WsXmlUtils.writeString(destination, "Mileage", mileage);
			break;
		case task_Owner:
			WsXmlUtils.writeString(destination, "Owner", owner);
			break;
		case task_PercentComplete:
			if (percentComplete != null)
				WsXmlUtils.writeDouble(destination, "PercentComplete", percentComplete.doubleValue());
			break;
		case task_Recurrence:

			// Without recurrenceFlag, a null recurrence is passed on to writeElement rather than
			// deleting the field.
			if (recurrence == null && recurrenceFlag)
				return ItemChangeResult.DeleteField;

			WsXmlUtils.writeElement(destination, "Recurrence", recurrence);
			break;
		case task_StartDate:
			if (isDeletedDate(startDate))
				return ItemChangeResult.DeleteField;
			WsXmlUtils.writeDate(destination, "StartDate", startDate, timeZone);
			break;
		case task_Status:
			WsXmlUtils.writeEnum(destination, "Status", status);
			break;
		case task_StatusDescription:
			WsXmlUtils.writeString(destination, "StatusDescription", statusDescription);
			break;
		case task_TotalWork:
			if (totalWork >= 0)
				WsXmlUtils.writeInt(destination, "TotalWork", totalWork);
			break;
		}

		// Written values go into destination. Only the deletion cases return a different result.
		return ItemChangeResult.NotApplicable;
	}


	@Override
	public void wsRead(IXMLElement element) throws ParseException {
		super.wsRead(element);

		// Absent numbers read as -1, the same "not set" value the writers skip.
		actualWork = WsXmlUtils.readInt(element, "ActualWork", -1);
		assignedTime = WsXmlUtils.readDate(element, "AssignedTime");
		billingInformation = WsXmlUtils.readString(element, "BillingInformation");
		changeCount = WsXmlUtils.readInt(element, "ChangeCount", -1);
		companies = WsXmlUtils.readStringList(element, "Companies", "String");
		completeDate = WsXmlUtils.readDate(element, "CompleteDate");
		contacts = WsXmlUtils.readStringList(element, "Contacts", "String");
		delegationState = WsXmlUtils.parseEnum(TaskDelegateState.class,
				WsXmlUtils.readString(element, "DelegationState"));
		delegator = WsXmlUtils.readString(element, "Delegator");
		dueDate = WsXmlUtils.readDate(element, "DueDate");
		assignmentEditable = WsXmlUtils.readInt(element, "IsAssignmentEditable", -1);
		isComplete = WsXmlUtils.readBoolean(element, "IsComplete");
		isRecurring = WsXmlUtils.readBoolean(element, "IsRecurring");
		isTeamTask = WsXmlUtils.readBoolean(element, "IsTeamTask");
		mileage = WsXmlUtils.readString(element, "Mileage");
		owner = WsXmlUtils.readString(element, "Owner");
		// Double.MIN_VALUE is the smallest positive double (about 4.9e-324), not the most
		// negative. It marks absence while 0.0 and negative values still count as read. When
		// absent, percentComplete keeps its previous value, which is null on a fresh object.
		final double pc = WsXmlUtils.readDouble(element, "PercentComplete",
				Double.MIN_VALUE);
		if (pc != Double.MIN_VALUE)
			percentComplete = new Double(pc);
		recurrence = (EwsRecurrence) WsXmlUtils.readElement(element, "Recurrence",
				50);
		startDate = WsXmlUtils.readDate(element, "StartDate");
		status = WsXmlUtils.parseEnum(TaskStatus.class,
				WsXmlUtils.readString(element, "Status"));
		statusDescription = WsXmlUtils.readString(element, "StatusDescription");
		totalWork = WsXmlUtils.readInt(element, "TotalWork", -1);

	}

}
