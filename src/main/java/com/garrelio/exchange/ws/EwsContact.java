/*
 * Holds the properties of one contact item and moves them between the object and XML in both
 * directions. The read constructor fills every field through wsRead. The create constructor leaves
 * the fields empty until setters fill them, and wsMake then writes them all out in a fixed order.
 * For updates, getChangeResult writes a single field. The keyed collections (email, phone, IM and
 * physical addresses) contribute only their dirty entry for the requested key. Its
 * ItemChangeResult tells the caller whether XML was written, a delete is needed, nothing changed,
 * or the field is not handled here.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.contact.FileAsMapping;
import com.garrelio.exchange.item.ExchangeItemField;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * Specialized exchange item - contact.
 */
class EwsContact extends EwsItem {
    
    /**
     * File as
     */
    private String fileAs;

    /**
     * File as mapping
     */
    private FileAsMapping fileAsMapping;

    /**
     * display name
     */
    private String displayName;

    /**
     * Contact given name
     */
    private String givenName;

    /**
     * Initials
     */
    private String initials;

    /**
     * Middle name
     */
    private String middleName;

    /**
     * Nickname
     */
    private String nickname;

    /**
     * Complete name
     */
    private PersonNameInfo completeName;

    /**
     * company name
     */
    private String companyName;

    /**
     * Email addresses
     */
    private List<EmailAddressEntry> emailAddresses;

    /**
     * Physical addresses
     */
    private List<PhysicalAddress> physicalAddresses;

    /**
     * Phone numbers
     */
    private List<EwsPhoneNumberData> phoneNumbers;

    /**
     * Assistant name
     */
    private String assistantName;

    /**
     * Birthday
     */
    private Date birthday;

    /**
     * Home page
     */
    private String businessHomePage;

    /**
     * List of children
     */
    private List<String> children;

    /**
     * List of companies
     */
    private List<String> companies;

    /**
     * Contact source
     */
    private ContactSourceType contactSource;

    /**
     * Department
     */
    private String department;

    /**
     * Generation
     */
    private String generation;

    /**
     * IM addresses
     */
    private List<EwsImAddressData> imAddresses;

    /**
     * Job title
     */
    private String jobTitle;

    /**
     * Manager
     */
    private String manager;

    /**
     * Mileage
     */
    private String mileage;

    /**
     * Office location
     */
    private String officeLocation;

    /**
     * Postal address index
     */
    private EwsPostalAddressIndex postalAddressIndex;

    /**
     * Profession
     */
    private String profession;

    /**
     * Spouse name
     */
    private String spouseName;

    /**
     * surname
     */
    private String surname;

    /**
     * Wedding anniversary date
     */
    private Date weddingAnniversary;
    
    /**
     * Creates contact for read
     * @param xmlElement xml element
     * @throws ParseException thrown if parsing fails
     */
    EwsContact(IXMLElement xmlElement) throws ParseException {
        // The superclass builds its own state from the element first. wsRead then overwrites every
        // contact field, and it begins by calling the superclass wsRead as well.
        super(xmlElement, false);
        // wsRead is the overridden version below, so the contact fields are set before the
        // constructor returns.
        wsRead(xmlElement);
    }

    /**
     * Creates contact for create
     * @param timeZone timezone
     */
    EwsContact(TimeZone timeZone) {
        // Every contact field stays null until a setter is called. The Birthday and
        // WeddingAnniversary elements are later written with the inherited timeZone field, not a
        // zone stored here.
        super(timeZone);
    }
    
    /**
     * @return file as
     */
	public String getFileAs() {
		return this.fileAs;
	}

	/**
	 * @param fileAs file as
	 */
	public void setFileAs(String fileAs) {
		this.fileAs = fileAs;
	}

	/**
	 * @return file as mapping
	 */
	public FileAsMapping getFileAsMapping() {
		return this.fileAsMapping;
	}

	/**
	 * @param fileAsMapping file as mapping
	 */
	public void setFileAsMapping(FileAsMapping fileAsMapping) {
		this.fileAsMapping = fileAsMapping;
	}

	/**
	 * @return display name
	 */
	public String getDisplayName() {
		return this.displayName;
	}

	/**
	 * @param displayName display name
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * @return given name
	 */
	public String getGivenName() {
		return this.givenName;
	}

	/**
	 * @param givenName given name
	 */
	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	/**
	 * @return initials
	 */
	public String getInitials() {
		return this.initials;
	}

	/**
	 * @param initials initials
	 */
	public void setInitials(String initials) {
		this.initials = initials;
	}

	/**
	 * @return middle name
	 */
	public String getMiddleName() {
		return this.middleName;
	}

