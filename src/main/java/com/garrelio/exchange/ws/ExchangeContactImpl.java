/*
 * Wraps a contact record, mData, behind the ExchangeContact interface: getters read fields from
 * it, and most setters write each value both to it and to a change record, mChangedData. Nearly
 * every accessor is synchronized and first calls ensureLoaded, directly or through a private
 * helper, so the data is fetched before use. Email, IM, phone and postal entries live in keyed
 * lists that private find and store helpers search by key, and the store helpers mark any entry
 * they touch dirty. Email display-as and type values go through extended properties instead,
 * cached in extendedPropertyValues until a setter clears the cache. When
 * Exchange.Settings.AutoFillContactFields is on, setDisplayName keeps the subject in step, and
 * save fills display name, subject, file-as mapping and email display-as and type for new contacts
 * before the base save runs.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.Exchange;
import com.garrelio.exchange.ExchangeServiceException;
import com.garrelio.exchange.contact.ExchangeContact;
import com.garrelio.exchange.contact.FileAsMapping;
import com.garrelio.exchange.item.ExtendedPropertyInfo;
import com.garrelio.exchange.item.ExtendedPropertyType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads fields from mData and records changes in mChangedData, both inherited from
 * ExchangeItemBase; getters consult mData only, while the plain setters write the same value to
 * both objects.
 */
final class ExchangeContactImpl extends ExchangeItemBase<EwsContact> implements ExchangeContact {
    /**
     * Descriptors for the three email slots, three per slot: the address, its display-as text and
     * its type. All share the String type and the set name "Address" and differ only in their
     * numeric id. Only the display-as and type descriptors are read back, through
     * loadExtendedProperties; the address descriptors are only written, by the storeEmailAddressN
     * helpers.
     */
    private static final ExtendedPropertyInfo emailAddress1Info = new ExtendedPropertyInfo(
            ExtendedPropertyType.String, "Address", 32900);
    private static final ExtendedPropertyInfo emailAddress1DisplayAsInfo = new ExtendedPropertyInfo(
            ExtendedPropertyType.String, "Address", 32896);
    private static final ExtendedPropertyInfo emailAddress1TypeInfo = new ExtendedPropertyInfo(
            ExtendedPropertyType.String, "Address", 32898);
    private static final ExtendedPropertyInfo emailAddress2Info = new ExtendedPropertyInfo(
            ExtendedPropertyType.String, "Address", 32916);
    private static final ExtendedPropertyInfo emailAddress2DisplayAsInfo = new ExtendedPropertyInfo(
            ExtendedPropertyType.String, "Address", 32912);
    private static final ExtendedPropertyInfo emailAddress2TypeInfo = new ExtendedPropertyInfo(
            ExtendedPropertyType.String, "Address", 32914);
    private static final ExtendedPropertyInfo emailAddress3Info = new ExtendedPropertyInfo(
            ExtendedPropertyType.String, "Address", 32932);
    private static final ExtendedPropertyInfo emailAddress3DisplayAsInfo = new ExtendedPropertyInfo(
            ExtendedPropertyType.String, "Address", 32928);
    private static final ExtendedPropertyInfo emailAddress3TypeInfo = new ExtendedPropertyInfo(
            ExtendedPropertyType.String, "Address", 32930);

    /**
     * Cache of the six display-as and type values, in the order they are passed to loadProperties:
     * indexes 0 and 1 hold slot 1 display-as and type, 2 and 3 hold slot 2, 4 and 5 hold slot 3.
     * Null means not loaded yet or invalidated by a setter.
     */
    private List<Object> extendedPropertyValues;

    /**
     * Passes all arguments unchanged to ExchangeItemBase; this class adds no state at
     * construction, and extendedPropertyValues starts null, so the first display-as or type getter
     * triggers a load.
     */
    ExchangeContactImpl(ImplExchange exchange, EwsContact data, boolean loaded, boolean fullyLoaded,
                        ExchangeFolderImpl parentFolder) {
        super(exchange, data, loaded, fullyLoaded, parentFolder);
    }

    @Override
    protected EwsContact createChangedData() {
        return new EwsContact(mExchangeService.getTimeZone());
    }

    @Override
    synchronized void clearExtendedPropertyValues() {
        extendedPropertyValues = null;
    }

    /**
     * Returns the first non-null entry whose key matches. When the list is null or holds no match,
     * it returns a fresh PhysicalAddress for the key that is never added to the list. The street,
     * city and other getters can therefore chain on the result without a null check, and reading
     * never adds an address to the contact.
     */
    private PhysicalAddress findPostalAddress(AddressLocation key) throws ExchangeServiceException {
        ensureLoaded();

        List<PhysicalAddress> addresses = mData.getPhysicalAddresses();
        if (addresses != null) {
            for (PhysicalAddress address : addresses) {
                if (address == null) {
                    continue;
                }

                // Keys are enum constants compared by identity; if one location appears twice, the
                // earlier entry wins.
                if (address.getKey() == key) {
                    return address;
                }
            }
        }

        return new PhysicalAddress(key);
    }

    @Override
    public synchronized String getAddressBusinessCity() throws ExchangeServiceException {
        return findPostalAddress(AddressLocation.Business).getCity();
    }

    @Override
    public synchronized String getAddressBusinessCountryOrRegion() throws ExchangeServiceException {
        return findPostalAddress(AddressLocation.Business).getCountryOrRegion();
    }

    @Override
    public synchronized String getAddressBusinessPostalCode() throws ExchangeServiceException {
        return findPostalAddress(AddressLocation.Business).getPostalCode();
    }

    @Override
    public synchronized String getAddressBusinessState() throws ExchangeServiceException {
        return findPostalAddress(AddressLocation.Business).getState();
    }

    @Override
    public synchronized String getAddressBusinessStreet() throws ExchangeServiceException {
        return findPostalAddress(AddressLocation.Business).getStreet();
    }

    @Override
    public synchronized String getAddressHomeCity() throws ExchangeServiceException {
        return findPostalAddress(AddressLocation.Home).getCity();
    }

    @Override
    public synchronized String getAddressHomeCountryOrRegion() throws ExchangeServiceException {
        return findPostalAddress(AddressLocation.Home).getCountryOrRegion();
    }

