package com.garrelio.exchange.contact;

import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.item.ExchangeItem;

import java.util.Date;
import java.util.List;

/**
 * A contact.
 */
public interface ExchangeContact extends ExchangeItem {

	/** Gets the city of the business address. */
	String getAddressBusinessCity() throws ExchangeServiceException;

	/** Gets the country or region of the business address. */
	String getAddressBusinessCountryOrRegion() throws ExchangeServiceException;

	/** Gets the postal code of the business address. */
	String getAddressBusinessPostalCode() throws ExchangeServiceException;

	/** Gets the state of the business address. */
	String getAddressBusinessState() throws ExchangeServiceException;

	/** Gets the street of the business address. */
	String getAddressBusinessStreet() throws ExchangeServiceException;

	/** Gets the city of the home address. */
	String getAddressHomeCity() throws ExchangeServiceException;

	/** Gets the country or region of the home address. */
	String getAddressHomeCountryOrRegion() throws ExchangeServiceException;

	/** Gets the postal code of the home address. */
	String getAddressHomePostalCode() throws ExchangeServiceException;

	/** Gets the state of the home address. */
	String getAddressHomeState() throws ExchangeServiceException;

	/** Gets the street of the home address. */
	String getAddressHomeStreet() throws ExchangeServiceException;

	/** Gets the city of the other address. */
	String getAddressOtherCity() throws ExchangeServiceException;

	/** Gets the country or region of the other address. */
	String getAddressOtherCountryOrRegion() throws ExchangeServiceException;

	/** Gets the postal code of the other address. */
	String getAddressOtherPostalCode() throws ExchangeServiceException;

	/** Gets the state of the other address. */
	String getAddressOtherState() throws ExchangeServiceException;

	/** Gets the street of the other address. */
	String getAddressOtherStreet() throws ExchangeServiceException;

	/** Gets the assistant name. */
	String getAssistantName() throws ExchangeServiceException;

	/** Gets the birthday. */
	Date getBirthday() throws ExchangeServiceException;

	/** Gets the business home page. */
	String getBusinessHomePage() throws ExchangeServiceException;

	/** Gets the children. */
	List<String> getChildren() throws ExchangeServiceException;

	/** Gets the companies. */
	List<String> getCompanies() throws ExchangeServiceException;

	/** Gets the company name. */
	String getCompanyName() throws ExchangeServiceException;

	/** Gets the department. */
	String getDepartment() throws ExchangeServiceException;

	/** Gets the display name. */
	String getDisplayName() throws ExchangeServiceException;

	/** Gets the email address 1. */
	String getEmailAddress1() throws ExchangeServiceException;

	/** Gets the email address 2. */
	String getEmailAddress2() throws ExchangeServiceException;

	/** Gets the email address 3. */
	String getEmailAddress3() throws ExchangeServiceException;

	/** Gets the file-as name. */
	String getFileAs() throws ExchangeServiceException;

	/** Gets the file-as mapping. */
	FileAsMapping getFileAsMapping() throws ExchangeServiceException;

	/** Gets the first name. */
	String getFirstName() throws ExchangeServiceException;

	/** Gets the full name. */
	String getFullName() throws ExchangeServiceException;

	/** Gets the IM address 1. */
	String getImAddress1() throws ExchangeServiceException;

	/** Gets the IM address 2. */
	String getImAddress2() throws ExchangeServiceException;

	/** Gets the IM address 3. */
	String getImAddress3() throws ExchangeServiceException;

	/** Gets the initials. */
	String getInitials() throws ExchangeServiceException;

	/** Gets the job title. */
	String getJobTitle() throws ExchangeServiceException;

	/** Gets the last name. */
	String getLastName() throws ExchangeServiceException;

	/** Gets the manager. */
	String getManager() throws ExchangeServiceException;

	/** Gets the middle name. */
	String getMiddleName() throws ExchangeServiceException;

	/** Gets the mileage. */
	String getMileage() throws ExchangeServiceException;

	/** Gets the nickname. */
	String getNickname() throws ExchangeServiceException;

	/** Gets the office location. */
	String getOfficeLocation() throws ExchangeServiceException;