	/**
	 * @param middleName middle name
	 */
	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	/**
	 * @return nickname
	 */
	public String getNickname() {
		return this.nickname;
	}

	/**
	 * @param nickname nickname
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * @return complete name
	 */
	public PersonNameInfo getCompleteName() {
		// completeName has no setter and wsMake never writes it, so it only carries what wsRead
		// found in a CompleteName element.
		return this.completeName;
	}

	/**
	 * @return company name
	 */
	public String getCompanyName() {
		return this.companyName;
	}

	/**
	 * @param companyName company name
	 */
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	/**
	 * @return email addresses
	 */
	public List<EmailAddressEntry> getEmailAddresses() {
		// The stored list itself is returned, not a copy, so adding or removing entries through it
		// changes what wsMake and addEmailAddressField later see.
		return this.emailAddresses;
	}

	/**
	 * @param emailAddresses email addresses
	 */
	public void setEmailAddresses(List<EmailAddressEntry> emailAddresses) {
		// The caller's list is kept by reference. addEmailAddressField picks entries from it by
		// key and dirty flag, so each entry's key must be set for updates to find it.
		this.emailAddresses = emailAddresses;
	}

	/**
	 * @return physical addresses
	 */
	public List<PhysicalAddress> getPhysicalAddresses() {
		return this.physicalAddresses;
	}

	/**
	 * @param physicalAddresses physical addresses
	 */
	public void setPhysicalAddresses(
			List<PhysicalAddress> physicalAddresses) {
		// Entries are looked up by their AddressLocation key in findPhysicalAddress. Only the
		// first entry per location is ever used for updates.
		this.physicalAddresses = physicalAddresses;
	}

	/**
	 * @return phone numbers
	 */
	public List<EwsPhoneNumberData> getPhoneNumbers() {
		return this.phoneNumbers;
	}

	/**
	 * @param phoneNumbers phone numbers
	 */
	public void setPhoneNumbers(List<EwsPhoneNumberData> phoneNumbers) {
		// addPhoneNumberField scans this list for the first entry whose PhoneNumberKey matches.
		// Later entries with the same key are never written by an update.
		this.phoneNumbers = phoneNumbers;
	}

	/**
	 * @return assistant name
	 */
	public String getAssistantName() {
		return this.assistantName;
	}

	/**
	 * @param assistantName assistant name
	 */
	public void setAssistantName(String assistantName) {
		this.assistantName = assistantName;
	}

	/**
	 * @return birthday
	 */
	public Date getBirthday() {
		return this.birthday;
	}

	/**
	 * @param birthday birthday
	 */
	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	/**
	 * @return business home page
	 */
	public String getBusinessHomePage() {
		return this.businessHomePage;
	}

	/**
	 * @param businessHomePage business home page
	 */
	public void setBusinessHomePage(String businessHomePage) {
		this.businessHomePage = businessHomePage;
	}

	/**
	 * @return children
	 */
	public List<String> getChildren() {
		return this.children;
	}

	/**
	 * @param children children names
	 */
	public void setChildren(List<String> children) {
		this.children = children;
	}

	/**
	 * @return companies
	 */
	public List<String> getCompanies() {
		return this.companies;
	}

	/**
	 * @param companies companies
	 */
	public void setCompanies(List<String> companies) {
		this.companies = companies;
	}

	/**
	 * @return department
	 */
	public String getDepartment() {
		return this.department;
	}

	/**
	 * @param department department
	 */
	public void setDepartment(String department) {
		this.department = department;
	}

	/**
	 * @return generation
	 */
	public String getGeneration() {
		return this.generation;
	}

	/**
	 * @param generation generation
	 */
	public void setGeneration(String generation) {
		this.generation = generation;
	}

	/**
	 * @return IM addresses
	 */
	public List<EwsImAddressData> getImAddresses() {
		return this.imAddresses;
	}

	/**
	 * @param imAddresses IM addresses
	 */
	public void setImAddresses(List<EwsImAddressData> imAddresses) {
		// Like the other keyed lists, only the first entry for each ImAddressKey is examined by
		// addImAddressField.
		this.imAddresses = imAddresses;
	}

	/**
	 * @return job title
	 */
	public String getJobTitle() {
		return this.jobTitle;
	}

	/**
	 * @param jobTitle job title
	 */
	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	/**
	 * @return manager
	 */
	public String getManager() {
		return this.manager;
	}

	/**
	 * @param manager manager
	 */
	public void setManager(String manager) {
		this.manager = manager;
	}

	/**
	 * @return mileage
	 */
	public String getMileage() {
		return this.mileage;
	}

	/**
	 * @param mileage mileage
	 */
	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	/**
	 * @return office location
	 */
	public String getOfficeLocation() {
		return this.officeLocation;
	}