    @Override
    public synchronized String getAddressHomePostalCode() throws ExchangeServiceException {
        return findPostalAddress(AddressLocation.Home).getPostalCode();
    }

    @Override
    public synchronized String getAddressHomeState() throws ExchangeServiceException {
        return findPostalAddress(AddressLocation.Home).getState();
    }

    @Override
    public synchronized String getAddressHomeStreet() throws ExchangeServiceException {
        return findPostalAddress(AddressLocation.Home).getStreet();
    }

    @Override
    public synchronized String getAddressOtherCity() throws ExchangeServiceException {
        return findPostalAddress(AddressLocation.Other).getCity();
    }

    @Override
    public synchronized String getAddressOtherCountryOrRegion() throws ExchangeServiceException {
        return findPostalAddress(AddressLocation.Other).getCountryOrRegion();
    }

    @Override
    public synchronized String getAddressOtherPostalCode() throws ExchangeServiceException {
        return findPostalAddress(AddressLocation.Other).getPostalCode();
    }

    @Override
    public synchronized String getAddressOtherState() throws ExchangeServiceException {
        return findPostalAddress(AddressLocation.Other).getState();
    }

    @Override
    public synchronized String getAddressOtherStreet() throws ExchangeServiceException {
        return findPostalAddress(AddressLocation.Other).getStreet();
    }

    @Override
    public synchronized String getAssistantName() throws ExchangeServiceException {
        ensureLoaded();
        return mData.getAssistantName();
    }

    @Override
    public synchronized Date getBirthday() throws ExchangeServiceException {
        ensureLoaded();
        return mData.getBirthday();
    }

    @Override
    public synchronized String getBusinessHomePage() throws ExchangeServiceException {
        ensureLoaded();
        return mData.getBusinessHomePage();
    }

    @Override
    public synchronized List<String> getChildren() throws ExchangeServiceException {
        ensureLoaded();
        return mData.getChildren();
    }

    @Override
    public synchronized List<String> getCompanies() throws ExchangeServiceException {
        ensureLoaded();
        return mData.getCompanies();
    }

    @Override
    public synchronized String getCompanyName() throws ExchangeServiceException {
        ensureLoaded();
        return mData.getCompanyName();
    }

    @Override
    public synchronized String getDepartment() throws ExchangeServiceException {
        ensureLoaded();
        return mData.getDepartment();
    }

    @Override
    public synchronized String getDisplayName() throws ExchangeServiceException {
        ensureLoaded();
        return mData.getDisplayName();
    }

    /**
     * Searches mData's email entries for the key and returns the first match's value. It returns
     * null both when the list is missing and when no entry has the key, so a caller cannot tell an
     * absent slot from one stored as null. With duplicates for one key, the earlier entry wins,
     * and that is also the entry storeEmailAddress updates. It is not synchronized itself; its
     * callers hold the lock.
     */
    private String getEmailAddress(EmailAddressKey key) throws ExchangeServiceException {
        ensureLoaded();

        List<EmailAddressEntry> emailAddresses = mData.getEmailAddresses();
        if (emailAddresses == null) {
            return null;
        }

        for (EmailAddressEntry entry : emailAddresses) {
            if (entry == null) {
                continue;
            }

            if (entry.getKey() == key) {
                return entry.getValue();
            }
        }

        return null;
    }

    @Override
    public synchronized String getEmailAddress1() throws ExchangeServiceException {
        return getEmailAddress(EmailAddressKey.EmailAddress1);
    }

    @Override
    public synchronized String getEmailAddress2() throws ExchangeServiceException {
        return getEmailAddress(EmailAddressKey.EmailAddress2);
    }

    @Override
    public synchronized String getEmailAddress3() throws ExchangeServiceException {
        return getEmailAddress(EmailAddressKey.EmailAddress3);
    }

    @Override
    public synchronized String getFileAs() throws ExchangeServiceException {
        ensureLoaded();
        return mData.getFileAs();
    }

    @Override
    public synchronized FileAsMapping getFileAsMapping() throws ExchangeServiceException {
        ensureLoaded();
        return mData.getFileAsMapping();
    }

    @Override
    public synchronized String getFirstName() throws ExchangeServiceException {
        ensureLoaded();
        // The first name maps to the given-name field of mData; likewise getLastName reads the
        // surname and getNameSuffix reads the generation field.
        return mData.getGivenName();
    }

    @Override
    public synchronized String getFullName() throws ExchangeServiceException {
        ensureLoaded();
        // The full name lives in a nested complete-name object that may be missing; this guard
        // returns null in that case instead of throwing. getTitle and both yomi getters use the
        // same guard.
        if (mData.getCompleteName() == null) {
            return null;
        }
        return mData.getCompleteName().getFullName();
    }

    /**
     * Performs the same keyed lookup as getEmailAddress, over the IM entries, returning the
     * content of the first entry with the key, or null when the list or the key is absent.
     */
    private String getImAddress(ImAddressKey key) throws ExchangeServiceException {
        ensureLoaded();

        List<EwsImAddressData> addresses = mData.getImAddresses();
        if (addresses == null) {
            return null;
        }

        for (EwsImAddressData address : addresses) {
            if (address == null) {
                continue;
            }

            if (address.getKey() == key) {
                return address.getContent();
            }
        }

        return null;
    }

    @Override
    public synchronized String getImAddress1() throws ExchangeServiceException {
        return getImAddress(ImAddressKey.ImAddress1);
    }

    @Override
    public synchronized String getImAddress2() throws ExchangeServiceException {
        return getImAddress(ImAddressKey.ImAddress2);
    }

    @Override
    public synchronized String getImAddress3() throws ExchangeServiceException {
        return getImAddress(ImAddressKey.ImAddress3);
    }

    @Override
    public synchronized String getInitials() throws ExchangeServiceException {
        ensureLoaded();
        return mData.getInitials();
    }

    @Override
    public synchronized String getJobTitle() throws ExchangeServiceException {
        ensureLoaded();
        return mData.getJobTitle();
    }

    @Override
    public synchronized String getLastName() throws ExchangeServiceException {
        ensureLoaded();
        return mData.getSurname();
    }