	/** Gets the assistant phone number. */
	String getPhoneNumberAssistantPhone() throws ExchangeServiceException;

	/** Gets the business fax number. */
	String getPhoneNumberBusinessFax() throws ExchangeServiceException;

	/** Gets the business phone number. */
	String getPhoneNumberBusinessPhone() throws ExchangeServiceException;

	/** Gets the business phone 2 number. */
	String getPhoneNumberBusinessPhone2() throws ExchangeServiceException;

	/** Gets the callback number. */
	String getPhoneNumberCallback() throws ExchangeServiceException;

	/** Gets the car phone number. */
	String getPhoneNumberCarPhone() throws ExchangeServiceException;

	/** Gets the company main phone number. */
	String getPhoneNumberCompanyMainPhone() throws ExchangeServiceException;

	/** Gets the home fax number. */
	String getPhoneNumberHomeFax() throws ExchangeServiceException;

	/** Gets the home phone number. */
	String getPhoneNumberHomePhone() throws ExchangeServiceException;

	/** Gets the home phone 2 number. */
	String getPhoneNumberHomePhone2() throws ExchangeServiceException;

	/** Gets the ISDN number. */
	String getPhoneNumberIsdn() throws ExchangeServiceException;

	/** Gets the mobile phone number. */
	String getPhoneNumberMobilePhone() throws ExchangeServiceException;

	/** Gets the other fax number. */
	String getPhoneNumberOtherFax() throws ExchangeServiceException;

	/** Gets the other telephone number. */
	String getPhoneNumberOtherTelephone() throws ExchangeServiceException;

	/** Gets the pager number. */
	String getPhoneNumberPager() throws ExchangeServiceException;

	/** Gets the primary phone number. */
	String getPhoneNumberPrimaryPhone() throws ExchangeServiceException;

	/** Gets the radio phone number. */
	String getPhoneNumberRadioPhone() throws ExchangeServiceException;

	/** Gets the telex number. */
	String getPhoneNumberTelex() throws ExchangeServiceException;

	/** Gets the TTY TDD phone number. */
	String getPhoneNumberTtyTddPhone() throws ExchangeServiceException;

	/** Gets the profession. */
	String getProfession() throws ExchangeServiceException;

	/** Gets the spouse name. */
	String getSpouseName() throws ExchangeServiceException;

	/** Gets the name suffix. */
	String getNameSuffix() throws ExchangeServiceException;

	/** Gets the title. */
	String getTitle() throws ExchangeServiceException;

	/** Gets the wedding anniversary. */
	Date getWeddingAnniversary() throws ExchangeServiceException;

	/** Gets the yomi first name. */
	String getYomiFirstName() throws ExchangeServiceException;

	/** Gets the yomi last name. */
	String getYomiLastName() throws ExchangeServiceException;

	/** Tells whether the business address is the postal address. */
	boolean isPostalAddressBusiness() throws ExchangeServiceException;

	/** Tells whether the home address is the postal address. */
	boolean isPostalAddressHome() throws ExchangeServiceException;

	/** Tells whether the other address is the postal address. */
	boolean isPostalAddressOther() throws ExchangeServiceException;

	/** Sets the assistant name. */
	void setAssistantName(String value) throws ExchangeServiceException;

	/** Sets the birthday. */
	void setBirthday(Date value) throws ExchangeServiceException;

	/** Sets the business home page. */
	void setBusinessHomePage(String value) throws ExchangeServiceException;

	/** Sets the children. */
	void setChildren(List<String> value) throws ExchangeServiceException;

	/** Sets the companies. */
	void setCompanies(List<String> value) throws ExchangeServiceException;

	/** Sets the company name. */
	void setCompanyName(String value) throws ExchangeServiceException;

	/** Sets the department. */
	void setDepartment(String value) throws ExchangeServiceException;

	/** Sets the display name. */
	void setDisplayName(String value) throws ExchangeServiceException;

	/** Gets the display name of email address 1. */
	String getEmailAddress1DisplayAs() throws ExchangeServiceException;

	/** Gets the type of email address 1. */
	String getEmailAddress1Type() throws ExchangeServiceException;