	/**
	 * @param officeLocation office location
	 */
	public void setOfficeLocation(String officeLocation) {
		this.officeLocation = officeLocation;
	}

	/**
	 * @return postal address index
	 */
	public EwsPostalAddressIndex getPostalAddressIndex() {
		return this.postalAddressIndex;
	}

	/**
	 * @param postalAddressIndex postal address index
	 */
	public void setPostalAddressIndex(EwsPostalAddressIndex postalAddressIndex) {
		this.postalAddressIndex = postalAddressIndex;
	}

	/**
	 * @return profession
	 */
	public String getProfession() {
		return this.profession;
	}

	/**
	 * @param profession profession
	 */
	public void setProfession(String profession) {
		this.profession = profession;
	}

	/**
	 * @return spouse name
	 */
	public String getSpouseName() {
		return this.spouseName;
	}

	/**
	 * @param spouseName spouse name
	 */
	public void setSpouseName(String spouseName) {
		this.spouseName = spouseName;
	}

	/**
	 * @return surname
	 */
	public String getSurname() {
		return this.surname;
	}

	/**
	 * @param surname surname
	 */
	public void setSurname(String surname) {
		this.surname = surname;
	}

	/**
	 * @return wedding anniversary date
	 */
	public Date getWeddingAnniversary() {
		return this.weddingAnniversary;
	}

	/**
	 * @param weddingAnniversary wedding anniversary date
	 */
	public void setWeddingAnniversary(Date weddingAnniversary) {
		this.weddingAnniversary = weddingAnniversary;
	}

	/**
     * Prepares item for create
     * @param xmlElement xml element
     */
    @Override
    public void wsMake(IXMLElement xmlElement) {
    	// The superclass writes its own elements first, so the base item children precede the
    	// contact children. The order of the calls below fixes the order of the contact elements
    	// in the request.
    	super.wsMake(xmlElement);
    	WsXmlUtils.createTypeTextElement(xmlElement, "FileAs", this.fileAs);
    	// The enum fields FileAsMapping, ContactSource and PostalAddressIndex go through
    	// writeTypeEnum rather than the text writer, mirroring how wsRead parses them back.
    	WsXmlUtils.writeTypeEnum(xmlElement, "FileAsMapping", this.fileAsMapping);
    	WsXmlUtils.createTypeTextElement(xmlElement, "DisplayName", this.displayName);
    	WsXmlUtils.createTypeTextElement(xmlElement, "GivenName", this.givenName);
    	WsXmlUtils.createTypeTextElement(xmlElement, "Initials", this.initials);
    	WsXmlUtils.createTypeTextElement(xmlElement, "MiddleName", this.middleName);
    	WsXmlUtils.createTypeTextElement(xmlElement, "Nickname", this.nickname);
    	WsXmlUtils.createTypeTextElement(xmlElement, "CompanyName", this.companyName);
    	// The keyed collections are written whole here, every entry under one Entry element each.
    	// Dirty flags play no part, unlike the per-field update path in getChangeResult.
    	WsXmlUtils.writeTypeObjectList(xmlElement, "EmailAddresses", "Entry", this.emailAddresses, false);
    	WsXmlUtils.writeTypeObjectList(xmlElement, "PhysicalAddresses", "Entry", this.physicalAddresses, false);
    	WsXmlUtils.writeTypeObjectList(xmlElement, "PhoneNumbers", "Entry", this.phoneNumbers, false);
    	WsXmlUtils.createTypeTextElement(xmlElement, "AssistantName", this.assistantName);
    	// The Date is converted with the inherited timeZone. The same zone is used for
    	// WeddingAnniversary at the end and for both dates in getChangeResult.
    	WsXmlUtils.createTypeDateElement(xmlElement, "Birthday", this.birthday, timeZone);
    	WsXmlUtils.createTypeTextElement(xmlElement, "BusinessHomePage", this.businessHomePage);
    	// Children and Companies are plain string lists, each value wrapped in a String element
    	// inside its container.
    	WsXmlUtils.writeTypeStringList(xmlElement, "Children", "String", this.children, false);
    	WsXmlUtils.writeTypeStringList(xmlElement, "Companies", "String", this.companies, false);
    	WsXmlUtils.writeTypeEnum(xmlElement, "ContactSource", this.contactSource);
    	WsXmlUtils.createTypeTextElement(xmlElement, "Department", this.department);
    	WsXmlUtils.createTypeTextElement(xmlElement, "Generation", this.generation);
    	WsXmlUtils.writeTypeObjectList(xmlElement, "ImAddresses", "Entry", this.imAddresses, false);
    	WsXmlUtils.createTypeTextElement(xmlElement, "JobTitle", this.jobTitle);
    	WsXmlUtils.createTypeTextElement(xmlElement, "Manager", this.manager);
    	WsXmlUtils.createTypeTextElement(xmlElement, "Mileage", this.mileage);
    	WsXmlUtils.createTypeTextElement(xmlElement, "OfficeLocation", this.officeLocation);
    	WsXmlUtils.writeTypeEnum(xmlElement, "PostalAddressIndex", this.postalAddressIndex);
    	WsXmlUtils.createTypeTextElement(xmlElement, "Profession", this.profession);
    	WsXmlUtils.createTypeTextElement(xmlElement, "SpouseName", this.spouseName);
    	WsXmlUtils.createTypeTextElement(xmlElement, "Surname", this.surname);
    	WsXmlUtils.createTypeDateElement(xmlElement, "WeddingAnniversary", this.weddingAnniversary, timeZone);
    }

