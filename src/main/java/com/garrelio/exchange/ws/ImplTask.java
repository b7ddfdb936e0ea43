/*
 * Exposes a task item's fields through ExchangeTask, with every accessor synchronized on the task.
 * Each getter and setter calls ensureLoaded before it touches the data. Nullable flags and the
 * percentage come back as false or 0 when unset. Recurrence is read through a new
 * ImplTaskRecurrencePattern wrapper; applyRecurrencePattern stores a new TaskRecurrence and
 * clearRecurrencePattern removes it. delete turns its boolean into a DeleteMode for the base
 * class.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.task.ExchangeTask;
import com.garrelio.exchange.task.TaskDelegateState;
import com.garrelio.exchange.task.TaskRecurrencePattern;
import com.garrelio.exchange.task.TaskStatus;

import java.util.Date;
import java.util.List;

/**
 * Task view over a TaskItem. Each setter writes the value to mData, so getters see it at once,
 * and to mChangedData, which holds only the fields changed on this task.
 */
final class ImplTask extends ExchangeItemBase<TaskItem> implements ExchangeTask {
	
	ImplTask(ImplExchange aExchange, TaskItem aItemData, boolean aLoaded, boolean aFullyLoaded, ExchangeFolderImpl aFolder) {
		super(aExchange, aItemData, aLoaded, aFullyLoaded, aFolder);
	}
	
	/**
	 * Builds a new TaskItem for the base class from the service's time zone and this task.
	 */
	@Override
	protected TaskItem createChangedData()  {
		return new TaskItem(mExchangeService.getTimeZone(), this);
	}
	
	/**
	 * Getters take the task's lock, so a read never runs in the middle of a setter on the same
	 * task.
	 */
	public synchronized int getActualWork() throws ExchangeServiceException {
		ensureLoaded();
		return mData.getActualWork();
	}

	public synchronized Date getAssignedTime() throws ExchangeServiceException {
		ensureLoaded();
		return mData.getAssignedTime();
	}

	public synchronized String getBillingInformation() throws ExchangeServiceException {
		ensureLoaded();
		return mData.getBillingInformation();
	}

	public synchronized int getChangeCount() throws ExchangeServiceException {
		ensureLoaded();
		return mData.getChangeCount();
	}

	/**
	 * The list from mData is returned as it is, and no copy is made here.
	 */
	public synchronized List<String> getCompanies() throws ExchangeServiceException {
		ensureLoaded();
		return mData.getCompanies();
	}

	public synchronized Date getCompleteDate() throws ExchangeServiceException {
		ensureLoaded();
		return mData.getCompleteDate();
	}

	public synchronized List<String> getContacts() throws ExchangeServiceException {
		ensureLoaded();
		return mData.getContacts();
	}

	public synchronized TaskDelegateState getDelegationState() throws ExchangeServiceException {
		ensureLoaded();
		return mData.getDelegationState();
	}

	public synchronized String getDelegator() throws ExchangeServiceException {
		ensureLoaded();
		return mData.getDelegator();
	}

	public synchronized Date getDueDate() throws ExchangeServiceException {
		ensureLoaded();
		return mData.getDueDate();
	}

	public synchronized String getMileage() throws ExchangeServiceException {
		ensureLoaded();
		return mData.getMileage();
	}

	public synchronized String getOwner() throws ExchangeServiceException {
		ensureLoaded();
		return mData.getOwner();
	}

	/**
	 * An unset percentage reads as 0, so to a caller an unset value and a real 0 look the same.
	 */
	public synchronized double getPercentComplete() throws ExchangeServiceException {
		ensureLoaded();
		Double val = mData.getPercentComplete();
		return val != null ? val.doubleValue() : 0; 
	}

	public synchronized Date getStartDate() throws ExchangeServiceException {
		ensureLoaded();
		return mData.getStartDate();
	}

	public synchronized TaskStatus getStatus() throws ExchangeServiceException {
		ensureLoaded();
		return mData.getStatus();
	}

	public synchronized String getStatusDescription() throws ExchangeServiceException {
		ensureLoaded();
		return mData.getStatusDescription();
	}

	public synchronized int getTotalWork() throws ExchangeServiceException {
		ensureLoaded();
		return mData.getTotalWork();
	}

	/**
	 * The value comes from the item's AssignmentEditable field.
	 */
	public synchronized int getTaskType() throws ExchangeServiceException {
		ensureLoaded();
		return mData.getAssignmentEditable();
	}

	/**
	 * An unset (null) flag reads as false, and the same holds for isRecurring and isTeamTask.
	 */
	public synchronized boolean isComplete() throws ExchangeServiceException {
		ensureLoaded();
		return mData.getIsComplete() != null ? mData.getIsComplete().booleanValue() : false;
	}

	public synchronized boolean isRecurring() throws ExchangeServiceException {
		ensureLoaded();
		return mData.getIsRecurring() != null ? mData.getIsRecurring().booleanValue() : false;
	}

	public synchronized boolean isTeamTask() throws ExchangeServiceException {
		ensureLoaded();
		return mData.getIsTeamTask() != null ? mData.getIsTeamTask().booleanValue() : false;
	}