    @Override
    public synchronized String getManager() throws ExchangeServiceException {
        ensureLoaded();
        return mData.getManager();
    }

    @Override
    public synchronized String getMiddleName() throws ExchangeServiceException {
        ensureLoaded();
        return mData.getMiddleName();
    }

    @Override
    public synchronized String getMileage() throws ExchangeServiceException {
        ensureLoaded();
        return mData.getMileage();
    }

    @Override
    public synchronized String getNickname() throws ExchangeServiceException {
        ensureLoaded();
        return mData.getNickname();
    }

    @Override
    public synchronized String getOfficeLocation() throws ExchangeServiceException {
        ensureLoaded();
        return mData.getOfficeLocation();
    }

    /**
     * Performs the same keyed lookup over the phone entries. Each of the nineteen phone getters
     * below passes one PhoneNumberKey and shares this null handling.
     */
    private String getPhoneNumber(PhoneNumberKey key) throws ExchangeServiceException {
        ensureLoaded();

        List<EwsPhoneNumberData> phones = mData.getPhoneNumbers();
        if (phones == null) {
            return null;
        }

        for (EwsPhoneNumberData phone : phones) {
            if (phone == null) {
                continue;
            }

            if (phone.getKey() == key) {
                return phone.getContent();
            }
        }

        return null;
    }

    @Override
    public synchronized String getPhoneNumberAssistantPhone() throws ExchangeServiceException {
        return getPhoneNumber(PhoneNumberKey.AssistantPhone);
    }

    @Override
    public synchronized String getPhoneNumberBusinessFax() throws ExchangeServiceException {
        return getPhoneNumber(PhoneNumberKey.BusinessFax);
    }

    @Override
    public synchronized String getPhoneNumberBusinessPhone() throws ExchangeServiceException {
        return getPhoneNumber(PhoneNumberKey.BusinessPhone);
    }

    @Override
    public synchronized String getPhoneNumberBusinessPhone2() throws ExchangeServiceException {
        return getPhoneNumber(PhoneNumberKey.BusinessPhone2);
    }

    @Override
    public synchronized String getPhoneNumberCallback() throws ExchangeServiceException {
        return getPhoneNumber(PhoneNumberKey.Callback);
    }

    @Override
    public synchronized String getPhoneNumberCarPhone() throws ExchangeServiceException {
        return getPhoneNumber(PhoneNumberKey.CarPhone);
    }

    @Override
    public synchronized String getPhoneNumberCompanyMainPhone() throws ExchangeServiceException {
        return getPhoneNumber(PhoneNumberKey.CompanyMainPhone);
    }

    @Override
    public synchronized String getPhoneNumberHomeFax() throws ExchangeServiceException {
        return getPhoneNumber(PhoneNumberKey.HomeFax);
    }

    @Override
    public synchronized String getPhoneNumberHomePhone() throws ExchangeServiceException {
        return getPhoneNumber(PhoneNumberKey.HomePhone);
    }

    @Override
    public synchronized String getPhoneNumberHomePhone2() throws ExchangeServiceException {
        return getPhoneNumber(PhoneNumberKey.HomePhone2);
    }

    @Override
    public synchronized String getPhoneNumberIsdn() throws ExchangeServiceException {
        return getPhoneNumber(PhoneNumberKey.Isdn);
    }

    @Override
    public synchronized String getPhoneNumberMobilePhone() throws ExchangeServiceException {
        return getPhoneNumber(PhoneNumberKey.MobilePhone);
    }

    @Override
    public synchronized String getPhoneNumberOtherFax() throws ExchangeServiceException {
        return getPhoneNumber(PhoneNumberKey.OtherFax);
    }

    @Override
    public synchronized String getPhoneNumberOtherTelephone() throws ExchangeServiceException {
        return getPhoneNumber(PhoneNumberKey.OtherTelephone);
    }

    @Override
    public synchronized String getPhoneNumberPager() throws ExchangeServiceException {
        return getPhoneNumber(PhoneNumberKey.Pager);
    }

    @Override
    public synchronized String getPhoneNumberPrimaryPhone() throws ExchangeServiceException {
        return getPhoneNumber(PhoneNumberKey.PrimaryPhone);
    }

    @Override
    public synchronized String getPhoneNumberRadioPhone() throws ExchangeServiceException {
        return getPhoneNumber(PhoneNumberKey.RadioPhone);
    }

    @Override
    public synchronized String getPhoneNumberTelex() throws ExchangeServiceException {
        return getPhoneNumber(PhoneNumberKey.Telex);
    }

    @Override
    public synchronized String getPhoneNumberTtyTddPhone() throws ExchangeServiceException {
        return getPhoneNumber(PhoneNumberKey.TtyTddPhone);
    }

    @Override
    public synchronized String getProfession() throws ExchangeServiceException {
        ensureLoaded();
        return mData.getProfession();
    }

    @Override
    public synchronized String getSpouseName() throws ExchangeServiceException {
        ensureLoaded();
        return mData.getSpouseName();
    }

    @Override
    public synchronized String getNameSuffix() throws ExchangeServiceException {
        ensureLoaded();
        return mData.getGeneration();
    }

    @Override
    public synchronized String getTitle() throws ExchangeServiceException {
        ensureLoaded();
        if (mData.getCompleteName() == null) {
            return null;
        }
        return mData.getCompleteName().getTitle();
    }

    @Override
    public synchronized Date getWeddingAnniversary() throws ExchangeServiceException {
        ensureLoaded();
        return mData.getWeddingAnniversary();
    }

    @Override
    public synchronized String getYomiFirstName() throws ExchangeServiceException {
        ensureLoaded();
        if (mData.getCompleteName() == null) {
            return null;
        }
        return mData.getCompleteName().getYomiFirstName();
    }

    @Override
    public synchronized String getYomiLastName() throws ExchangeServiceException {
        ensureLoaded();
        if (mData.getCompleteName() == null) {
            return null;
        }
        return mData.getCompleteName().getYomiLastName();
    }

    @Override
    public synchronized boolean isPostalAddressBusiness() throws ExchangeServiceException {
        ensureLoaded();
        // The three postal flags compare one shared index in mData, so at most one of them is true
        // at a time; when the index is None, all three return false.
        return mData.getPostalAddressIndex() == EwsPostalAddressIndex.Business;
    }