	/** Gets the display name of email address 2. */
	String getEmailAddress2DisplayAs() throws ExchangeServiceException;

	/** Gets the type of email address 2. */
	String getEmailAddress2Type() throws ExchangeServiceException;

	/** Gets the display name of email address 3. */
	String getEmailAddress3DisplayAs() throws ExchangeServiceException;

	/** Gets the type of email address 3. */
	String getEmailAddress3Type() throws ExchangeServiceException;

	/** Sets the email address 1. */
	void setEmailAddress1(String value) throws ExchangeServiceException;

	/** Sets the display name of email address 1. */
	void setEmailAddress1DisplayAs(String value) throws ExchangeServiceException;

	/** Sets the type of email address 1. */
	void setEmailAddress1Type(String value) throws ExchangeServiceException;

	/** Sets the email address 2. */
	void setEmailAddress2(String value) throws ExchangeServiceException;

	/** Sets the display name of email address 2. */
	void setEmailAddress2DisplayAs(String value) throws ExchangeServiceException;

	/** Sets the type of email address 2. */
	void setEmailAddress2Type(String value) throws ExchangeServiceException;

	/** Sets the email address 3. */
	void setEmailAddress3(String value) throws ExchangeServiceException;

	/** Sets the display name of email address 3. */
	void setEmailAddress3DisplayAs(String value) throws ExchangeServiceException;

	/** Sets the type of email address 3. */
	void setEmailAddress3Type(String value) throws ExchangeServiceException;

	/** Sets the file-as name. */
	void setFileAs(String value) throws ExchangeServiceException;

	/** Sets the file-as mapping. */
	void setFileAsMapping(FileAsMapping value) throws ExchangeServiceException;

	/** Sets the first name. */
	void setFirstName(String value) throws ExchangeServiceException;

	/** Sets the IM address 1. */
	void setImAddress1(String value) throws ExchangeServiceException;

	/** Sets the IM address 2. */
	void setImAddress2(String value) throws ExchangeServiceException;

	/** Sets the IM address 3. */
	void setImAddress3(String value) throws ExchangeServiceException;

	/** Sets the initials. */
	void setInitials(String value) throws ExchangeServiceException;

	/** Sets whether the business address is the postal address. */
	void setIsPostalAddressBusiness(boolean value) throws ExchangeServiceException;

	/** Sets whether the home address is the postal address. */
	void setIsPostalAddressHome(boolean value) throws ExchangeServiceException;

	/** Sets whether the other address is the postal address. */
	void setIsPostalAddressOther(boolean value) throws ExchangeServiceException;

	/** Sets the job title. */
	void setJobTitle(String value) throws ExchangeServiceException;

	/** Sets the last name. */
	void setLastName(String value) throws ExchangeServiceException;

	/** Sets the manager. */
	void setManager(String value) throws ExchangeServiceException;

	/** Sets the middle name. */
	void setMiddleName(String value) throws ExchangeServiceException;

	/** Sets the mileage. */
	void setMileage(String value) throws ExchangeServiceException;

	/** Sets the nickname. */
	void setNickname(String value) throws ExchangeServiceException;

	/** Sets the office location. */
	void setOfficeLocation(String value) throws ExchangeServiceException;

	/** Sets the assistant phone number. */
	void setPhoneNumberAssistantPhone(String value) throws ExchangeServiceException;

	/** Sets the business fax number. */
	void setPhoneNumberBusinessFax(String value) throws ExchangeServiceException;

	/** Sets the business phone number. */
	void setPhoneNumberBusinessPhone(String value) throws ExchangeServiceException;

	/** Sets the business phone 2 number. */
	void setPhoneNumberBusinessPhone2(String value) throws ExchangeServiceException;

	/** Sets the callback number. */
	void setPhoneNumberCallback(String value) throws ExchangeServiceException;

	/** Sets the car phone number. */
	void setPhoneNumberCarPhone(String value) throws ExchangeServiceException;

	/** Sets the company main phone number. */
	void setPhoneNumberCompanyMainPhone(String value) throws ExchangeServiceException;