    /**
     * {@inheritDoc}
     */       
	@Override
    public ItemChangeResult getChangeResult(IXMLElement xmlElement, ExchangeItemField field) {
        // The superclass gets the first chance at the field. Any result other than NotApplicable
        // means it handled the field, and that result is passed back unchanged.
        ItemChangeResult result = super.getChangeResult(xmlElement, field);
        if (result != ItemChangeResult.NotApplicable) {
            return result;
        }
        
        // Scalar cases write their element into xmlElement and break, after which the method
        // reaches the final NotApplicable return. Collection cases return whatever their helper
        // decides.
        switch (field) {
        case contact_FileAs:
            WsXmlUtils.createTypeTextElement(xmlElement, "FileAs", this.fileAs);
            break;
        case contact_FileAsMapping:
            WsXmlUtils.writeTypeEnum(xmlElement, "FileAsMapping", this.fileAsMapping);
            break;
        case contact_DisplayName:
            WsXmlUtils.createTypeTextElement(xmlElement, "DisplayName", this.displayName);
            break;
        case contact_GivenName:
            WsXmlUtils.createTypeTextElement(xmlElement, "GivenName", this.givenName);
            break;
        case contact_Initials:
            WsXmlUtils.createTypeTextElement(xmlElement, "Initials", this.initials);
            break;
        case contact_MiddleName:
            WsXmlUtils.createTypeTextElement(xmlElement, "MiddleName", this.middleName);
            break;
        case contact_Nickname:
            WsXmlUtils.createTypeTextElement(xmlElement, "Nickname", this.nickname);
            break;
        case contact_CompanyName:
            WsXmlUtils.createTypeTextElement(xmlElement, "CompanyName", this.companyName);
            break;
        // The three email slots share one list and are told apart only by EmailAddressKey. For
        // example, contact_EmailAddress2 looks for the first entry keyed EmailAddress2.
        case contact_EmailAddress1:
            return addEmailAddressField(xmlElement, EmailAddressKey.EmailAddress1);
        case contact_EmailAddress2:
            return addEmailAddressField(xmlElement, EmailAddressKey.EmailAddress2);
        case contact_EmailAddress3:
            return addEmailAddressField(xmlElement, EmailAddressKey.EmailAddress3);
        // All five parts of one address location go to the same helper. The field is passed along
        // so that the matching PhysicalAddress writes just that part through wsMakeField.
        case contact_BusinessAddress_Street:
        case contact_BusinessAddress_City:
        case contact_BusinessAddress_CountryOrRegion:
        case contact_BusinessAddress_PostalCode:
        case contact_BusinessAddress_State:
            return addPhysicalAddressField(xmlElement, field, AddressLocation.Business);
        case contact_HomeAddress_Street:
        case contact_HomeAddress_City:
        case contact_HomeAddress_CountryOrRegion:
        case contact_HomeAddress_PostalCode:
        case contact_HomeAddress_State:
            return addPhysicalAddressField(xmlElement, field, AddressLocation.Home);
        case contact_OtherAddress_Street:
        case contact_OtherAddress_City:
        case contact_OtherAddress_CountryOrRegion:
        case contact_OtherAddress_PostalCode:
        case contact_OtherAddress_State:            
            return addPhysicalAddressField(xmlElement, field, AddressLocation.Other);
        // Each phone case maps one ExchangeItemField to its PhoneNumberKey. Two keys may exist in
        // the list, but an update touches only the entry for the requested key.
        case contact_PhoneNumberAssistantPhone: 
            return addPhoneNumberField(xmlElement, PhoneNumberKey.AssistantPhone);
        case contact_PhoneNumberBusinessFax: 
            return addPhoneNumberField(xmlElement, PhoneNumberKey.BusinessFax);
        case contact_PhoneNumberBusinessPhone: 
            return addPhoneNumberField(xmlElement, PhoneNumberKey.BusinessPhone);
        case contact_PhoneNumberBusinessPhone2: 
            return addPhoneNumberField(xmlElement, PhoneNumberKey.BusinessPhone2);
        case contact_PhoneNumberCallback: 
            return addPhoneNumberField(xmlElement, PhoneNumberKey.Callback);
        case contact_PhoneNumberCarPhone:
            return addPhoneNumberField(xmlElement, PhoneNumberKey.CarPhone);
        case contact_PhoneNumberCompanyMainPhone:
            return addPhoneNumberField(xmlElement, PhoneNumberKey.CompanyMainPhone);
        case contact_PhoneNumberHomeFax:
            return addPhoneNumberField(xmlElement, PhoneNumberKey.HomeFax);
        case contact_PhoneNumberHomePhone:
            return addPhoneNumberField(xmlElement, PhoneNumberKey.HomePhone);
        case contact_PhoneNumberHomePhone2:
            return addPhoneNumberField(xmlElement, PhoneNumberKey.HomePhone2);
        case contact_PhoneNumberIsdn:
            return addPhoneNumberField(xmlElement, PhoneNumberKey.Isdn);
        case contact_PhoneNumberMobilePhone:
            return addPhoneNumberField(xmlElement, PhoneNumberKey.MobilePhone);
        case contact_PhoneNumberOtherFax:
            return addPhoneNumberField(xmlElement, PhoneNumberKey.OtherFax);
        case contact_PhoneNumberOtherTelephone:
            return addPhoneNumberField(xmlElement, PhoneNumberKey.OtherTelephone);
        case contact_PhoneNumberPager:
            return addPhoneNumberField(xmlElement, PhoneNumberKey.Pager);
        case contact_PhoneNumberPrimaryPhone:
            return addPhoneNumberField(xmlElement, PhoneNumberKey.PrimaryPhone);
        case contact_PhoneNumberRadioPhone:
            return addPhoneNumberField(xmlElement, PhoneNumberKey.RadioPhone);
        case contact_PhoneNumberTelex:
            return addPhoneNumberField(xmlElement, PhoneNumberKey.Telex);
        case contact_PhoneNumberTtyTddPhone:
            return addPhoneNumberField(xmlElement, PhoneNumberKey.TtyTddPhone);
        case contact_AssistantName:
            WsXmlUtils.createTypeTextElement(xmlElement, "AssistantName", this.assistantName);
            break;
        case contact_Birthday:
            // The date is written with the inherited timeZone, the same conversion wsMake uses.
            WsXmlUtils.createTypeDateElement(xmlElement, "Birthday", this.birthday, timeZone);
            break;
        case contact_BusinessHomePage:
            WsXmlUtils.createTypeTextElement(xmlElement, "BusinessHomePage", this.businessHomePage);
            break;
        case contact_Children:
            WsXmlUtils.writeTypeStringList(xmlElement, "Children", "String", this.children, false);
            break;
        case contact_Companies:
            WsXmlUtils.writeTypeStringList(xmlElement, "Companies", "String", this.companies, false);
            break;
        case contact_ContactSource:
            WsXmlUtils.writeTypeEnum(xmlElement, "ContactSource", this.contactSource);
            break;
        case contact_Department:
            WsXmlUtils.createTypeTextElement(xmlElement, "Department", this.department);
            break;
        case contact_Generation:
            WsXmlUtils.createTypeTextElement(xmlElement, "Generation", this.generation);
            break;
        // IM address slots are keyed by ImAddressKey in the same way as the email slots.
        case contact_ImAddress1:
            return addImAddressField(xmlElement, ImAddressKey.ImAddress1);
        case contact_ImAddress2:
            return addImAddressField(xmlElement, ImAddressKey.ImAddress2);
        case contact_ImAddress3:
            return addImAddressField(xmlElement, ImAddressKey.ImAddress3);
        case contact_JobTitle:
            WsXmlUtils.createTypeTextElement(xmlElement, "JobTitle", this.jobTitle);
            break;
        case contact_Manager:
            WsXmlUtils.createTypeTextElement(xmlElement, "Manager", this.manager);
            break;
        case contact_Mileage:
            WsXmlUtils.createTypeTextElement(xmlElement, "Mileage", this.mileage);
            break;
        case contact_OfficeLocation:
            WsXmlUtils.createTypeTextElement(xmlElement, "OfficeLocation", this.officeLocation);
            break;
        case contact_PostalAddressIndex:
            WsXmlUtils.writeTypeEnum(xmlElement, "PostalAddressIndex", this.postalAddressIndex);
            break;
        case contact_Profession:
            WsXmlUtils.createTypeTextElement(xmlElement, "Profession", this.profession);
            break;
        case contact_SpouseName:
            WsXmlUtils.createTypeTextElement(xmlElement, "SpouseName", this.spouseName);
            break;
        case contact_Surname:
            WsXmlUtils.createTypeTextElement(xmlElement, "Surname", this.surname);
            break;
        case contact_WeddingAnniversary:
            WsXmlUtils.createTypeDateElement(xmlElement, "WeddingAnniversary", this.weddingAnniversary, timeZone);
            break;
        // Fields not listed here, including any non-contact fields the superclass declined, write
        // nothing and end at NotApplicable.
        default:
            break;
        }
    	
        return ItemChangeResult.NotApplicable;
	}
    
