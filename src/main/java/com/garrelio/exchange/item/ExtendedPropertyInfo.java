package com.garrelio.exchange.item;

/**
 * Identifies an extended property: by tag, or by property set with a name or an id.
 */
public class ExtendedPropertyInfo {

	/**
	 * Not final, unlike the other fields: setPropertyType can change the value type after
	 * construction.
	 */
	private ExtendedPropertyType mPropertyType;
	private final String mPropertyTag;
	private final String mPropertySet;
	private final String mPropertyName;
	/**
	 * Stays 0 for tag and name forms, so id 0 can only be told apart by checking that the tag and
	 * name are null.
	 */
	private final int mPropertyId;

	/**
	 * @param type Value type
	 * @param propertySet Property set GUID or distinguished set name
	 * @param propertyId Property id within the set
	 */
	public ExtendedPropertyInfo(ExtendedPropertyType type, String propertySet, int propertyId) {
		this(type, null, propertySet, null, propertyId);
	}

	/**
	 * @param type Value type
	 * @param propertySet Property set GUID or distinguished set name
	 * @param propertyName Property name within the set
	 */
	public ExtendedPropertyInfo(ExtendedPropertyType type, String propertySet, String propertyName) {
		this(type, null, propertySet, propertyName, 0);
	}

	/**
	 * @param type Value type
	 * @param propertyTag Property tag, such as "0x0037"
	 */
	public ExtendedPropertyInfo(ExtendedPropertyType type, String propertyTag) {
		this(type, propertyTag, null, null, 0);
	}

	/**
	 * Only one form is filled: a tag, a set with a name, or a set with an id. The rest stay null
	 * or 0.
	 */
	private ExtendedPropertyInfo(ExtendedPropertyType type, String tag, String set, String name, int id) {
		mPropertyType = type;
		mPropertyTag = tag;
		mPropertySet = set;
		mPropertyName = name;
		mPropertyId = id;
	}

	/** @return Value type */
	public ExtendedPropertyType getPropertyType() {
		return mPropertyType;
	}

	/** @param type Value type */
	public void setPropertyType(ExtendedPropertyType type) {
		mPropertyType = type;
	}

	/** @return Property tag, or null */
	public String getPropertyTag() {
		return mPropertyTag;
	}

	/** @return Property set, or null */
	public String getPropertySet() {
		return mPropertySet;
	}

	/** @return Property name, or null */
	public String getPropertyName() {
		return mPropertyName;
	}

	/** @return Property id */
	public int getPropertyId() {
		return mPropertyId;
	}
}
