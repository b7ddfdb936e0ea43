package com.garrelio.exchange.ws;

import com.garrelio.exchange.item.ExchangeItemField;
import com.garrelio.exchange.item.ImportanceChoices;
import com.garrelio.exchange.item.SensitivityChoices;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Exchange Item.
 */
class EwsItem implements WsElement, XmlItem {
  private StreamContent mimeContent;
  private ItemId itemId;
  private FolderId parentFolderId;
  private String itemClass;
  private String subject;
  private SensitivityChoices sensitivity;
  private MessageBody body;
  private AttachmentCollection attachments;
  private Date dateTimeReceived;
  private int size;
  private List<String> categories;
  private ImportanceChoices importance;
  private String inReplyTo;
  private Boolean isSubmitted;
  private Boolean isDraft;
  private Boolean isFromMe;
  private Boolean isResend;
  private Boolean isUnmodified;
  private List<EwsInternetHeader> internetMessageHeaders;
  private Date dateTimeSent;
  private Date dateTimeCreated;
  private ResponseItemList responseObjects;
  private Date reminderDueBy;
  private Boolean reminderIsSet;
  private int reminderMinutesBeforeStart;
  private String displayCc;
  private String displayTo;
  private Boolean hasAttachments;
  private List<EwsExtendedProperty> extendedProperties;
  private String culture;
  private EffectiveRights effectiveRights;
  private String lastModifiedName;
  private Date lastModifiedTime;
  private IXMLElement xmlElement;
  protected TimeZone timeZone;

  /**
   * Creates object from specified xml element.
   * 
   * @param xmlElement
   *          Xml element.
   * @throws ParseException
   *           Throws exception if error in converting input string.
   */
  EwsItem(IXMLElement xmlElement) throws ParseException {
    // Parses all values at once.
    this(xmlElement, true);
  }

  /**
   * Creates object from specified xml element.
   * 
   * @param xmlElement
   *          Xml element.
   * @param parseValues
   *          Indicates if to read properties values from the xml element.
   * @throws ParseException
   *           Throws exception if error in converting input string.
   */
  EwsItem(IXMLElement xmlElement, boolean parseValues) throws ParseException {
    // The element is kept even when parseValues is false, so getXmlElement still returns it.
    this.xmlElement = xmlElement;
    if (parseValues) {
      wsRead(xmlElement);
    }
  }

  /**
   * Creates object.
   */
  EwsItem(TimeZone timeZone) {
    // timeZone is used only when dates are written. The XML constructors leave it null unless
    // setTimeZone is called.
    this.timeZone = timeZone;
  }

  void setTimeZone(TimeZone value) {
    // Affects only later wsMake and getChangeResult calls; dates already read are unchanged.
    timeZone = value;
  }

  /**
   * Gets xml element this object constructed.
   * 
   * @return xml element.
   */
  public IXMLElement getXmlElement() {
    return xmlElement;
  }

  /**
   * {@inheritDoc}
   */
  public StreamContent getMimeContent() {
    return mimeContent;
  }

  /**
   * {@inheritDoc}
   */
  public void setMimeContent(StreamContent value) {
    mimeContent = value;
  }

  /**
   * {@inheritDoc}
   */
  public ItemId getItemId() {
    return itemId;
  }

  /**
   * Sets the item id.
   * 
   * @param id
   *          The id.
   */
  void setItemId(ItemId id) {
    itemId = id;
  }

  /**
   * {@inheritDoc}
   */
  public FolderId getParentFolderId() {
    return parentFolderId;
  }

  /**
   * Sets the parent folder id.
   * 
   * @param value
   *          The value.
   */
  void setParentFolderId(FolderId value) {
    parentFolderId = value;
  }

  /**
   * {@inheritDoc}
   */
  public String getItemClass() {
    return itemClass;
  }

  /**
   * {@inheritDoc}
   */
  public void setItemClass(String value) {
    itemClass = value;
  }

  /**
   * {@inheritDoc}
   */
  public String getSubject() {
    return subject;
  }

  /**
   * {@inheritDoc}
   */
  public void setSubject(String value) {
    subject = value;
  }

  /**
   * {@inheritDoc}
   */
  public SensitivityChoices getSensitivity() {
    return sensitivity;
  }

  /**
   * {@inheritDoc}
   */
  public void setSensitivity(SensitivityChoices value) {
    sensitivity = value;
  }