    /**
     * 
     * @param list physical address entries list
     * @param addressLocation searches for this location
     * @return physical address entry corresponding to location
     */
    @SuppressWarnings("unchecked")
    private PhysicalAddress findPhysicalAddress(
    		List list, AddressLocation addressLocation) {
    	// A contact read without a PhysicalAddresses element, or created without one set, yields
    	// null here. The caller then reports Unmodified.
    	if (list == null) {
    		return null;
    	}
    	
    	// The list parameter is raw, so the cast is unchecked. Each element is cast as the loop
    	// reads it, and an element of another type would throw ClassCastException.
    	for (PhysicalAddress physicalAddress : 
    		(List<PhysicalAddress>)list) {
    		if (physicalAddress != null) {
    			// The keys are enum constants, so the identity comparison matches by constant. The
    			// first match wins, and later entries for the same location are ignored.
    			if (physicalAddress.getKey() == addressLocation) {
    				return physicalAddress;
    			}
    		}
    	}
    	
    	return null;
	}

	/**
     * Adds physical address field if exists
     * @param xmlElement xml element to modify
     * @param field exchange item field
     * @param physicalAddressKey key enum value for physical address
     */
    private ItemChangeResult addPhysicalAddressField(
    		IXMLElement xmlElement,
            ExchangeItemField field,
            AddressLocation physicalAddressKey) {
    	// The entry for the requested location supplies the value for whichever street, city,
    	// state, postal code or country part the field names.
    	PhysicalAddress physicalAddress = 
    		this.findPhysicalAddress(
    				this.physicalAddresses, 
    				physicalAddressKey);
    	
    	// A missing or clean entry reports Unmodified, whereas the phone, email and IM helpers
    	// report NotApplicable for the same situations.
    	if ((physicalAddress == null) || (!physicalAddress.isDirty())){
    		return ItemChangeResult.Unmodified;
    	}

    	// Both wrapper elements are built before knowing whether there is a value. They are
    	// attached to xmlElement with addChild only on the success branch below.
    	IXMLElement physcialAddressesElement = xmlElement.createElement("t:PhysicalAddresses", "http://schemas.microsoft.com/exchange/services/2006/types");
		IXMLElement entryElement = physcialAddressesElement.createElement("t:Entry", "http://schemas.microsoft.com/exchange/services/2006/types");

		// wsMakeField decides from the field whether a value exists to write. On true, the Entry
		// goes inside PhysicalAddresses, which goes into the request, and the result is SetField.
		// On false, nothing is attached and the result is DeleteField.
		if (physicalAddress.wsMakeField(entryElement, field)) {
			physcialAddressesElement.addChild(entryElement);
			xmlElement.addChild(physcialAddressesElement);
			return ItemChangeResult.SetField;
		} else {
			return ItemChangeResult.DeleteField;
		}
    }

