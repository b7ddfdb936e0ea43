/*
 * Static factory that turns item fields and extended-property descriptions into typed restriction
 * builders for search filters. Each field method maps the field through ImplExchange.wrapField,
 * while each extended-property method builds a FieldPath from
 * ImplExtendedProperties.toPropertyDescriptor. Either way, the path is then wrapped in the builder
 * class for its value type. isNot negates a restriction that has already been built.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.item.ExchangeItemField;
import com.garrelio.exchange.item.ExtendedPropertyInfo;
import com.garrelio.exchange.search.Restriction;

/**
 * Implementation of the Restriction for EWS.
 *
 */
public final class ImplRestriction {

	/**
	 * Has only static members, and the private constructor stops instances being made.
	 */
	private ImplRestriction() {}
	
	/**
	 * Targets a property by its tag with Binary type and returns it through the same IdField
	 * builder that idField and extendedIdProperty use.
	 */
	public static Restriction.IdField binaryField (final String extendedPropertyId)
	{
		FieldPath target = new FieldPath ( 
			new PropertyDefinition(
					PropertyType.Binary, new PropertyTag(extendedPropertyId)));
		return new IdFieldRestriction(target);
	}
	
	public static Restriction.StringField stringField(ExchangeItemField field) {
	
		return new StringFieldFilter(ImplExchange.wrapField(field));
	}

	public static Restriction.DateField dateField(ExchangeItemField field) {
		return new DateFieldRestriction(ImplExchange.wrapField(field));
	}
	
	public static Restriction.BooleanField booleanField(ExchangeItemField field) {		
		return new BooleanFieldRestriction(ImplExchange.wrapField(field));
	}

	public static Restriction.IntegerField integerField (final ExchangeItemField field) {
		return new IntegerFieldRestriction(ImplExchange.wrapField(field));
	}
	
	public static Restriction.IdField idField (final ExchangeItemField field) {
		return new IdFieldRestriction(ImplExchange.wrapField(field));
	}
	
	public static Restriction.EnumField enumField (final ExchangeItemField field) {
		return new EnumFieldFilter(ImplExchange.wrapField(field));
	}

	public static Restriction isNot(final Restriction restriction) {
		// Casts to ResultSource, so any other Restriction implementation throws
		// ClassCastException. The built element is wrapped in a NotRestriction and returned as a
		// new ExpressionRestriction.
		RestrictionElement element = ((ResultSource)restriction).getResult();
		NotRestriction notRestriction = new NotRestriction(element);
		return new ExpressionRestriction(notRestriction);
    }

	/**
	 * The extended-property methods differ from the field ones only in the path: it comes from the
	 * property descriptor instead of wrapField.
	 */
	public static Restriction.StringField extendedStringProperty(final ExtendedPropertyInfo extendedPropInfo) {
		return new StringFieldFilter(
				new FieldPath(ImplExtendedProperties.toPropertyDescriptor(extendedPropInfo)));
	}
	
    public static Restriction.DateField extendedDateProperty(final ExtendedPropertyInfo extendedPropInfo){
        return new DateFieldRestriction(new FieldPath(ImplExtendedProperties.toPropertyDescriptor(extendedPropInfo)));
    }
    
    public static Restriction.IntegerField extendedIntegerProperty(final ExtendedPropertyInfo extendedPropInfo) {
		return new IntegerFieldRestriction(
				new FieldPath(ImplExtendedProperties.toPropertyDescriptor(extendedPropInfo)));
	}

	public static Restriction.BooleanField extendedBooleanProperty(final ExtendedPropertyInfo extendedPropInfo) {
		return new BooleanFieldRestriction(
				new FieldPath(ImplExtendedProperties.toPropertyDescriptor(extendedPropInfo)));
	}
	/**
	 * Returns the same IdFieldRestriction builder as idField, aimed at the described extended
	 * property.
	 */
	public static Restriction.IdField extendedIdProperty(final ExtendedPropertyInfo extendedPropInfo) {
		return new IdFieldRestriction(
				new FieldPath(ImplExtendedProperties.toPropertyDescriptor(extendedPropInfo)));
	}
}