  /**
   * {@inheritDoc}
   */
  public MessageBody getBody() {
    return body;
  }

  /**
   * {@inheritDoc}
   */
  public void setBody(MessageBody value) {
    body = value;
  }

  /**
   * {@inheritDoc}
   */
  public List<EwsAttachment> getAttachments() {
    // Returns null when the item had no Attachments element.
    return attachments != null ? attachments.getAttachments() : null;
  }

  /**
   * {@inheritDoc}
   */
  public Date getDateTimeReceived() {
    return dateTimeReceived;
  }

  /**
   * {@inheritDoc}
   */
  public void setDateTimeReceived(Date value) {
    dateTimeReceived = value;
  }

  /**
   * {@inheritDoc}
   */
  public int getSize() {
    return size;
  }

  /**
   * {@inheritDoc}
   */
  public List<String> getCategories() {
    return categories;
  }

  /**
   * {@inheritDoc}
   */
  public void setCategories(List<String> value) {
    categories = value;
  }

  /**
   * {@inheritDoc}
   */
  public ImportanceChoices getImportance() {
    return importance;
  }

  /**
   * {@inheritDoc}
   */
  public void setImportance(ImportanceChoices value) {
    importance = value;
  }

  /**
   * {@inheritDoc}
   */
  public String getInReplyTo() {
    return this.inReplyTo;
  }

  /**
   * {@inheritDoc}
   */
  public Boolean getIsSubmitted() {
    return isSubmitted;
  }

  /**
   * {@inheritDoc}
   */
  public Boolean getIsDraft() {
    return isDraft;
  }

  /**
   * {@inheritDoc}
   */
  public Boolean getIsFromMe() {
    return isFromMe;
  }

  /**
   * {@inheritDoc}
   */
  public Boolean getIsResend() {
    return isResend;
  }

  /**
   * {@inheritDoc}
   */
  public Boolean getIsUnmodified() {
    return isUnmodified;
  }

  /**
   * {@inheritDoc}
   */
  public List<EwsInternetHeader> getInternetMessageHeaders() {
    return internetMessageHeaders;
  }

  /**
   * {@inheritDoc}
   */
  public Date getDateTimeSent() {
    return dateTimeSent;
  }

  /**
   * {@inheritDoc}
   */
  public Date getDateTimeCreated() {
    return dateTimeCreated;
  }

  /**
   * {@inheritDoc}
   */
  public List<IEwsResponseObject> getResponseObjects() {
    return responseObjects != null ? responseObjects.getItems() : null;
  }

  /**
   * {@inheritDoc}
   */
  public Date getReminderDueBy() {
    return reminderDueBy;
  }

  /**
   * {@inheritDoc}
   */
  public void setReminder(Date dueBy, Boolean isSet, int minutesBeforeStart) {
    reminderDueBy = dueBy;
    reminderIsSet = isSet;
    reminderMinutesBeforeStart = minutesBeforeStart;
  }

  /**
   * {@inheritDoc}
   */
  public Boolean getReminderIsSet() {
    return reminderIsSet;
  }

  /**
   * {@inheritDoc}
   */
  public int getReminderMinutesBeforeStart() {
    return reminderMinutesBeforeStart;
  }

  /**
   * {@inheritDoc}
   */
  public String getDisplayCc() {
    return displayCc;
  }

  /**
   * {@inheritDoc}
   */
  public void setDisplayCc(String value) {
    displayCc = value;
  }

  /**
   * {@inheritDoc}
   */
  public String getDisplayTo() {
    return displayTo;
  }

  /**
   * {@inheritDoc}
   */
  public void setDisplayTo(String value) {
    displayTo = value;
  }

  /**
   * {@inheritDoc}
   */
  public Boolean getHasAttachments() {
    return hasAttachments;
  }

  /**
   * {@inheritDoc}
   */
  public List<EwsExtendedProperty> getExtendedProperties() {
    return extendedProperties;
  }