    /**
     * @param s string to test
     * @return true if parameter is null or blank
     */
    private boolean isNullOrEmpty(String s) {
    	// Only null and the zero-length string count. A value of a single space has length 1, so
    	// it is written rather than turned into a delete.
    	return (s == null) || (s.length() == 0);
    }
    
	/**
     * Adds phone number field
     * @param xmlElement requests xml element
     * @param key phone number key
     */
    private ItemChangeResult addPhoneNumberField(IXMLElement xmlElement, PhoneNumberKey key) {
    	// With no phone list at all, the method reports NotApplicable without writing anything.
    	if (this.phoneNumbers != null) {
	        Iterator <EwsPhoneNumberData> iterator = this.phoneNumbers.iterator();
	        while (iterator.hasNext()) {
	        	EwsPhoneNumberData phoneNumber = iterator.next();
	        	if ((phoneNumber != null) &&
	        		(phoneNumber.getKey() == key)) {
	        		
	        		// Only the first entry with the requested key decides the outcome. If it is
	        		// clean, the search stops and NotApplicable is returned below.
	        		if (phoneNumber.isDirty()) {
	        			// A dirty entry with null or empty content becomes DeleteField and writes
	        			// no XML, leaving the caller to issue the delete.
	        			if (this.isNullOrEmpty(phoneNumber.getContent())) {
				            // we will delete field
				            return ItemChangeResult.DeleteField;
	        			} else {
	        				// Wrapping the single entry in a one-element list reuses the list
	        				// writer from wsMake. The request then carries a PhoneNumbers
	        				// container with exactly one Entry.
	        				List<EwsPhoneNumberData> phoneNumberList = 
	        					new ArrayList<EwsPhoneNumberData>();
		    	            phoneNumberList.add(phoneNumber);
		    	            WsXmlUtils.writeTypeObjectList(
		    	                xmlElement,
		    	                "PhoneNumbers",
		    	                "Entry",
		    	                phoneNumberList,
		    	                false);
		    	            return ItemChangeResult.SetField;
	        			}
	        		}
	        		
	                // A matching but unmodified entry ends the scan here, so duplicates after it
	                // are never checked.
	                return ItemChangeResult.NotApplicable;
	        	}
	        }
    	}

        return ItemChangeResult.NotApplicable;
    }
    