    @Override
    public synchronized boolean isPostalAddressHome() throws ExchangeServiceException {
        ensureLoaded();
        return mData.getPostalAddressIndex() == EwsPostalAddressIndex.Home;
    }

    @Override
    public synchronized boolean isPostalAddressOther() throws ExchangeServiceException {
        ensureLoaded();
        return mData.getPostalAddressIndex() == EwsPostalAddressIndex.Other;
    }

    @Override
    public synchronized void setAssistantName(String value) throws ExchangeServiceException {
        ensureLoaded();
        mData.setAssistantName(value);
        mChangedData.setAssistantName(value);
    }

    @Override
    public synchronized void setBirthday(Date value) throws ExchangeServiceException {
        ensureLoaded();
        mData.setBirthday(value);
        mChangedData.setBirthday(value);
    }

    @Override
    public synchronized void setBusinessHomePage(String value) throws ExchangeServiceException {
        ensureLoaded();
        mData.setBusinessHomePage(value);
        mChangedData.setBusinessHomePage(value);
    }

    @Override
    public synchronized void setChildren(List<String> value) throws ExchangeServiceException {
        ensureLoaded();
        mData.setChildren(value);
        mChangedData.setChildren(value);
    }

    @Override
    public synchronized void setCompanies(List<String> value) throws ExchangeServiceException {
        ensureLoaded();
        mData.setCompanies(value);
        mChangedData.setCompanies(value);
    }

    @Override
    public synchronized void setCompanyName(String value) throws ExchangeServiceException {
        ensureLoaded();
        mData.setCompanyName(value);
        mChangedData.setCompanyName(value);
    }

    @Override
    public synchronized void setDepartment(String value) throws ExchangeServiceException {
        ensureLoaded();
        mData.setDepartment(value);
        mChangedData.setDepartment(value);
    }

    @Override
    public synchronized void setDisplayName(String value) throws ExchangeServiceException {
        ensureLoaded();

        // The old display name is read before the write, because the subject rule below compares
        // the subject against it.
        String oldValue = mData.getDisplayName();

        mData.setDisplayName(value);
        mChangedData.setDisplayName(value);

        // With auto-fill on, the subject tracks the display name. If there was an old name, the
        // subject is replaced when it is null or equal to that old name. If there was no old name,
        // only a null subject is filled. Example: old name "Old Name", subject "Old Name", new
        // name "New Name" gives subject "New Name"; with subject "Call notes", the subject stays.
        if (Exchange.Settings.AutoFillContactFields) {
            String subject = getSubject();
            if (oldValue != null) {
                if (subject == null || subject.equals(oldValue)) {
                    setSubject(value);
                }
            } else {
                if (subject == null) {
                    setSubject(value);
                }
            }
        }
    }

    /**
     * Fetches all six display-as and type values in one loadProperties call; the getters below
     * index into the result by argument position. Being private and synchronized is harmless when
     * it is called from the synchronized getters, since Java monitors are reentrant.
     */
    private synchronized void loadExtendedProperties() throws ExchangeServiceException {
        // The values are fetched once and kept until clearExtendedPropertyValues resets the field
        // to null, as the display-as and type setters below do after writing.
        if (extendedPropertyValues == null) {
            extendedPropertyValues = getExtendedProperties().loadProperties(emailAddress1DisplayAsInfo,
                    emailAddress1TypeInfo, emailAddress2DisplayAsInfo, emailAddress2TypeInfo,
                    emailAddress3DisplayAsInfo, emailAddress3TypeInfo);
        }
    }

    @Override
    public synchronized String getEmailAddress1DisplayAs() throws ExchangeServiceException {
        loadExtendedProperties();
        // Each getter's index must match its descriptor's position in the loadProperties call, so
        // reordering those arguments would shift every value. The cast relies on the loaded value
        // being a String, as the descriptor's type declares.
        return (String) extendedPropertyValues.get(0);
    }

    @Override
    public synchronized String getEmailAddress1Type() throws ExchangeServiceException {
        loadExtendedProperties();
        return (String) extendedPropertyValues.get(1);
    }

    @Override
    public synchronized String getEmailAddress2DisplayAs() throws ExchangeServiceException {
        loadExtendedProperties();
        return (String) extendedPropertyValues.get(2);
    }

    @Override
    public synchronized String getEmailAddress2Type() throws ExchangeServiceException {
        loadExtendedProperties();
        return (String) extendedPropertyValues.get(3);
    }

    @Override
    public synchronized String getEmailAddress3DisplayAs() throws ExchangeServiceException {
        loadExtendedProperties();
        return (String) extendedPropertyValues.get(4);
    }

    @Override
    public synchronized String getEmailAddress3Type() throws ExchangeServiceException {
        loadExtendedProperties();
        return (String) extendedPropertyValues.get(5);
    }

    /**
     * Updates or adds the entry for the key in mData's email list and records the list in
     * mChangedData. If the list is null, a new empty list is installed and given to mChangedData,
     * the loop is skipped, and a new entry is appended. Otherwise the first non-null entry with
     * the key is changed in place and the method returns, and no match falls through to the
     * append. Example: with entries for slots 1 and 3, storing slot 2 appends a third entry,
     * marked dirty.
     */
    private void storeEmailAddress(EmailAddressKey key, String value) throws ExchangeServiceException {
        ensureLoaded();

        if (mData.getEmailAddresses() == null) {
            mData.setEmailAddresses(new ArrayList<EmailAddressEntry>());
            mChangedData.setEmailAddresses(mData.getEmailAddresses());
        } else {
            List<EmailAddressEntry> addresses = mData.getEmailAddresses();
            // mChangedData is handed the list taken from mData on every call, before any entry is
            // changed, including the case where the matching entry is updated in place.
            mChangedData.setEmailAddresses(addresses);
            for (EmailAddressEntry address : addresses) {
                if (address == null) {
                    continue;
                }

                if (address.getKey() == key) {
                    // markDirty marks the entry so that it is included when saving. It returns the
                    // entry itself, so setValue can be chained.
                    address.markDirty().setValue(value);
                    return;
                }
            }
        }

        // This line is reached only when no entry had the key: the list was just created or held
        // no match. Passing a null value still appends an entry, holding null.
        mData.getEmailAddresses().add(new EmailAddressEntry(key, value).markDirty());
    }