	/** Sets the home fax number. */
	void setPhoneNumberHomeFax(String value) throws ExchangeServiceException;

	/** Sets the home phone number. */
	void setPhoneNumberHomePhone(String value) throws ExchangeServiceException;

	/** Sets the home phone 2 number. */
	void setPhoneNumberHomePhone2(String value) throws ExchangeServiceException;

	/** Sets the ISDN number. */
	void setPhoneNumberIsdn(String value) throws ExchangeServiceException;

	/** Sets the mobile phone number. */
	void setPhoneNumberMobilePhone(String value) throws ExchangeServiceException;

	/** Sets the other fax number. */
	void setPhoneNumberOtherFax(String value) throws ExchangeServiceException;

	/** Sets the other telephone number. */
	void setPhoneNumberOtherTelephone(String value) throws ExchangeServiceException;

	/** Sets the pager number. */
	void setPhoneNumberPager(String value) throws ExchangeServiceException;

	/** Sets the primary phone number. */
	void setPhoneNumberPrimaryPhone(String value) throws ExchangeServiceException;

	/** Sets the radio phone number. */
	void setPhoneNumberRadioPhone(String value) throws ExchangeServiceException;

	/** Sets the telex number. */
	void setPhoneNumberTelex(String value) throws ExchangeServiceException;

	/** Sets the TTY TDD phone number. */
	void setPhoneNumberTtyTddPhone(String value) throws ExchangeServiceException;

	/** Sets the profession. */
	void setProfession(String value) throws ExchangeServiceException;

	/** Sets the spouse name. */
	void setSpouseName(String value) throws ExchangeServiceException;

	/** Sets the name suffix. */
	void setNameSuffix(String value) throws ExchangeServiceException;

	/** Sets the title. */
	void setTitle(String value) throws ExchangeServiceException;

	/** Sets the wedding anniversary. */
	void setWeddingAnniversary(Date value) throws ExchangeServiceException;

	/** Sets the business address. */
	void setAddressBusiness(String street, String city, String state, String countryOrRegion, String postalCode) throws ExchangeServiceException;

	/** Sets the city of the business address. */
	void setAddressBusinessCity(String value) throws ExchangeServiceException;

	/** Sets the country or region of the business address. */
	void setAddressBusinessCountryOrRegion(String value) throws ExchangeServiceException;

	/** Sets the postal code of the business address. */
	void setAddressBusinessPostalCode(String value) throws ExchangeServiceException;

	/** Sets the state of the business address. */
	void setAddressBusinessState(String value) throws ExchangeServiceException;

	/** Sets the street of the business address. */
	void setAddressBusinessStreet(String value) throws ExchangeServiceException;

	/** Sets the home address. */
	void setAddressHome(String street, String city, String state, String countryOrRegion, String postalCode) throws ExchangeServiceException;

	/** Sets the city of the home address. */
	void setAddressHomeCity(String value) throws ExchangeServiceException;

	/** Sets the country or region of the home address. */
	void setAddressHomeCountryOrRegion(String value) throws ExchangeServiceException;

	/** Sets the postal code of the home address. */
	void setAddressHomePostalCode(String value) throws ExchangeServiceException;

	/** Sets the state of the home address. */
	void setAddressHomeState(String value) throws ExchangeServiceException;

	/** Sets the street of the home address. */
	void setAddressHomeStreet(String value) throws ExchangeServiceException;

	/** Sets the other address. */
	void setAddressOther(String street, String city, String state, String countryOrRegion, String postalCode) throws ExchangeServiceException;

	/** Sets the city of the other address. */
	void setAddressOtherCity(String value) throws ExchangeServiceException;

	/** Sets the country or region of the other address. */
	void setAddressOtherCountryOrRegion(String value) throws ExchangeServiceException;

	/** Sets the postal code of the other address. */
	void setAddressOtherPostalCode(String value) throws ExchangeServiceException;

	/** Sets the state of the other address. */
	void setAddressOtherState(String value) throws ExchangeServiceException;

	/** Sets the street of the other address. */
	void setAddressOtherStreet(String value) throws ExchangeServiceException;
}
