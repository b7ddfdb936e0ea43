/*
 * Holds the common properties of a mail store item and converts them to and from XML. wsRead fills
 * every field from the child elements of one element. wsMake writes the writable subset back out,
 * and getChangeResult writes only the single property chosen by an ExchangeItemField for a change
 * request. Dates are written using the timeZone field, which the XML constructors leave unset; it
 * is assigned through the TimeZone constructor or setTimeZone. Size, the five status flags,
 * response objects, hasAttachments, effective rights and the last-modified details are only read,
 * never written.
 */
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
  /**
   * Set only by wsRead, which stores 0 when there is no Size child. No method writes it back.
   */
  private int size;
  private List<String> categories;
  private ImportanceChoices importance;
  private String inReplyTo;
  /**
   * These five flags, like hasAttachments, have getters but no setters, and neither wsMake nor
   * getChangeResult writes them.
   */
  private Boolean isSubmitted;
  private Boolean isDraft;
  private Boolean isFromMe;
  private Boolean isResend;
  private Boolean isUnmodified;
  private List<InternetHeaderEntry> internetMessageHeaders;
  private Date dateTimeSent;
  private Date dateTimeCreated;
  /**
   * Kept as the parsed wrapper. getResponseObjects unwraps it to its item list, or returns null
   * when no ResponseObjects child was read.
   */
  private ResponseObjectList responseObjects;
  /**
   * The three reminder fields change together only through setReminder or wsRead, and wsMake
   * treats them as one group keyed on this date.
   */
  private Date reminderDueBy;
  private Boolean reminderIsSet;
  /**
   * Being an int, this holds 0 both when set to zero and when the child element is absent.
   */
  private int reminderMinutesBeforeStart;
  private String displayCc;
  private String displayTo;
  private Boolean hasAttachments;
  private List<ExtendedProperty> extendedProperties;
  private String culture;
  private EffectiveRights effectiveRights;
  private String lastModifiedName;
  private Date lastModifiedTime;
  /**
   * The element passed to the XML constructors. It is null for items created from a TimeZone.
   */
  private IXMLElement xmlElement;
  /**
   * Read only when date elements are written. It is protected, so subclasses can read or set it
   * directly.
   */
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
    // Delegates with parseValues true, so every property is read at once, and a ParseException
    // from any child aborts construction.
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
    // The element is kept even when parseValues is false, so getElement still returns it.
    this.xmlElement = xmlElement;
    // When false, all fields keep their defaults (null, 0) until wsRead is called separately.
    if (parseValues) {
      wsRead(xmlElement);
    }
  }

  /**
   * Creates object.
   */
  EwsItem(TimeZone timeZone) {
    // xmlElement stays null here, so getElement returns null for items created this way.
    this.timeZone = timeZone;
  }

  void setTimeZone(TimeZone value) {
    timeZone = value;
  }

  /**
   * Gets xml element this object constructed.
   * 
   * @return xml element.
   */
  public IXMLElement getElement() {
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
  public List<AttachmentData> getAttachments() {
    // Returns null rather than an empty list when no Attachments element was read or one was never
    // set.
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
  public List<InternetHeaderEntry> getInternetMessageHeaders() {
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
  public List<ResponseItem> getResponseObjects() {
    // Returns null when no ResponseObjects child was present.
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
    // All three values are replaced at once. A null dueBy suppresses the whole reminder group in
    // wsMake, even when isSet and minutesBeforeStart are given.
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
  public List<ExtendedProperty> getExtendedProperties() {
    return extendedProperties;
  }

  /**
   * {@inheritDoc}
   */
  public void setExtendedProperties(List<ExtendedProperty> value) {
    extendedProperties = value;
  }

  /**
   * {@inheritDoc}
   */
  public void addExtendedProperty(ExtendedProperty value) {
    // Creates the list on first add.
    if (extendedProperties == null) {
      extendedProperties = new ArrayList<ExtendedProperty>();
    }
    // No duplicate check is made, so adding the same property twice stores it twice, and both
    // copies are written by wsMake.
    extendedProperties.add(value);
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
    // Writes the writable properties in this fixed order and passes null fields on to WsXmlUtils
    // unchanged, so how a null value is emitted depends on those helpers.
    WsXmlUtils.writeTypeObject(xmlElement, "MimeContent", mimeContent);
    WsXmlUtils.writeTypeObject(xmlElement, "ItemId", itemId);
    WsXmlUtils.writeTypeObject(xmlElement, "ParentFolderId", parentFolderId);
    WsXmlUtils.createTypeTextElement(xmlElement, "ItemClass", itemClass);
    WsXmlUtils.createTypeTextElement(xmlElement, "Subject", subject);
    WsXmlUtils.writeTypeEnum(xmlElement, "Sensitivity", sensitivity);
    WsXmlUtils.writeTypeObject(xmlElement, "Body", body);
    // The attachment collection goes through AttachmentCollection.nonEmpty before it is written,
    // rather than being passed directly.
    WsXmlUtils.writeTypeObject(xmlElement, "Attachments", AttachmentCollection.nonEmpty(attachments));
    WsXmlUtils.createTypeDateElement(xmlElement, "DateTimeReceived", dateTimeReceived, timeZone);
    WsXmlUtils.writeTypeStringList(xmlElement, "Categories", "String", categories, true);
    WsXmlUtils.writeTypeEnum(xmlElement, "Importance", importance);
    WsXmlUtils.createTypeTextElement(xmlElement, "InReplyTo", inReplyTo);
    WsXmlUtils.writeTypeObjectList(xmlElement, "InternetMessageHeaders", "InternetMessageHeader",
        internetMessageHeaders, false);
    WsXmlUtils.createTypeDateElement(xmlElement, "DateTimeSent", dateTimeSent, timeZone);
    WsXmlUtils.createTypeDateElement(xmlElement, "DateTimeCreated", dateTimeCreated, timeZone);

    // The reminder group is all or nothing. For example, with reminderDueBy null, reminderIsSet
    // true and 15 minutes, none of the three elements is written.
    if (reminderDueBy != null) {
      WsXmlUtils.createTypeDateElement(xmlElement, "ReminderDueBy", reminderDueBy, timeZone);
      WsXmlUtils.createTypeBooleanElement(xmlElement, "ReminderIsSet", reminderIsSet);
      WsXmlUtils.createTypeIntElement(xmlElement, "ReminderMinutesBeforeStart", reminderMinutesBeforeStart);
    }

    WsXmlUtils.createTypeTextElement(xmlElement, "DisplayCc", displayCc);
    WsXmlUtils.createTypeTextElement(xmlElement, "DisplayTo", displayTo);
    // Uses a null inner element name, matching the null child name that wsRead passes when reading
    // ExtendedProperty.
    WsXmlUtils.writeTypeObjectList(xmlElement, "ExtendedProperty", (String) null, extendedProperties, true);
    WsXmlUtils.createTypeTextElement(xmlElement, "Culture", culture);
  }

  /**
   * {@inheritDoc}
   */
  public ItemChangeResult getChangeResult(IXMLElement xmlElement,
      ExchangeItemField field) {
    // Writes at most one element, for the selected field. Fields without a case, including every
    // read-only property, fall to default and write nothing.
    switch (field) {
    case item_MimeContent:
      WsXmlUtils.writeTypeObject(xmlElement, "MimeContent", mimeContent);
      break;
    case item_Subject:
      WsXmlUtils.createTypeTextElement(xmlElement, "Subject", subject);
      break;
    case item_Categories:
      WsXmlUtils.writeTypeStringList(xmlElement, "Categories", "String", categories, true);
      break;
    case item_Importance:
      WsXmlUtils.writeTypeEnum(xmlElement, "Importance", importance);
      break;
    case item_InReplyTo:
      WsXmlUtils.createTypeTextElement(xmlElement, "InReplyTo", inReplyTo);
      break;
    case item_Body:
      WsXmlUtils.writeTypeObject(xmlElement, "Body", body);
      break;
    case item_Sensitivity:
      WsXmlUtils.writeTypeEnum(xmlElement, "Sensitivity", sensitivity);
      break;
    case item_ReminderDueBy:
      WsXmlUtils.createTypeDateElement(xmlElement, "ReminderDueBy", reminderDueBy, timeZone);
      break;
    case item_ReminderIsSet:
      WsXmlUtils.createTypeBooleanElement(xmlElement, "ReminderIsSet", reminderIsSet);
      break;
    case item_ReminderMinutesBeforeStart:
      // Minutes are written only when a due date exists, which mirrors wsMake. The ReminderDueBy
      // and ReminderIsSet cases make no such check.
      if (reminderDueBy != null) {
        WsXmlUtils.createTypeIntElement(xmlElement, "ReminderMinutesBeforeStart", reminderMinutesBeforeStart);
      }
      break;
    case item_DisplayTo:
      WsXmlUtils.createTypeTextElement(xmlElement, "DisplayTo", displayTo);
      break;
    case item_DisplayCc:
      WsXmlUtils.createTypeTextElement(xmlElement, "DisplayCc", displayCc);
      break;
    case item_Culture:
      WsXmlUtils.createTypeTextElement(xmlElement, "Culture", culture);
      break;
    default:
      break;
    }

    // Returns NotApplicable for every field, including when nothing was written, so the result
    // cannot show whether an element was added.
    return ItemChangeResult.NotApplicable;
  }

  /**
   * {@inheritDoc}
   */
  public void wsRead(IXMLElement xmlElement) throws ParseException {
    // Every field is overwritten on each call, so a property whose child element is absent is
    // reset to what the helper returns for a missing child instead of keeping its earlier value.
    mimeContent = (StreamContent) WsXmlUtils.getChildObject(xmlElement, "MimeContent", 1);
    itemId = (ItemId) WsXmlUtils.getChildObject(xmlElement, "ItemId", 2);
    parentFolderId = (FolderId) WsXmlUtils.getChildObject(xmlElement, "ParentFolderId", 3);
    itemClass = WsXmlUtils.getChildText(xmlElement, "ItemClass");
    subject = WsXmlUtils.getChildText(xmlElement, "Subject");

    // Sensitivity and Importance are first read as text, then mapped to enum constants by
    // parseEnum.
    String temp = WsXmlUtils.getChildText(xmlElement, "Sensitivity");
    sensitivity = WsXmlUtils.parseEnum(SensitivityChoices.class, temp);

    body = (MessageBody) WsXmlUtils.getChildObject(xmlElement, "Body", 5);
    attachments = (AttachmentCollection) WsXmlUtils.getChildObject(xmlElement, "Attachments", 6);
    dateTimeReceived = WsXmlUtils.getChildDateOrNull(xmlElement, "DateTimeReceived");
    // Falls back to 0 when the Size child is missing.
    size = WsXmlUtils.getChildInt(xmlElement, "Size", 0);
    categories = WsXmlUtils.readStringList(xmlElement, "Categories", "String");

    temp = WsXmlUtils.getChildText(xmlElement, "Importance");
    importance = WsXmlUtils.parseEnum(ImportanceChoices.class, temp);

    inReplyTo = WsXmlUtils.getChildText(xmlElement, "InReplyTo");
    isSubmitted = WsXmlUtils.getChildBooleanDefaultFalse(xmlElement, "IsSubmitted");
    isDraft = WsXmlUtils.getChildBooleanDefaultFalse(xmlElement, "IsDraft");
    isFromMe = WsXmlUtils.getChildBooleanDefaultFalse(xmlElement, "IsFromMe");
    isResend = WsXmlUtils.getChildBooleanDefaultFalse(xmlElement, "IsResend");
    isUnmodified = WsXmlUtils.getChildBooleanDefaultFalse(xmlElement, "IsUnmodified");

    internetMessageHeaders = WsXmlUtils.readObjectList(xmlElement, "InternetMessageHeaders",
        "InternetMessageHeader", 7);
    dateTimeSent = WsXmlUtils.getChildDateOrNull(xmlElement, "DateTimeSent");
    dateTimeCreated = WsXmlUtils.getChildDateOrNull(xmlElement, "DateTimeCreated");
    responseObjects = (ResponseObjectList) WsXmlUtils.getChildObject(xmlElement, "ResponseObjects", 8);

    reminderDueBy = WsXmlUtils.getChildDateOrNull(xmlElement, "ReminderDueBy");
    reminderIsSet = WsXmlUtils.getChildBooleanDefaultFalse(xmlElement, "ReminderIsSet");
    // Falls back to 0 when the child is missing, which cannot be told apart from an explicit zero.
    reminderMinutesBeforeStart = WsXmlUtils.getChildInt(xmlElement, "ReminderMinutesBeforeStart", 0);
    displayCc = WsXmlUtils.getChildText(xmlElement, "DisplayCc");
    displayTo = WsXmlUtils.getChildText(xmlElement, "DisplayTo");
    hasAttachments = WsXmlUtils.getChildBooleanDefaultFalse(xmlElement, "HasAttachments");
    // The null child name matches how wsMake writes this list, so extended properties round-trip
    // under the same element name.
    extendedProperties = WsXmlUtils.readObjectList(xmlElement, "ExtendedProperty", (String) null, 9);
    culture = WsXmlUtils.getChildText(xmlElement, "Culture");
    effectiveRights = (EffectiveRights) WsXmlUtils.getChildObject(xmlElement, "EffectiveRights", 10);
    lastModifiedName = WsXmlUtils.getChildText(xmlElement, "LastModifiedName");
    lastModifiedTime = WsXmlUtils.getChildDateOrNull(xmlElement, "LastModifiedTime");
  }
}