    /**
     * Adds email address field to xml if set or deletes it
     * @param xmlElement xml element to modify
     * @param key email address key
     */
    private ItemChangeResult addEmailAddressField(IXMLElement xmlElement, EmailAddressKey key) {
    	// A null list gives NotApplicable, as for phone numbers. The email slot is then neither
    	// set nor deleted.
    	if (this.emailAddresses != null) {
	        Iterator <EmailAddressEntry> iterator = this.emailAddresses.iterator();
	        while (iterator.hasNext()) {
	        	EmailAddressEntry emailAddress = iterator.next();
	        	if ((emailAddress != null) &&
	        		(emailAddress.getKey() == key)) {

	        		// Only the first entry with a matching key is examined.
	        		if (emailAddress.isDirty()) {
		            	// A dirty entry whose value is null or empty becomes a delete of that
		            	// email slot.
		            	if (this.isNullOrEmpty(emailAddress.getValue())) {
		            		// we will delete field
		            		return ItemChangeResult.DeleteField;
		            	} else {
		            		// The value is non-empty, so the one matching entry is written alone
		            		// inside an EmailAddresses container. This is the same shape wsMake
		            		// writes, limited to one Entry.
		            		List<EmailAddressEntry> emailAddressList = 
		            			new ArrayList<EmailAddressEntry>();
		                    emailAddressList.add(emailAddress);
		                    WsXmlUtils.writeTypeObjectList(
		                            xmlElement,
		                            "EmailAddresses",
		                            "Entry",
		                            emailAddressList,
		                            false);
		                    return ItemChangeResult.SetField;
		            	}
		            }
	                
		            return ItemChangeResult.NotApplicable;
	        	}
	        }
    	}
        
        return ItemChangeResult.NotApplicable;
    }
    
    /**
     * Adds im address field to xml if set or deletes it
     * @param xmlElement xml element to modify
     * @param key IM address key
     */
    private ItemChangeResult addImAddressField(IXMLElement xmlElement, ImAddressKey key) {
    	// A null IM list gives NotApplicable. The matching rules below follow the phone number
    	// helper, with getContent as the value tested for emptiness.
    	if (this.imAddresses != null) {
	        Iterator <EwsImAddressData> iterator = this.imAddresses.iterator();
	        while (iterator.hasNext()) {
	        	EwsImAddressData imAddress = iterator.next();
	        	if ((imAddress != null) &&
	        		(imAddress.getKey() == key)) {
	        		
	        		// Only a dirty entry produces output. A clean first match stops the search
	        		// with NotApplicable.
	        		if (imAddress.isDirty()) {
			            if (this.isNullOrEmpty(imAddress.getContent())) {
					            // we will delete field
					            return ItemChangeResult.DeleteField;
		    			} else {
		    				// The IM entry is sent alone inside an ImAddresses container, one
		    				// Entry long.
		    				List<EwsImAddressData> imAddressList =
		    					new ArrayList<EwsImAddressData>();
				            imAddressList.add(imAddress);
				            WsXmlUtils.writeTypeObjectList(
				                xmlElement,
				                "ImAddresses",
				                "Entry",
				                imAddressList,
				                false);
					        return ItemChangeResult.SetField;
		    			}
	        		}
	                
	                return ItemChangeResult.NotApplicable;
	        	}
	        }
    	}
        
    	return ItemChangeResult.NotApplicable;
    }