  /**
   * {@inheritDoc}
   */
  public void setExtendedProperties(List<EwsExtendedProperty> value) {
    extendedProperties = value;
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  public void addExtendedProperty(ExtendedPropertyElement value) {
    // Creates the list on first add. The raw cast lets an ExtendedPropertyElement go into the list
    // declared for EwsExtendedProperty.
    if (extendedProperties == null) {
      extendedProperties = new ArrayList<EwsExtendedProperty>();
    }
    ((List) extendedProperties).add(value);
  }

  /**
   * Gets the culture.
   * 
   * @return Culture.
   */
  public String getCulture() {
    return culture;
  }

  /**
   * Sets the culture.
   * 
   * @param value
   *          Value.
   */
  public void setCulture(String value) {
    culture = value;
  }

  /**
   * Gets the effective rights.
   * 
   * @return Indicates effective rights.
   */
  public EffectiveRights getEffectiveRights() {
    return effectiveRights;
  }

  /**
   * Gets the last modified name.
   * 
   * @return Name.
   */
  public String getLastModifiedName() {
    return lastModifiedName;
  }

  /**
   * Gets the last modified time.
   * 
   * @return Time.
   */
  public Date getLastModifiedTime() {
    return lastModifiedTime;
  }

  /**
   * {@inheritDoc}
   */
  public void wsMake(IXMLElement xmlElement) {
    // Elements are written in this order. Fields that are only read (size, the Is flags,
    // HasAttachments, ResponseObjects, EffectiveRights, LastModified values) are never written.
    XmlUtil.addElement(xmlElement, "MimeContent", mimeContent);
    XmlUtil.addElement(xmlElement, "ItemId", itemId);
    XmlUtil.addElement(xmlElement, "ParentFolderId", parentFolderId);
    XmlUtil.addTextElement(xmlElement, "ItemClass", itemClass);
    XmlUtil.addTextElement(xmlElement, "Subject", subject);
    XmlUtil.addElement(xmlElement, "Sensitivity", sensitivity);
    XmlUtil.addElement(xmlElement, "Body", body);
    XmlUtil.addElement(xmlElement, "Attachments", AttachmentCollection.nonEmpty(attachments));
    XmlUtil.addDateElement(xmlElement, "DateTimeReceived", dateTimeReceived, timeZone);
    XmlUtil.addStringListElement(xmlElement, "Categories", "String", categories, true);
    XmlUtil.addElement(xmlElement, "Importance", importance);
    XmlUtil.addTextElement(xmlElement, "InReplyTo", inReplyTo);
    XmlUtil.addListElement(xmlElement, "InternetMessageHeaders", "InternetMessageHeader",
        internetMessageHeaders, false);
    XmlUtil.addDateElement(xmlElement, "DateTimeSent", dateTimeSent, timeZone);
    XmlUtil.addDateElement(xmlElement, "DateTimeCreated", dateTimeCreated, timeZone);

    // Reminder elements are written only when a due date is set. ReminderIsSet and the minutes are
    // left out otherwise, even if they hold values.
    if (reminderDueBy != null) {
      XmlUtil.addDateElement(xmlElement, "ReminderDueBy", reminderDueBy, timeZone);
      XmlUtil.addTextElement(xmlElement, "ReminderIsSet", reminderIsSet);
      XmlUtil.addIntElement(xmlElement, "ReminderMinutesBeforeStart", reminderMinutesBeforeStart);
    }

    XmlUtil.addTextElement(xmlElement, "DisplayCc", displayCc);
    XmlUtil.addTextElement(xmlElement, "DisplayTo", displayTo);
    XmlUtil.addListElement(xmlElement, "ExtendedProperty", (String) null, extendedProperties, true);
    XmlUtil.addTextElement(xmlElement, "Culture", culture);
  }

  /**
   * {@inheritDoc}
   */
  public ItemChangeResult getChangeResult(IXMLElement xmlElement,
      ExchangeItemField field) {
    // Writes only the element for the given field. Fields without a case, such as ItemClass or
    // attachments, add nothing.
    switch (field) {
    case Mime:
      XmlUtil.addElement(xmlElement, "MimeContent", mimeContent);
      break;
    case Subject:
      XmlUtil.addTextElement(xmlElement, "Subject", subject);
      break;
    case Categories:
      XmlUtil.addStringListElement(xmlElement, "Categories", "String", categories, true);
      break;
    case Importance:
      XmlUtil.addElement(xmlElement, "Importance", importance);
      break;
    case InReplyTo:
      XmlUtil.addTextElement(xmlElement, "InReplyTo", inReplyTo);
      break;
    case Body:
      XmlUtil.addElement(xmlElement, "Body", body);
      break;
    case Sensitivity:
      XmlUtil.addElement(xmlElement, "Sensitivity", sensitivity);
      break;
    case ReminderDueBy:
      XmlUtil.addDateElement(xmlElement, "ReminderDueBy", reminderDueBy, timeZone);
      break;
    case ReminderIsSet:
      XmlUtil.addTextElement(xmlElement, "ReminderIsSet", reminderIsSet);
      break;
    case ReminderMinutesBeforeStart:
      // Same rule as wsMake: the minutes are written only when a due date is set.
      if (reminderDueBy != null) {
        XmlUtil.addIntElement(xmlElement, "ReminderMinutesBeforeStart", reminderMinutesBeforeStart);
      }
      break;
    case DisplayTo:
      XmlUtil.addTextElement(xmlElement, "DisplayTo", displayTo);
      break;
    case DisplayCc:
      XmlUtil.addTextElement(xmlElement, "DisplayCc", displayCc);
      break;
    case Culture:
      XmlUtil.addTextElement(xmlElement, "Culture", culture);
      break;
    default:
      break;
    }

    // Always returns NotApplicable, whichever field was written.
    return ItemChangeResult.NotApplicable;
  }

  /**
   * {@inheritDoc}
   */
  public void wsRead(IXMLElement xmlElement) throws ParseException {
    // Every field is reassigned, so no value from an earlier read or setter survives. Dates are
    // read without timeZone.
    mimeContent = (StreamContent) XmlUtil.readChild(xmlElement, "MimeContent", 1);
    itemId = (ItemId) XmlUtil.readChild(xmlElement, "ItemId", 2);
    parentFolderId = (FolderId) XmlUtil.readChild(xmlElement, "ParentFolderId", 3);
    itemClass = XmlUtil.getString(xmlElement, "ItemClass");
    subject = XmlUtil.getString(xmlElement, "Subject");

    // Sensitivity and Importance arrive as text and are converted to their enum values.
    String temp = XmlUtil.getString(xmlElement, "Sensitivity");
    sensitivity = XmlUtil.parseEnum(SensitivityChoices.class, temp);

    body = (MessageBody) XmlUtil.readChild(xmlElement, "Body", 5);
    attachments = (AttachmentCollection) XmlUtil.readChild(xmlElement, "Attachments", 6);
    dateTimeReceived = XmlUtil.getDate(xmlElement, "DateTimeReceived");
    size = XmlUtil.getInt(xmlElement, "Size", 0);
    categories = XmlUtil.getStringList(xmlElement, "Categories", "String");

    temp = XmlUtil.getString(xmlElement, "Importance");
    importance = XmlUtil.parseEnum(ImportanceChoices.class, temp);

    inReplyTo = XmlUtil.getString(xmlElement, "InReplyTo");
    isSubmitted = XmlUtil.getBoolean(xmlElement, "IsSubmitted");
    isDraft = XmlUtil.getBoolean(xmlElement, "IsDraft");
    isFromMe = XmlUtil.getBoolean(xmlElement, "IsFromMe");
    isResend = XmlUtil.getBoolean(xmlElement, "IsResend");
    isUnmodified = XmlUtil.getBoolean(xmlElement, "IsUnmodified");

    internetMessageHeaders = XmlUtil.readList(xmlElement, "InternetMessageHeaders",
        "InternetMessageHeader", 7);
    dateTimeSent = XmlUtil.getDate(xmlElement, "DateTimeSent");
    dateTimeCreated = XmlUtil.getDate(xmlElement, "DateTimeCreated");
    responseObjects = (ResponseItemList) XmlUtil.readChild(xmlElement, "ResponseObjects", 8);

    reminderDueBy = XmlUtil.getDate(xmlElement, "ReminderDueBy");
    reminderIsSet = XmlUtil.getBoolean(xmlElement, "ReminderIsSet");
    reminderMinutesBeforeStart = XmlUtil.getInt(xmlElement, "ReminderMinutesBeforeStart", 0);
    displayCc = XmlUtil.getString(xmlElement, "DisplayCc");
    displayTo = XmlUtil.getString(xmlElement, "DisplayTo");
    hasAttachments = XmlUtil.getBoolean(xmlElement, "HasAttachments");
    extendedProperties = XmlUtil.readList(xmlElement, "ExtendedProperty", (String) null, 9);
    culture = XmlUtil.getString(xmlElement, "Culture");
    effectiveRights = (EffectiveRights) XmlUtil.readChild(xmlElement, "EffectiveRights", 10);
    lastModifiedName = XmlUtil.getString(xmlElement, "LastModifiedName");
    lastModifiedTime = XmlUtil.getDate(xmlElement, "LastModifiedTime");
  }
}