    @Override
    public synchronized void setEmailAddress1(String value) throws ExchangeServiceException {
        // Writes the value twice: into the keyed email entry list through storeEmailAddress, and
        // into the address extended property through storeEmailAddress1. The cached display-as and
        // type values stay as they are, because neither write touches their descriptors.
        storeEmailAddress(EmailAddressKey.EmailAddress1, value);
        storeEmailAddress1(value);
    }

    /**
     * Writes only the slot 1 address descriptor; storeEmailAddress2 and storeEmailAddress3 do the
     * same for their slots.
     */
    private synchronized void storeEmailAddress1(String value) throws ExchangeServiceException {
        getExtendedProperties().setProperty(emailAddress1Info, value);
    }

    @Override
    public synchronized void setEmailAddress1DisplayAs(String value) throws ExchangeServiceException {
        // Unlike the plain setters, this one neither calls ensureLoaded nor writes mChangedData;
        // the value goes only through getExtendedProperties.
        getExtendedProperties().setProperty(emailAddress1DisplayAsInfo, value);
        // Clearing after the write makes the next display-as or type getter refetch all six
        // values, so it returns this value rather than the cached one. The other five display-as
        // and type setters follow the same order.
        clearExtendedPropertyValues();
    }

    @Override
    public synchronized void setEmailAddress1Type(String value) throws ExchangeServiceException {
        getExtendedProperties().setProperty(emailAddress1TypeInfo, value);
        clearExtendedPropertyValues();
    }

    @Override
    public synchronized void setEmailAddress2(String value) throws ExchangeServiceException {
        storeEmailAddress(EmailAddressKey.EmailAddress2, value);
        storeEmailAddress2(value);
    }

    private synchronized void storeEmailAddress2(String value) throws ExchangeServiceException {
        getExtendedProperties().setProperty(emailAddress2Info, value);
    }

    @Override
    public synchronized void setEmailAddress2DisplayAs(String value) throws ExchangeServiceException {
        getExtendedProperties().setProperty(emailAddress2DisplayAsInfo, value);
        clearExtendedPropertyValues();
    }

    @Override
    public synchronized void setEmailAddress2Type(String value) throws ExchangeServiceException {
        getExtendedProperties().setProperty(emailAddress2TypeInfo, value);
        clearExtendedPropertyValues();
    }

    @Override
    public synchronized void setEmailAddress3(String value) throws ExchangeServiceException {
        storeEmailAddress(EmailAddressKey.EmailAddress3, value);
        storeEmailAddress3(value);
    }

    private synchronized void storeEmailAddress3(String value) throws ExchangeServiceException {
        getExtendedProperties().setProperty(emailAddress3Info, value);
    }

    @Override
    public synchronized void setEmailAddress3DisplayAs(String value) throws ExchangeServiceException {
        getExtendedProperties().setProperty(emailAddress3DisplayAsInfo, value);
        clearExtendedPropertyValues();
    }

    @Override
    public synchronized void setEmailAddress3Type(String value) throws ExchangeServiceException {
        getExtendedProperties().setProperty(emailAddress3TypeInfo, value);
        clearExtendedPropertyValues();
    }

    @Override
    public synchronized void setFileAs(String value) throws ExchangeServiceException {
        ensureLoaded();
        mData.setFileAs(value);
        mChangedData.setFileAs(value);
    }

    @Override
    public synchronized void setFileAsMapping(FileAsMapping value) throws ExchangeServiceException {
        ensureLoaded();
        mData.setFileAsMapping(value);
        mChangedData.setFileAsMapping(value);
    }

    @Override
    public synchronized void setFirstName(String value) throws ExchangeServiceException {
        ensureLoaded();
        mData.setGivenName(value);
        mChangedData.setGivenName(value);
    }

    /**
     * Applies the same update-or-append pattern as storeEmailAddress to the IM entries: the first
     * entry with the key gets the new content, otherwise a new dirty entry is appended. Unlike the
     * email setters, no extended property is written.
     */
    private void storeImAddress(ImAddressKey key, String value) throws ExchangeServiceException {
        ensureLoaded();

        if (mData.getImAddresses() == null) {
            mData.setImAddresses(new ArrayList<EwsImAddressData>());
            mChangedData.setImAddresses(mData.getImAddresses());
        } else {
            List<EwsImAddressData> addresses = mData.getImAddresses();
            mChangedData.setImAddresses(addresses);
            for (EwsImAddressData address : addresses) {
                if (address == null) {
                    continue;
                }

                if (address.getKey() == key) {
                    address.markDirty().setContent(value);
                    return;
                }
            }
        }

        mData.getImAddresses().add(new EwsImAddressData(key, value).markDirty());
    }

    @Override
    public synchronized void setImAddress1(String value) throws ExchangeServiceException {
        storeImAddress(ImAddressKey.ImAddress1, value);
    }

    @Override
    public synchronized void setImAddress2(String value) throws ExchangeServiceException {
        storeImAddress(ImAddressKey.ImAddress2, value);
    }

    @Override
    public synchronized void setImAddress3(String value) throws ExchangeServiceException {
        storeImAddress(ImAddressKey.ImAddress3, value);
    }

    @Override
    public synchronized void setInitials(String value) throws ExchangeServiceException {
        ensureLoaded();
        mData.setInitials(value);
        mChangedData.setInitials(value);
    }

    /**
     * Sets or clears one location in the single postal-address index. True selects this location
     * and replaces any other. False resets the index to None only when it currently names this
     * location, so clearing another location has no effect. Example: with index Home,
     * setIsPostalAddressBusiness(false) leaves Home, while setIsPostalAddressHome(false) gives
     * None. The resulting index, changed or not, is then copied to mChangedData.
     */
    private void setPostalAddressFlag(EwsPostalAddressIndex index, boolean value) throws ExchangeServiceException {
        ensureLoaded();

        if (value) {
            mData.setPostalAddressIndex(index);
        } else {
            if (mData.getPostalAddressIndex() == index) {
                mData.setPostalAddressIndex(EwsPostalAddressIndex.None);
            }
        }
        mChangedData.setPostalAddressIndex(mData.getPostalAddressIndex());
    }