    /**
     * Reads contact properties from xml element
     * @param xmlElement xml element
     * @throws ParseException thrown if parsing fails
     */
	@Override
    public void wsRead(IXMLElement xmlElement) throws ParseException {
		// The superclass reads its own elements first. Every contact field is then reassigned from
		// the same element, so a second call replaces all values read earlier.
		super.wsRead(xmlElement);
		this.fileAs = WsXmlUtils.getChildText(xmlElement, "FileAs");
		// FileAsMapping text is parsed through the generic parseEnum. ContactSource and
		// PostalAddressIndex below use their own fromValue and fromLabel methods instead.
		this.fileAsMapping = WsXmlUtils.parseEnum(
				FileAsMapping.class,
				WsXmlUtils.getChildText(xmlElement, "FileAsMapping")
				);		
		this.displayName = WsXmlUtils.getChildText(xmlElement, "DisplayName");
		this.givenName = WsXmlUtils.getChildText(xmlElement, "GivenName");
		this.initials = WsXmlUtils.getChildText(xmlElement, "Initials");
		this.middleName = WsXmlUtils.getChildText(xmlElement, "MiddleName");
		this.nickname = WsXmlUtils.getChildText(xmlElement, "Nickname");
		// The object returned for CompleteName is cast to PersonNameInfo. A different type would
		// make this line throw ClassCastException.
		this.completeName = (PersonNameInfo)WsXmlUtils.getChildObject(xmlElement, "CompleteName",
				18);
		this.companyName = WsXmlUtils.getChildText(xmlElement, "CompanyName");
		// The keyed lists are replaced wholesale. Entries and their dirty flags come from
		// readObjectList, and later setters or edits to these lists drive what getChangeResult
		// writes.
		this.emailAddresses = 
			WsXmlUtils.readObjectList(
				xmlElement, "EmailAddresses", "Entry", 
				19);
		this.physicalAddresses = WsXmlUtils.readObjectList(
				xmlElement, 
				"PhysicalAddresses", 
				"Entry",
				20);
		this.phoneNumbers = WsXmlUtils.readObjectList(
				xmlElement, 
				"PhoneNumbers", 
				"Entry",
				21);
		this.assistantName = WsXmlUtils.getChildText(xmlElement, "AssistantName");
		// Both date fields go through getChildDateOrNull rather than getChildText, so they hold
		// Date objects for wsMake to write back with the time zone.
		this.birthday = WsXmlUtils.getChildDateOrNull(xmlElement, "Birthday");
		this.businessHomePage = WsXmlUtils.getChildText(xmlElement, "BusinessHomePage");
		// Children and Companies are read as String child elements of their containers, matching
		// the shape writeTypeStringList produces in wsMake.
		this.children = 
			WsXmlUtils.readStringList(xmlElement, "Children", "String");
    	this.companies = 
    		WsXmlUtils.readStringList(xmlElement, "Companies", "String");
		// contactSource has no getter or setter, so this read value is the only way it is set.
		// wsMake and the ContactSource update case then write it back out.
		this.contactSource = 
			ContactSourceType.fromValue(
					WsXmlUtils.getChildText(xmlElement, "ContactSource"));
    	this.department = WsXmlUtils.getChildText(xmlElement, "Department");
    	this.generation = WsXmlUtils.getChildText(xmlElement, "Generation");
    	this.imAddresses = WsXmlUtils.readObjectList(
		    xmlElement, "ImAddresses", "Entry", 
		    22);
    	this.jobTitle = WsXmlUtils.getChildText(xmlElement, "JobTitle");
    	this.manager = WsXmlUtils.getChildText(xmlElement, "Manager");
    	this.mileage = WsXmlUtils.getChildText(xmlElement, "Mileage");
    	this.officeLocation = WsXmlUtils.getChildText(xmlElement, "OfficeLocation");
    	// The postal address index is parsed by label through EwsPostalAddressIndex rather than
    	// the generic enum parser, and is written back with writeTypeEnum.
    	this.postalAddressIndex = 
			EwsPostalAddressIndex.fromLabel(
					WsXmlUtils.getChildText(xmlElement, "PostalAddressIndex"));
    	this.profession = WsXmlUtils.getChildText(xmlElement, "Profession");
    	this.spouseName = WsXmlUtils.getChildText(xmlElement, "SpouseName");
    	this.surname = WsXmlUtils.getChildText(xmlElement, "Surname");
    	// This is the last field read. It matches the order wsMake writes the fields, with
    	// WeddingAnniversary last.
    	this.weddingAnniversary = 
    		WsXmlUtils.getChildDateOrNull(xmlElement, "WeddingAnniversary"); 
    }
}