	/**
	 * Setters load the item first, so a setter on an unloaded task can throw before anything is
	 * written.
	 */
	public synchronized void setActualWork(int actualWork) throws ExchangeServiceException {
		ensureLoaded();
		mData.setActualWork(actualWork);
		mChangedData.setActualWork(actualWork);
	}

	public synchronized void setBillingInformation(String billingInformation) throws ExchangeServiceException {
		ensureLoaded();
		mData.setBillingInformation(billingInformation);
		mChangedData.setBillingInformation(billingInformation);
	}

	/**
	 * The same list object is stored in both copies, and no copy is made here.
	 */
	public synchronized void setCompanies(List<String> companies) throws ExchangeServiceException {
		ensureLoaded();
		mData.setCompanies(companies);
		mChangedData.setCompanies(companies);
	}

	/**
	 * Here, as in setDueDate and setStartDate, the changed copy is written first; both copies end
	 * up with the same value.
	 */
	public synchronized void setCompleteDate(Date completeDate) throws ExchangeServiceException {
		ensureLoaded();
		mChangedData.setCompleteDate(completeDate);
		mData.setCompleteDate(completeDate);
	}

	public synchronized void setContacts(List<String> contacts) throws ExchangeServiceException {
		ensureLoaded();
		mData.setContacts(contacts);
		mChangedData.setContacts(contacts);
	}

	public synchronized void setDelegator(String delegator) throws ExchangeServiceException {
		ensureLoaded();
		mData.setDelegator(delegator);
		mChangedData.setDelegator(delegator);
	}

	public synchronized void setDueDate(Date dueDate) throws ExchangeServiceException {
		ensureLoaded();
		mChangedData.setDueDate(dueDate);
		mData.setDueDate(dueDate);
	}

	/**
	 * Only the flag changes here; the stored recurrence is left as it is.
	 */
	public synchronized void setIsRecurring(boolean isRecurring) throws ExchangeServiceException {
		ensureLoaded();
		mData.setIsRecurring(Boolean.valueOf(isRecurring));
		mChangedData.setIsRecurring(Boolean.valueOf(isRecurring));
	}

	public synchronized void setMileage(String mileage) throws ExchangeServiceException {
		ensureLoaded();
		mData.setMileage(mileage);
		mChangedData.setMileage(mileage);
	}

	/**
	 * The same Double instance goes into both copies, and getPercentComplete later unboxes it.
	 */
	public synchronized void setPercentComplete(double percentComplete) throws ExchangeServiceException {
		ensureLoaded();
		Double val = new Double(percentComplete);
		mData.setPercentComplete(val);
		mChangedData.setPercentComplete(val);
	}

	public synchronized void setStartDate(Date startDate) throws ExchangeServiceException {
		ensureLoaded();
		mChangedData.setStartDate(startDate);
		mData.setStartDate(startDate);
	}

	public synchronized void setStatus(TaskStatus status) throws ExchangeServiceException {
		ensureLoaded();
		mData.setStatus(status);
		mChangedData.setStatus(status);
	}

	public synchronized void setStatusDescription(String statusDescription) throws ExchangeServiceException {
		ensureLoaded();
		mData.setStatusDescription(statusDescription);
		mChangedData.setStatusDescription(statusDescription);
	}

	public synchronized void setTotalWork(int totalWork) throws ExchangeServiceException {
		ensureLoaded();
		mData.setTotalWork(totalWork);
		mChangedData.setTotalWork(totalWork);
	}
	
	/**
	 * true selects MoveToDeletedItems and false selects HardDelete. The two fixed true arguments
	 * and aDeleteOccurrences are passed to the base delete unchanged.
	 */
	public void delete(boolean moveToDeletedItems, boolean aDeleteOccurrences) throws ExchangeServiceException {
		delete(moveToDeletedItems ? DeleteMode.MoveToDeletedItems : DeleteMode.HardDelete, true, true, aDeleteOccurrences);
	}
	
	/**
	 * Nothing changes when there is no recurrence. Otherwise both copies get a null recurrence
	 * with the recurrence marked cleared, so the removal is part of the changed data.
	 */
	public synchronized void clearRecurrencePattern() throws ExchangeServiceException {
		ensureLoaded();
		if(mData.getRecurrence() != null) {
			mData.setRecurrence(null);
			mData.setRecurrenceCleared(true);
			mChangedData.setRecurrence(null);
			mChangedData.setRecurrenceCleared(true);
		}
	}
	
	/**
	 * Each call builds a new wrapper over this task, and nothing is cached.
	 */
	public synchronized TaskRecurrencePattern getRecurrencePattern() throws ExchangeServiceException {
		ensureLoaded();
		return new ImplTaskRecurrencePattern(mExchangeService, this);
	}
	
	/**
	 * Writes the same recurrence object to both copies. Unlike clearRecurrencePattern, it does not
	 * change the recurrence-cleared flag.
	 */
	protected synchronized void applyRecurrencePattern(TaskRecurrence nwrapper) {
		mData.setRecurrence(nwrapper);
		mChangedData.setRecurrence(nwrapper);
	}

}