    @Override
    public synchronized void setIsPostalAddressBusiness(boolean value) throws ExchangeServiceException {
        setPostalAddressFlag(EwsPostalAddressIndex.Business, value);
    }

    @Override
    public synchronized void setIsPostalAddressHome(boolean value) throws ExchangeServiceException {
        setPostalAddressFlag(EwsPostalAddressIndex.Home, value);
    }

    @Override
    public synchronized void setIsPostalAddressOther(boolean value) throws ExchangeServiceException {
        setPostalAddressFlag(EwsPostalAddressIndex.Other, value);
    }

    @Override
    public synchronized void setJobTitle(String value) throws ExchangeServiceException {
        ensureLoaded();
        mData.setJobTitle(value);
        mChangedData.setJobTitle(value);
    }

    @Override
    public synchronized void setLastName(String value) throws ExchangeServiceException {
        ensureLoaded();
        mData.setSurname(value);
        mChangedData.setSurname(value);
    }

    @Override
    public synchronized void setManager(String value) throws ExchangeServiceException {
        ensureLoaded();
        mData.setManager(value);
        mChangedData.setManager(value);
    }

    @Override
    public synchronized void setMiddleName(String value) throws ExchangeServiceException {
        ensureLoaded();
        mData.setMiddleName(value);
        mChangedData.setMiddleName(value);
    }

    @Override
    public synchronized void setMileage(String value) throws ExchangeServiceException {
        ensureLoaded();
        mData.setMileage(value);
        mChangedData.setMileage(value);
    }

    @Override
    public synchronized void setNickname(String value) throws ExchangeServiceException {
        ensureLoaded();
        mData.setNickname(value);
        mChangedData.setNickname(value);
    }

    @Override
    public synchronized void setOfficeLocation(String value) throws ExchangeServiceException {
        ensureLoaded();
        mData.setOfficeLocation(value);
        mChangedData.setOfficeLocation(value);
    }

    /**
     * Applies the same update-or-append pattern to the phone entries, and each of the nineteen
     * phone setters passes its key here. Passing null stores null content in the entry rather than
     * removing the entry.
     */
    private void storePhoneNumber(PhoneNumberKey key, String value) throws ExchangeServiceException {
        ensureLoaded();

        if (mData.getPhoneNumbers() == null) {
            mData.setPhoneNumbers(new ArrayList<EwsPhoneNumberData>());
            mChangedData.setPhoneNumbers(mData.getPhoneNumbers());
        } else {
            List<EwsPhoneNumberData> phones = mData.getPhoneNumbers();
            mChangedData.setPhoneNumbers(phones);
            for (EwsPhoneNumberData phone : phones) {
                if (phone == null) {
                    continue;
                }

                if (phone.getKey() == key) {
                    phone.markDirty().setContent(value);
                    return;
                }
            }
        }

        mData.getPhoneNumbers().add(new EwsPhoneNumberData(key, value).markDirty());
    }

    @Override
    public synchronized void setPhoneNumberAssistantPhone(String value) throws ExchangeServiceException {
        storePhoneNumber(PhoneNumberKey.AssistantPhone, value);
    }

    @Override
    public synchronized void setPhoneNumberBusinessFax(String value) throws ExchangeServiceException {
        storePhoneNumber(PhoneNumberKey.BusinessFax, value);
    }

    @Override
    public synchronized void setPhoneNumberBusinessPhone(String value) throws ExchangeServiceException {
        storePhoneNumber(PhoneNumberKey.BusinessPhone, value);
    }

    @Override
    public synchronized void setPhoneNumberBusinessPhone2(String value) throws ExchangeServiceException {
        storePhoneNumber(PhoneNumberKey.BusinessPhone2, value);
    }

    @Override
    public synchronized void setPhoneNumberCallback(String value) throws ExchangeServiceException {
        storePhoneNumber(PhoneNumberKey.Callback, value);
    }

    @Override
    public synchronized void setPhoneNumberCarPhone(String value) throws ExchangeServiceException {
        storePhoneNumber(PhoneNumberKey.CarPhone, value);
    }

    @Override
    public synchronized void setPhoneNumberCompanyMainPhone(String value) throws ExchangeServiceException {
        storePhoneNumber(PhoneNumberKey.CompanyMainPhone, value);
    }

    @Override
    public synchronized void setPhoneNumberHomeFax(String value) throws ExchangeServiceException {
        storePhoneNumber(PhoneNumberKey.HomeFax, value);
    }

    @Override
    public synchronized void setPhoneNumberHomePhone(String value) throws ExchangeServiceException {
        storePhoneNumber(PhoneNumberKey.HomePhone, value);
    }

    @Override
    public synchronized void setPhoneNumberHomePhone2(String value) throws ExchangeServiceException {
        storePhoneNumber(PhoneNumberKey.HomePhone2, value);
    }

    @Override
    public synchronized void setPhoneNumberIsdn(String value) throws ExchangeServiceException {
        storePhoneNumber(PhoneNumberKey.Isdn, value);
    }

    @Override
    public synchronized void setPhoneNumberMobilePhone(String value) throws ExchangeServiceException {
        storePhoneNumber(PhoneNumberKey.MobilePhone, value);
    }

    @Override
    public synchronized void setPhoneNumberOtherFax(String value) throws ExchangeServiceException {
        storePhoneNumber(PhoneNumberKey.OtherFax, value);
    }

    @Override
    public synchronized void setPhoneNumberOtherTelephone(String value) throws ExchangeServiceException {
        storePhoneNumber(PhoneNumberKey.OtherTelephone, value);
    }

    @Override
    public synchronized void setPhoneNumberPager(String value) throws ExchangeServiceException {
        storePhoneNumber(PhoneNumberKey.Pager, value);
    }

    @Override
    public synchronized void setPhoneNumberPrimaryPhone(String value) throws ExchangeServiceException {
        storePhoneNumber(PhoneNumberKey.PrimaryPhone, value);
    }

    @Override
    public synchronized void setPhoneNumberRadioPhone(String value) throws ExchangeServiceException {
        storePhoneNumber(PhoneNumberKey.RadioPhone, value);
    }

