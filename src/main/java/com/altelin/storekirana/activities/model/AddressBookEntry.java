/*
 * Plain holder for one saved address: an int id plus name, street, city, state, zip, country,
 * phone, email, company and fax as strings. AddressDetailsActivity returns getAddressId to a
 * caller when an entry is picked.
 */
package com.altelin.storekirana.activities.model;

public class AddressBookEntry {
	private int addressId;
	private String firstName;
	private String lastName;
	private String street;
	private String city;
	private String state;
	private String zip;
	private String country;
	private String phone;
	private String email;
	private String company;
	private String fax;

	/**
	 * Leaves the id at 0 and every text field null until the setters run.
	 */
	public AddressBookEntry() {
	}

	/**
	 * Takes twelve positional arguments, eleven of them Strings, so swapping two, say city and
	 * state, still compiles but stores them in the wrong fields. The order is id, first name, last
	 * name, street, city, state, zip, country, phone, email, company, fax.
	 */
	public AddressBookEntry(int addressId_, String firstName_,
			String lastName_, String street_, String city_, String state_,
			String zip_, String country_, String phone_, String email_,
			String company_, String fax_) {
		addressId = addressId_;
		firstName = firstName_;
		lastName = lastName_;
		street = street_;
		city = city_;
		state = state_;
		zip = zip_;
		country = country_;
		phone = phone_;
		email = email_;
		company = company_;
		fax = fax_;
	}

	public int getAddressId() {
		return addressId;
	}

	public void setAddressId(int addressId_) {
		addressId = addressId_;
	}

	public void setFirstName(String firstName_) {
		firstName = firstName_;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setLastName(String lastName_) {
		lastName = lastName_;
	}

	public String getLastName() {
		return lastName;
	}

	public void setStreet(String street_) {
		street = street_;
	}

	public String getStreet() {
		return street;
	}

	public void setCity(String city_) {
		city = city_;
	}

	public String getCity() {
		return city;
	}

	public void setState(String state_) {
		state = state_;
	}

	public String getState() {
		return state;
	}

	public void setCountry(String country_) {
		country = country_;
	}

	public String getCountry() {
		return country;
	}

	public void setZip(String zip_) {
		zip = zip_;
	}

	public String getZip() {
		return zip;
	}

	public void setCompany(String company_) {
		company = company_;
	}

	public String getCompany() {
		return company;
	}

	public void setFax(String fax_) {
		fax = fax_;
	}

	public String getFax() {
		return fax;
	}

	public void setPhone(String phone_) {
		phone = phone_;
	}

	public String getPhone() {
		return phone;
	}

	public void setEmail(String email_) {
		email = email_;
	}

	public String getEmail() {
		return email;
	}

}
