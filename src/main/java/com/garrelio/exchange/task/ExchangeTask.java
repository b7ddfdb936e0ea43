package com.garrelio.exchange.task;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.item.ExchangeItem;

import java.util.Date;
import java.util.List;

/**
 * A task item.
 */
public interface ExchangeTask extends ExchangeItem {

	/** @return Actual work, in minutes */
	int getActualWork() throws ExchangeServiceException;

	/** @param actualWork Actual work, in minutes */
	void setActualWork(int actualWork) throws ExchangeServiceException;

	/** @return Time the task was assigned */
	Date getAssignedTime() throws ExchangeServiceException;

	/** @return Billing information */
	String getBillingInformation() throws ExchangeServiceException;

	/** @param billingInformation Billing information */
	void setBillingInformation(String billingInformation) throws ExchangeServiceException;

	/** @return Count of changes */
	int getChangeCount() throws ExchangeServiceException;

	/** @return Companies */
	List<String> getCompanies() throws ExchangeServiceException;

	/** @param companies Companies */
	void setCompanies(List<String> companies) throws ExchangeServiceException;

	/** @return Completion date */
	Date getCompleteDate() throws ExchangeServiceException;

	/** @param completeDate Completion date */
	void setCompleteDate(Date completeDate) throws ExchangeServiceException;

	/** @return Contacts */
	List<String> getContacts() throws ExchangeServiceException;

	/** @param contacts Contacts */
	void setContacts(List<String> contacts) throws ExchangeServiceException;

	/** @return Delegation state */
	TaskDelegateState getDelegationState() throws ExchangeServiceException;

	/** @return Delegator */
	String getDelegator() throws ExchangeServiceException;

	/** @param delegator Delegator */
	void setDelegator(String delegator) throws ExchangeServiceException;

	/** @return Due date */
	Date getDueDate() throws ExchangeServiceException;

	/** @param dueDate Due date */
	void setDueDate(Date dueDate) throws ExchangeServiceException;

	/** @return Mileage */
	String getMileage() throws ExchangeServiceException;

	/** @param mileage Mileage */
	void setMileage(String mileage) throws ExchangeServiceException;

	/** @return Owner */
	String getOwner() throws ExchangeServiceException;

	/** @return Percent complete */
	double getPercentComplete() throws ExchangeServiceException;

	/** @param percentComplete Percent complete */
	void setPercentComplete(double percentComplete) throws ExchangeServiceException;

	/** @return Start date */
	Date getStartDate() throws ExchangeServiceException;

	/** @param startDate Start date */
	void setStartDate(Date startDate) throws ExchangeServiceException;

	/** @return Status */
	TaskStatus getStatus() throws ExchangeServiceException;

	/** @param status Status */
	void setStatus(TaskStatus status) throws ExchangeServiceException;

	/** @return Status description */
	String getStatusDescription() throws ExchangeServiceException;

	/** @param statusDescription Status description */
	void setStatusDescription(String statusDescription) throws ExchangeServiceException;

	/** @return Total work, in minutes */
	int getTotalWork() throws ExchangeServiceException;

	/** @param totalWork Total work, in minutes */
	void setTotalWork(int totalWork) throws ExchangeServiceException;

	/** @return Task type */
	int getTaskType() throws ExchangeServiceException;

	/** @return Whether the task is complete */
	boolean isComplete() throws ExchangeServiceException;

	/** @return Whether the task recurs */
	boolean isRecurring() throws ExchangeServiceException;

	/** @param isRecurring Whether the task recurs */
	void setIsRecurring(boolean isRecurring) throws ExchangeServiceException;

	/** @return Whether the task is a team task */
	boolean isTeamTask() throws ExchangeServiceException;

	/** @return Recurrence pattern of the task */
	TaskRecurrencePattern getRecurrencePattern() throws ExchangeServiceException;

	/** Removes the recurrence of the task. */
	void clearRecurrencePattern() throws ExchangeServiceException;

	/**
	 * @param moveToDeletedItems Whether to move the task to Deleted Items instead of deleting it
	 * @param deleteOccurrences Sent as AffectedTaskOccurrences: true gives SpecifiedOccurrenceOnly, false AllOccurrences
	 */
	void delete(boolean moveToDeletedItems, boolean deleteOccurrences) throws ExchangeServiceException;
}
