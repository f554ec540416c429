/*
 * Holds one product option value: an int id with its name, value text, price and price prefix, the
 * last two kept as unparsed strings.
 */
package com.altelin.storekirana.activities.model;

public class OptionValue {
	private int id;

	private String name;
	private String value;
	private String price;
	private String prefix;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getPrefix() {
		return prefix;
	}

}
