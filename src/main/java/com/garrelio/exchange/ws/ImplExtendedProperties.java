package com.garrelio.exchange.ws;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.item.ExtendedProperties;
import com.garrelio.exchange.item.ExtendedPropertyInfo;
import com.garrelio.exchange.item.ExtendedPropertyType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImplExtendedProperties implements ExtendedProperties {

	private ImplExchange exchange;
	private ExchangeItemBase item;

	ImplExtendedProperties(ImplExchange exchange, ExchangeItemBase item) {
		this.exchange = exchange;
		this.item = item;
	}

	public List<Object> loadProperties(ExtendedPropertyInfo... properties) throws ExchangeServiceException {
		if(properties == null) { 
			return null;
		}
		List<ExtendedPropertyInfo> propertiesList = new ArrayList<ExtendedPropertyInfo>();
		for(ExtendedPropertyInfo property : properties) {
			propertiesList.add(property);
		}
		return loadProperties(propertiesList);
	}

	private static boolean hasText(String text) {
		return (text != null) && (text.length() > 0);
	}

	/**
	 * Two texts match when both are null or empty, or both are non-empty and equal ignoring case.
	 */
	private static boolean sameText(String text1, String text2) {
		if (hasText(text1) || hasText(text2)) {
			if (hasText(text1) && hasText(text2)) {
				if (!text1.equalsIgnoreCase(text2)) {
					return false;
				}
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Accepts decimal or 0x/0X-prefixed hex, e.g. "0x1F" gives 31 and "31" gives 31. Blank or
	 * invalid text returns the default.
	 */
	private static int parseIntOr(String text, int defValue) {
		if (text != null) {
			text = text.trim();
			if (text.length() > 0) {
				try {
					return ((text.startsWith("0x") || (text.startsWith("0X")))
							? Integer.parseInt(text.substring(2), 16)
							: Integer.parseInt(text));
				} catch (NumberFormatException e) {
					// invalid - return default value
				}
			}
		}
		return defValue;
	}

	/**
	 * Two definitions match on type, distinguished set, id, name, set GUID and tag. Tags that are
	 * missing or unparsable both become -1, so they count as equal.
	 */
	private static boolean samePropertyDefinition(PropertyDefinition fp1, PropertyDefinition fp2) {
		if ((fp1 == null) || (fp2 == null)) {
			return false;
		}
		// compare type, kind and flags
		if (fp1.getPropertyType() != fp2.getPropertyType()) {
			return false;
		}
		if (fp1.getDistinguishedPropertySetId() != fp2.getDistinguishedPropertySetId()) {
			return false;
		}
		if (fp1.getPropertyId() != fp2.getPropertyId()) {
			return false;
		}
		// compare names (may be empty)
		if (!sameText(fp1.getPropertyName(), fp2.getPropertyName())) {
			return false;
		}
		if (!sameText(
				(fp1.getPropertySetId() == null) ? null : fp1.getPropertySetId().getValue(),
				(fp2.getPropertySetId() == null) ? null : fp2.getPropertySetId().getValue())) {
			return false;
		}
		// compare ids
		if (parseIntOr((fp1.getPropertyTag() == null) ? null : fp1.getPropertyTag().getValue(), -1) !=
				parseIntOr((fp2.getPropertyTag() == null) ? null : fp2.getPropertyTag().getValue(), -1)) {
			return false;
		}
		return true;
	}

	/**
	 * The result has one slot per requested property in request order. A slot is null when the
	 * property is unknown or not found, and several matches for one request add extra entries,
	 * shifting later slots.
	 */
	public List<Object> loadProperties(List<ExtendedPropertyInfo> properties) throws ExchangeServiceException {
		if (this.item.isNew()) {
			// if item is new, load from local item, offline mode
			return loadLocalProperties(properties);
		}

		String itemId = this.item.getItemId();
		if (itemId == null) {
			return null;
		}

		List<PropertyDefinition> fetchProperties = new ArrayList<PropertyDefinition>();
		List<PropertyDefinition> propertyInfos = new ArrayList<PropertyDefinition>();
		if (properties != null) {
			for (ExtendedPropertyInfo propertyInfo : properties) {
				// get property info from user code
				PropertyDefinition fp = toPropertyDescriptor(propertyInfo);
				if (fp != null) {
					fetchProperties.add(fp);
				}
				// The null descriptor is still added so its slot is kept in the result.
				propertyInfos.add(fp);
			}
		}

		List<ExtendedProperty> fetchedPpts = null;
		// The server is not called when no requested property converts to a descriptor.
		if((fetchProperties != null) && (fetchProperties.size() > 0)) {
			// read properties from server
			fetchedPpts = this.exchange.getItemExtendedProperties(itemId, fetchProperties);
		}
		// search through found properties for requested one
		List<Object> result = new ArrayList<Object>();
		for (PropertyDefinition f : propertyInfos) {
			boolean found = false;
			if (f != null) {
				if (fetchedPpts != null) {
					for (ExtendedProperty fpv : fetchedPpts) {
						if ((fpv != null) && (samePropertyDefinition(fpv.getFieldUri(), f))) {
							found = true;
							result.add(fpv.getValue());
						}
					}
				}
			}
			if (!found) {
				// not found or message is invalid, simply add null
				result.add(null);
			}
		}
		return result;
	}

	/**
	 * A new item has not been saved yet, so values come from its local data, using the same slot
	 * rules as the server path.
	 */
	private List<Object> loadLocalProperties(List<ExtendedPropertyInfo> properties) throws ExchangeServiceException {
		// convert property infos to property definitions, maintaining the same order
		List<PropertyDefinition> propertyDescriptors = new ArrayList<PropertyDefinition>();
		if (properties != null) {
			for (ExtendedPropertyInfo property : properties) {
				propertyDescriptors.add(toPropertyDescriptor(property));
			}
		}

		// get the list of actual properties currently present in item
		List<ExtendedProperty> fetchedProperties = this.item.mData.getExtendedProperties();

		// search through found properties for requested one
		List<Object> result = new ArrayList<Object>();
		for (PropertyDefinition desc : propertyDescriptors) {
			boolean found = false;
			if (desc != null) {
				if (fetchedProperties != null) {
					for (ExtendedProperty p : fetchedProperties) {
						if ((p != null) && (samePropertyDefinition(p.getFieldUri(), desc))) {
							found = true;
							result.add(p.getValue());
						}
					}
				}
			}
			if (!found) {
				// not found or message is invalid, simply add null
				result.add(null);
			}
		}
		return result;
	}

	private static PropertyType toDataType(ExtendedPropertyType dt) {
		if (dt != null) {
			switch (dt) {
			case Boolean:
				return PropertyType.Boolean;
			case Double:
				return PropertyType.Double;
			case Float:
				return PropertyType.Float;
			case Integer:
				return PropertyType.Integer;
			case DateTime:
				return PropertyType.SystemTime;
			case String:
				return PropertyType.String;
			case StringArray:
				return PropertyType.StringArray;
			case Binary:
				return PropertyType.Binary;
			}
		}
		return null;
	}

	/**
	 * A non-blank property tag takes precedence. Otherwise a property set is required, given by
	 * GUID if it parses as one or by name otherwise, with the name used over the id when present.
	 * Without either, null is returned.
	 */
	static PropertyDefinition toPropertyDescriptor(ExtendedPropertyInfo p) {
		if (p == null) {
			return null;
		}
		PropertyType type = toDataType(p.getPropertyType());
		if (type == null) {
			return null;
		}
		String propertyTag = p.getPropertyTag();
		if ((propertyTag != null) && (propertyTag.trim().length() > 0)) {
			// propertyTag is specified, it is enough
			return new PropertyDefinition(type, new PropertyTag(propertyTag));
		}
		// check property set
		String propertySet = p.getPropertySet();
		if ((propertySet != null) && (propertySet.trim().length() > 0)) {
			PropertyDefinition f = new PropertyDefinition(type);
			// check if the set is specified in text string or GUID
			if (propertySet.trim().matches("[0-9a-fA-F]{8}(-[0-9a-fA-F]{4}){3}-[0-9a-fA-F]{12}")) {
				// use GUID rather than name
				f.setPropertySetId(TextContent.fromNonBlank(propertySet));
			} else {
				f.setDistinguishedPropertySetId(DistinguishedPropertySet.fromString(propertySet));
			}
			// specify name
			String propertyName = p.getPropertyName();
			if ((propertyName != null) && (propertyName.trim().length() > 0)) {
				f.setPropertyName(propertyName);
			} else {
				// use property id
				f.setPropertyId(p.getPropertyId());
			}
			return f;
		}
		// unable to reconstruct the property
		return null;
	}

	/**
	 * Keeps at most one change per property: an earlier matching entry is removed and the new one
	 * goes to the end. A missing value or descriptor is ignored.
	 */
	private void addChangedData(EwsItem data, ExtendedProperty newChangedData) {
		if ((newChangedData == null) || (newChangedData.getFieldUri() == null)) {
			// must have value and must know which property to set
			return;
		}
		List<ExtendedProperty> changedData = data.getExtendedProperties();
		if (changedData == null) {
			changedData = new ArrayList<ExtendedProperty>();
			data.setExtendedProperties(changedData);
		}
		int index = 0;
		for (ExtendedProperty p : changedData) {
			if ((p != null) && (samePropertyDefinition(p.getFieldUri(), newChangedData.getFieldUri()))) {
				// remove so new can be added, putting it at end of list
				changedData.remove(index);
				break;
			}
			index++;
		}
		changedData.add(newChangedData);
	}

	/**
	 * This changes the type on the caller's info object. If no descriptor can be built, the value
	 * is dropped without notice.
	 */
	private void setTypedProperty(ExtendedPropertyInfo info, String text, ExtendedPropertyType dataType) {
		info.setPropertyType(dataType);
		// get property info from user code
		PropertyDefinition fp = toPropertyDescriptor(info);
		if (fp != null) {
			// create the extended property with the given value
			ExtendedProperty newChangedData = new ExtendedProperty(fp, text);
			// add or modify new field, in the local data too (a new item is saved from it)
			addChangedData(this.item.mChangedData, newChangedData);
			addChangedData(this.item.mData, newChangedData);
		}
	}

	private void setTypedProperties(ExtendedPropertyInfo info, String[] texts, ExtendedPropertyType dataType) {
		info.setPropertyType(dataType);
		// get property info from user code
		PropertyDefinition fp = toPropertyDescriptor(info);
		if (fp != null) {
			// create the extended property with the given values
			ExtendedProperty newChangedData = new ExtendedProperty(fp, texts);
			// add or modify field
			addChangedData(this.item.mChangedData, newChangedData);
			addChangedData(this.item.mData, newChangedData);
		}
	}

	public void setProperty(ExtendedPropertyInfo info, boolean value) {
		setTypedProperty(
				info,
				value ? "true" : "false",
				ExtendedPropertyType.Boolean);
	}

	public void setProperty(ExtendedPropertyInfo info, int value) {
		setTypedProperty(
				info,
				"" + value,
				ExtendedPropertyType.Integer);
	}

	public void setProperty(ExtendedPropertyInfo info, float value) {
		setTypedProperty(
				info,
				"" + value,
				ExtendedPropertyType.Float);
	}

	public void setProperty(ExtendedPropertyInfo info, double value) {
		setTypedProperty(
				info,
				"" + value,
				ExtendedPropertyType.Double);
	}

	public void setProperty(ExtendedPropertyInfo info, java.util.Date date) {
		setTypedProperty(
				info,
				WsXmlUtils.formatDateTime(date, this.exchange.getTimeZone()),
				ExtendedPropertyType.DateTime);
	}

	public void setProperty(ExtendedPropertyInfo info, String text) {
		setTypedProperty(
				info,
				text,
				ExtendedPropertyType.String);
	}

	public void setProperty(ExtendedPropertyInfo info, String[] texts) {
		setTypedProperties(
				info,
				texts,
				ExtendedPropertyType.StringArray);
	}

	public void setBinaryProperty(ExtendedPropertyInfo info, String base64Text) {
		setTypedProperty(
				info,
				base64Text,
				ExtendedPropertyType.Binary);
	}
}