    @Override
    public synchronized void setPhoneNumberTelex(String value) throws ExchangeServiceException {
        storePhoneNumber(PhoneNumberKey.Telex, value);
    }

    @Override
    public synchronized void setPhoneNumberTtyTddPhone(String value) throws ExchangeServiceException {
        storePhoneNumber(PhoneNumberKey.TtyTddPhone, value);
    }

    @Override
    public synchronized void setProfession(String value) throws ExchangeServiceException {
        ensureLoaded();
        mData.setProfession(value);
        mChangedData.setProfession(value);
    }

    @Override
    public synchronized void setSpouseName(String value) throws ExchangeServiceException {
        ensureLoaded();
        mData.setSpouseName(value);
        mChangedData.setSpouseName(value);
    }

    @Override
    public synchronized void setNameSuffix(String value) throws ExchangeServiceException {
        ensureLoaded();
        mData.setGeneration(value);
        mChangedData.setGeneration(value);
    }

    @Override
    public synchronized void setTitle(String value) throws ExchangeServiceException {
        ensureLoaded();

        // Only an existing nested complete name is updated, so when it is missing, getTitle still
        // returns null after this call.
        if (mData.getCompleteName() != null) {
            mData.getCompleteName().setTitle(value);
        }

        // The value is also stored as a String extended property identified by the literal tag. A
        // null title becomes the empty string, so this property always carries a non-null value.
        ExtendedProperty title = new ExtendedProperty(new PropertyDefinition(PropertyType.String,
                new PropertyTag("0x3A45")), (value == null ? "" : value));

        // The same property object is added to both mData and mChangedData, so the title is
        // present on the loaded data and in the change record.
        mData.addExtendedProperty(title);
        mChangedData.addExtendedProperty(title);
    }

    @Override
    public synchronized void setWeddingAnniversary(Date value) throws ExchangeServiceException {
        ensureLoaded();
        mData.setWeddingAnniversary(value);
        mChangedData.setWeddingAnniversary(value);
    }

    /**
     * Replaces the whole address for the given key. With an existing match, that entry is removed
     * by its position and the new one appended, so the order changes: [Home, Business, Other] with
     * a new Business becomes [Home, Other, Business]. With no list or no match, the new address is
     * appended, marked dirty.
     */
    private void storePostalAddress(PhysicalAddress address) throws ExchangeServiceException {
        ensureLoaded();

        // An existing address with the same key is replaced
        if (mData.getPhysicalAddresses() == null) {
            mData.setPhysicalAddresses(new ArrayList<PhysicalAddress>());
            mChangedData.setPhysicalAddresses(mData.getPhysicalAddresses());
        } else {
            List<PhysicalAddress> addresses = mData.getPhysicalAddresses();
            mChangedData.setPhysicalAddresses(addresses);
            // i counts null entries as well, so it always equals the for-each loop's current
            // position and remove(i) deletes the matched entry.
            int i = 0;
            for (PhysicalAddress existing : addresses) {
                if (existing != null && existing.getKey() == address.getKey()) {
                    // The method returns right after the remove and add, so the for-each loop
                    // never advances over a list it has just modified; list iterators such as
                    // ArrayList's reject that with ConcurrentModificationException.
                    addresses.remove(i);
                    addresses.add(address.markDirty());
                    return;
                }
                i++;
            }
        }

        mData.getPhysicalAddresses().add(address.markDirty());
    }

    /**
     * Unlike findPostalAddress, this returns an entry held in mData's list: the existing one
     * marked dirty, or a new blank one appended and marked. The single-field address setters then
     * change one field on it and keep the other fields of an existing address. As in the other
     * store helpers, mChangedData receives the list first.
     */
    private PhysicalAddress getOrCreatePostalAddress(AddressLocation key) throws ExchangeServiceException {
        ensureLoaded();

        if (mData.getPhysicalAddresses() == null) {
            mData.setPhysicalAddresses(new ArrayList<PhysicalAddress>());
            mChangedData.setPhysicalAddresses(mData.getPhysicalAddresses());
        } else {
            List<PhysicalAddress> addresses = mData.getPhysicalAddresses();
            mChangedData.setPhysicalAddresses(addresses);
            for (PhysicalAddress existing : addresses) {
                if (existing != null && existing.getKey() == key) {
                    return existing.markDirty();
                }
            }
        }

        PhysicalAddress address = new PhysicalAddress(key);
        mData.getPhysicalAddresses().add(address.markDirty());
        return address;
    }

    @Override
    public synchronized void setAddressBusiness(String street, String city, String state, String countryOrRegion, String postalCode)
            throws ExchangeServiceException {
        // Builds a complete address from all five values, so any field passed as null replaces
        // what the old address held; the single-field setters below keep the other fields instead.
        storePostalAddress(new PhysicalAddress(AddressLocation.Business, street, city, state, countryOrRegion,
                postalCode));
    }

    @Override
    public synchronized void setAddressBusinessCity(String value) throws ExchangeServiceException {
        // Creates the business address if it is absent, so setting one field alone adds an address
        // whose other fields are blank.
        getOrCreatePostalAddress(AddressLocation.Business).setCity(value);
    }

    @Override
    public synchronized void setAddressBusinessCountryOrRegion(String value) throws ExchangeServiceException {
        getOrCreatePostalAddress(AddressLocation.Business).setCountryOrRegion(value);
    }

    @Override
    public synchronized void setAddressBusinessPostalCode(String value) throws ExchangeServiceException {
        getOrCreatePostalAddress(AddressLocation.Business).setPostalCode(value);
    }

    @Override
    public synchronized void setAddressBusinessState(String value) throws ExchangeServiceException {
        getOrCreatePostalAddress(AddressLocation.Business).setState(value);
    }

    @Override
    public synchronized void setAddressBusinessStreet(String value) throws ExchangeServiceException {
        getOrCreatePostalAddress(AddressLocation.Business).setStreet(value);
    }

    @Override
    public synchronized void setAddressHome(String street, String city, String state, String countryOrRegion, String postalCode)
            throws ExchangeServiceException {
        storePostalAddress(new PhysicalAddress(AddressLocation.Home, street, city, state, countryOrRegion, postalCode));
    }

