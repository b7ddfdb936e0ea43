package com.garrelio.exchange.contact;

/**
 * How a contact is filed (EWS FileAsMappingType values).
 */
public enum FileAsMapping {
	/**
	 * Names match the EWS FileAsMappingType values exactly, including case, so they must not be
	 * renamed.
	 */
	None, LastCommaFirst, FirstSpaceLast, Company, LastCommaFirstCompany, CompanyLastFirst, LastFirst, LastFirstCompany,
	CompanyLastCommaFirst, LastFirstSuffix, LastSpaceFirstCompany, CompanyLastSpaceFirst, LastSpaceFirst,
	DisplayName, FirstName, LastFirstMiddleSuffix, LastName, Empty
}
