/*
 * Describes one field update for an item update request. A change targets either a built-in item
 * field or an extended property, depending on which constructor was used. writeChange picks the
 * element name from the target's runtime type, lets the target or property write the new value,
 * and adds the field path and value only when a value was written or a delete was requested.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.item.ExchangeItemField;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * A Request to change a field of a particular Item.
 */
class ItemFieldChange extends FieldChange
{
  /**
   * Item whose data supplies the new value.
   */
  private EwsItem target;
  /**
   * Set only by the first constructor; writeChange checks it before extendedProperty.
   */
  private ExchangeItemField field;
  private ExtendedProperty extendedProperty;

  /**
   * Public Constructor.
   *
   * @param newFilter Target specifier for this change.
   * @param newTarget Item to change.
   * @param newField Field we want to change.
   */
  public ItemFieldChange(FieldPath newFilter, EwsItem newTarget,
      ExchangeItemField newField)
  {
    super(newFilter);

    target = newTarget;
    field = newField;
  }

  /**
   * Public Constructor.
   *
   * @param newFilter Target specifier for this change.
   * @param newTarget Item to change.
   * @param newProperty Property we want to change.
   */
  public ItemFieldChange(FieldPath newFilter, EwsItem newTarget,
      ExtendedProperty newProperty)
  {
    super(newFilter);

    target = newTarget;
    extendedProperty = newProperty;
  }

  @Override
  public void wsMake(IXMLElement xmlElement)
  {
    writeChange(xmlElement);
  }

  /**
   * Returns the change kind, and Unmodified when nothing was written. Callers can therefore skip
   * changes that leave the element untouched.
   */
  public ItemChangeResult writeChange(IXMLElement xmlElement)
  {
    String tagName = null;
    // Types are tested in this order and the first match wins; a target matching none of them
    // falls back to the generic Item element.
    if (target instanceof CalendarItem)
    {
      tagName = "CalendarItem";
    }
    else if (target instanceof EwsContact)
    {
      tagName = "Contact";
    }
    else if (target instanceof TaskItem)
    {
      tagName = "Task";
    }
    else if (target instanceof DistributionListItem)
    {
      tagName = "DistributionList";
    }
    else if (target instanceof MeetingCancellation)
    {
      tagName = "MeetingCancellation";
    }
    else if (target instanceof MeetingRequest)
    {
      tagName = "MeetingRequest";
    }
    else if (target instanceof MeetingResponse)
    {
      tagName = "MeetingResponse";
    }
    else if (target instanceof MeetingMessage)
    {
      tagName = "MeetingMessage";
    }
    else if (target instanceof PostItem)
    {
      tagName = "PostItem";
    }
    else if (target instanceof MessageItem)
    {
      tagName = "Message";
    }
    else
    {
      tagName = "Item";
    }

    if (tagName != null)
    {
      final IXMLElement updateNode = xmlElement.createElement(
          "t:" + tagName, "http://schemas.microsoft.com/exchange/services/2006/types");

      if (field != null)
      {
        ItemChangeResult result = target.getChangeResult(updateNode, field);
        // A delete still writes the field path through super.wsMake but adds no item element,
        // because a delete carries no value.
        if (result == ItemChangeResult.DeleteField || updateNode.hasChildren())
        {
          super.wsMake(xmlElement);
          if (updateNode.hasChildren())
          {
            xmlElement.addChild(updateNode);
          }

          return result;
        }
      }
      else if (extendedProperty != null)
      {
        // An extended property is nested inside the item element, so two levels are added when it
        // has content.
        final IXMLElement change = xmlElement.createElement(
            "t:ExtendedProperty", "http://schemas.microsoft.com/exchange/services/2006/types");
        ItemChangeResult result = extendedProperty.toItemChange(change);

        if (result == ItemChangeResult.DeleteField || change.hasChildren())
        {
          super.wsMake(xmlElement);
          if (change.hasChildren())
          {
            updateNode.addChild(change);
            xmlElement.addChild(updateNode);
          }

          return result;
        }
      }
    }

    return ItemChangeResult.Unmodified;
  }

  @Override
  public void wsRead(IXMLElement xmlElement) throws ParseException
  {

  }

}