    @Override
    public synchronized void setAddressHomeCity(String value) throws ExchangeServiceException {
        getOrCreatePostalAddress(AddressLocation.Home).setCity(value);
    }

    @Override
    public synchronized void setAddressHomeCountryOrRegion(String value) throws ExchangeServiceException {
        getOrCreatePostalAddress(AddressLocation.Home).setCountryOrRegion(value);
    }

    @Override
    public synchronized void setAddressHomePostalCode(String value) throws ExchangeServiceException {
        getOrCreatePostalAddress(AddressLocation.Home).setPostalCode(value);
    }

    @Override
    public synchronized void setAddressHomeState(String value) throws ExchangeServiceException {
        getOrCreatePostalAddress(AddressLocation.Home).setState(value);
    }

    @Override
    public synchronized void setAddressHomeStreet(String value) throws ExchangeServiceException {
        getOrCreatePostalAddress(AddressLocation.Home).setStreet(value);
    }

    @Override
    public synchronized void setAddressOther(String street, String city, String state, String countryOrRegion, String postalCode)
            throws ExchangeServiceException {
        storePostalAddress(new PhysicalAddress(AddressLocation.Other, street, city, state, countryOrRegion, postalCode));
    }

    @Override
    public synchronized void setAddressOtherCity(String value) throws ExchangeServiceException {
        getOrCreatePostalAddress(AddressLocation.Other).setCity(value);
    }

    @Override
    public synchronized void setAddressOtherCountryOrRegion(String value) throws ExchangeServiceException {
        getOrCreatePostalAddress(AddressLocation.Other).setCountryOrRegion(value);
    }

    @Override
    public synchronized void setAddressOtherPostalCode(String value) throws ExchangeServiceException {
        getOrCreatePostalAddress(AddressLocation.Other).setPostalCode(value);
    }

    @Override
    public synchronized void setAddressOtherState(String value) throws ExchangeServiceException {
        getOrCreatePostalAddress(AddressLocation.Other).setState(value);
    }

    @Override
    public synchronized void setAddressOtherStreet(String value) throws ExchangeServiceException {
        getOrCreatePostalAddress(AddressLocation.Other).setStreet(value);
    }

    @Override
    protected synchronized void save(boolean sendTo, boolean saveCopy, boolean changedOnly,
                                    boolean autoResolve)

            throws ExchangeServiceException {
        // Auto-fill runs only for a new contact and only when the global setting is on; existing
        // contacts go straight to the base save. The getters and setters it calls are this
        // object's own, which is reentrant under the same lock.
        if (isNew() && Exchange.Settings.AutoFillContactFields) {
            if (getDisplayName() == null) {
                // The display name falls back in order: first and last name joined by a space,
                // last only, first only, then company. Example: first "A", last "B" gives "A B";
                // first "A", last null gives "A". When all four are null, it stays null. Because
                // setDisplayName runs with auto-fill on and an old value of null, it already fills
                // a null subject here.
                if (getFirstName() != null && (getLastName() != null)) {
                    setDisplayName(getFirstName() + " " + getLastName());
                } else if (getLastName() != null) {
                    setDisplayName(getLastName());
                } else if (getFirstName() != null) {
                    setDisplayName(getFirstName());
                } else if (getCompanyName() != null) {
                    setDisplayName(getCompanyName());
                }
            }

            // This covers a display name that already existed, where setDisplayName above did not
            // run and the subject may still be null.
            if (getSubject() == null) {
                if (getDisplayName() != null) {
                    setSubject(getDisplayName());
                }
            }

            // A mapping is chosen only when neither a file-as string nor a mapping is set: Company
            // when both name parts are null, otherwise LastCommaFirst, even if only one of the two
            // is present.
            if (getFileAs() == null && getFileAsMapping() == null) {
                if (getFirstName() == null && getLastName() == null) {
                    setFileAsMapping(FileAsMapping.Company);
                } else {
                    setFileAsMapping(FileAsMapping.LastCommaFirst);
                }
            }

            // For each email slot that has an address, the display-as text defaults to the display
            // name followed by the address in parentheses, but only when a display name exists and
            // no display-as is stored. Example: display name "A B" and address x give "A B (x)".
            // The type defaults to "SMTP" whether or not there is a display name. Each of these
            // setters clears the cache, so the next getter reloads.
            if (getEmailAddress1() != null) {
                if (getDisplayName() != null) {
                    if (getEmailAddress1DisplayAs() == null) {
                        setEmailAddress1DisplayAs(getDisplayName() + " (" + getEmailAddress1() + ")");
                    }

                }
                if (getEmailAddress1Type() == null) {
                    setEmailAddress1Type("SMTP");
                }
            }

            // Slot 2 gets the same defaults, read through cache indexes 2 and 3.
            if (getEmailAddress2() != null) {
                if (getDisplayName() != null) {
                    if (getEmailAddress2DisplayAs() == null) {
                        setEmailAddress2DisplayAs(getDisplayName() + " (" + getEmailAddress2() + ")");
                    }

                }
                if (getEmailAddress2Type() == null) {
                    setEmailAddress2Type("SMTP");
                }
            }

            // Slot 3 gets the same defaults, read through cache indexes 4 and 5.
            if (getEmailAddress3() != null) {
                if (getDisplayName() != null) {
                    if (getEmailAddress3DisplayAs() == null) {
                        setEmailAddress3DisplayAs(getDisplayName() + " (" + getEmailAddress3() + ")");
                    }
                }
                if (getEmailAddress3Type() == null) {
                    setEmailAddress3Type("SMTP");
                }
            }
        }

        // The base save runs on every call, new or not, after the auto-filled values have been
        // written above.
        super.save(sendTo, saveCopy, changedOnly, autoResolve);
    }

    // Reads the data as it is, without loading it first
    @Override
    public String toString() {
        // Only the read of mData is locked; super.toString runs outside the block.
        synchronized (this) {
            // mData may be null here, and a null display name also falls back to the base text.
            // Because ensureLoaded is not called, this never triggers a load or an
            // ExchangeServiceException.
            if (mData != null) {
                String s = mData.getDisplayName();
                if (s != null) {
                    return s;
                }
            }
        }

        return super.toString();
    }
}
