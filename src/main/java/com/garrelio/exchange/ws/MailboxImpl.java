package com.garrelio.exchange.ws;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.contact.ExchangeContact;
import com.garrelio.exchange.mail.ExchangeMailbox;

import java.util.List;

/**
 * Mailbox implementation.
 * <p>
 * If the mailbox type is not known, the mailbox is resolved once by its email
 * address (or its name) to get full recipient information.
 */
class MailboxImpl implements ExchangeMailbox {
  private ImplExchange service;
  private MailboxRef mailboxInfo;
  private EwsContact contactItem;
  private boolean resolved = false;

  MailboxImpl(ImplExchange service, MailboxRef mailbox) {
    this.service = service;
    this.mailboxInfo = mailbox;
  }

  /**
   * Runs the lookup at most once per object, and only while the type is unknown. The flag is set
   * before the lookup, so an empty result or an exception is not retried. Synchronized so that
   * concurrent type checks do not start parallel lookups.
   */
  private synchronized void resolveMailbox() throws ExchangeServiceException {
    if (mailboxInfo.getMailboxType() != null || resolved) {
      return;
    }
    resolved = true;
    String query = getEmailAddress();
    // Falls back to the name when the email address is null or empty.
    if (query == null || query.length() == 0) {
      query = getName();
    }
    List<ExchangeMailbox> list = service.resolveNamesList(query, true);
    if (list == null || list.size() <= 0) {
      return;
    }
    // Only the first match is used. If it is not a MailboxImpl, nothing is copied and the type
    // stays null, so every isType method returns false.
    ExchangeMailbox mb = list.get(0);
    if (mb == null || !(mb instanceof MailboxImpl)) {
      return;
    }

    MailboxImpl mi = (MailboxImpl) mb;
    // Each field is replaced only when the match has a value, so mailboxInfo never becomes null
    // here.
    if (mi.mailboxInfo != null) {
      mailboxInfo = mi.mailboxInfo;
    }
    if (mi.contactItem != null) {
      contactItem = mi.contactItem;
    }
  }

  public void setContactItem(EwsContact contactItem) {
    this.contactItem = contactItem;
  }

  /**
   * Gets the name of the represented user, typically this is the same as the
   * display name in the Global Address List.
   * 
   * @return The name of the represented user.
   */
  public String getName() {
    return mailboxInfo.getName();
  }

  /**
   * Gets the email address of the represented user.
   * 
   * @return The email address of the represented user.
   */
  public String getEmailAddress() {
    return mailboxInfo.getEmailAddress();
  }

  /**
   * Gets the routing type of the represented user.
   * 
   * @return The routing type of the represented user.
   */
  public String getRoutingType() {
    return mailboxInfo.getRoutingType();
  }

  /**
   * Resolves the mailbox if needed and returns its type.
   * 
   * @return The mailbox type.
   * @throws ExchangeServiceException
   *           Thrown if an error occurred while resolving a mailbox.
   */
  private MailboxType getMailboxType() throws ExchangeServiceException {
    // The first call may trigger a name-resolution call; later calls return the stored type.
    resolveMailbox();
    return mailboxInfo.getMailboxType();
  }

  public ItemId getEntryId() {
    return mailboxInfo.getItemId();
  }

  /**
   * {@inheritDoc}
   */
  public String getContactItemId() {
    // Prefers the entry id, then the contact item's id. An id that is null or only whitespace
    // counts as absent. No resolution is done here.
    ItemId itemId = getEntryId();
    // The field is read once into a local, so the checks and the return use the same object even
    // if setContactItem runs meanwhile.
    EwsContact ci = contactItem;

    if (itemId != null && itemId.getItemId() != null
        && itemId.getItemId().trim().length() != 0) {
      return itemId.getItemId();
    }

    if (ci != null && ci.getItemId() != null && ci.getItemId().getItemId() != null
        && ci.getItemId().getItemId().trim().length() > 0) {
      return ci.getItemId().getItemId();
    }

    return null;
  }

  /**
   * Returns whether the mailbox belongs to a contact object.
   * 
   * @return Whether the mailbox belongs to a contact object.
   * @throws ExchangeServiceException
   *           Thrown if an error occurred while resolving a mailbox.
   */
  public boolean isTypeContact() throws ExchangeServiceException {
    return getMailboxType() == MailboxType.Contact;
  }

  /**
   * Returns whether the mailbox belongs to a mailbox object.
   * 
   * @return Whether the mailbox belongs to a mailbox object.
   * @throws ExchangeServiceException
   *           Thrown if an error occurred while resolving a mailbox.
   */
  public boolean isTypeMailbox() throws ExchangeServiceException {
    return getMailboxType() == MailboxType.Mailbox;
  }

  /**
   * Returns whether the mailbox belongs to a private distribution list object.
   * 
   * @return Whether the mailbox belongs to a private distribution list object.
   * @throws ExchangeServiceException
   *           Thrown if an error occurred while resolving a mailbox.
   */
  public boolean isTypePrivateDistributionList() throws ExchangeServiceException {
    return getMailboxType() == MailboxType.PrivateDL;
  }

  /**
   * Returns whether the mailbox belongs to a public distribution list object.
   * 
   * @return Whether the mailbox belongs to a public distribution list object.
   * @throws ExchangeServiceException
   *           Thrown if an error occurred while resolving a mailbox.
   */
  public boolean isTypePublicDistributionList() throws ExchangeServiceException {
    return getMailboxType() == MailboxType.PublicDL;
  }

  /**
   * Returns whether the mailbox belongs to a public folder object.
   * 
   * @return Whether the mailbox belongs to a public folder object.
   * @throws ExchangeServiceException
   *           Thrown if an error occurred while resolving a mailbox.
   */
  public boolean isTypePublicFolder() throws ExchangeServiceException {
    return getMailboxType() == MailboxType.PublicFolder;
  }

  /**
   * Gets represented contact
   * 
   * @return Contact, or null if no contact is available.
   * @throws ExchangeServiceException
   *           Thrown if an error occurred.
   */
  public synchronized ExchangeContact getContact() throws ExchangeServiceException {
    ItemId entryId = getEntryId();
    ExchangeContact contact = null;
    if (contactItem != null) {
      // Only a null id is filled from the entry id; a blank id string is kept. This changes the
      // stored contact item.
      if ((contactItem.getItemId() == null || contactItem.getItemId().getItemId() == null)
          && entryId != null && entryId.getItemId() != null) {
        contactItem.setItemId(entryId);
      }
      // Contact item contains all the necessary data, so you can leverage it to
      // avoid a round trip to Exchange.
      contact = (ExchangeContact) ExchangeItemBase.create(service, contactItem, true,
          false);
    } else if (entryId != null && entryId.getItemId() != null) {
      // Without a contact item, the contact is fetched by entry id. When there is neither, the
      // result is null.
      contact = (ExchangeContact) service.getItemQuick(entryId.getItemId());
    }

    return contact;
  }

  /**
   * Gets members of distribution list.
   * 
   * @return List of members of an distribution list or if mailbox is not of the
   *         distribution list type null.
   * @throws ExchangeServiceException
   *           Thrown if an error occurred.
   */
  public List<ExchangeMailbox> getDistributionListMembers()
      throws ExchangeServiceException {

    // A private list is expanded by its item id, and a public list by its email address. When that
    // value is blank, the whole mailboxInfo is passed instead. Returns null for any other mailbox
    // type.
    MailboxRef mbi = null;
    // This check may resolve the mailbox. Resolution runs at most once, so the second check does
    // not repeat the lookup.
    if (isTypePrivateDistributionList()) {
      if (mailboxInfo.getItemId() != null && mailboxInfo.getItemId().getItemId() != null
          && mailboxInfo.getItemId().getItemId().trim().length() > 0) {
        mbi = new MailboxRef(mailboxInfo.getItemId());
      } else {
        mbi = mailboxInfo;
      }
    } else if (isTypePublicDistributionList()) {
      if (mailboxInfo.getEmailAddress() != null
          && mailboxInfo.getEmailAddress().trim().length() > 0) {
        mbi = new MailboxRef(mailboxInfo.getEmailAddress());
      } else {
        mbi = mailboxInfo;
      }
    }
    if (mbi != null) {
      return service.expandDistributionList(mbi);
    }

    return null;
  }

  /**
   * Returns whether the mailbox belongs to a distribution list object.
   * 
   * @return Whether the mailbox belongs to a distribution list object.
   * @throws ExchangeServiceException
   *           Thrown if an error occurred while resolving a mailbox.
   */
  public boolean isDistributionList() throws ExchangeServiceException {
    // Both checks may trigger the one-time resolution on first use.
    return isTypePrivateDistributionList() || isTypePublicDistributionList();
  }
}
