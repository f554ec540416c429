/*
 * Holds one product option as text values, set once by the constructor and only read afterwards,
 * since there are no setters.
 */
package com.altelin.storekirana.activities.model;

/**
 * One product option, read from a product_attr entry.
 */
public class ProductAttribute {
	private String id;
	private String optionId;
	private String name;
	private String text;
	private String optionPrice;

	public ProductAttribute(String id, String optionId, String name, String text, String optionPrice, String optionPrefix) {
		this.id = id;
		this.optionId = optionId;
		this.name = name;
		this.text = text;
		this.optionPrice = optionPrice;
	}

	public String getId() {
		return id;
	}

	public String getOptionId() {
		return optionId;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the same name field as getName, so the two getters always agree.
	 */
	public String getAttributeName() {
		return name;
	}

	public String getOptionText() {
		return text;
	}

	/**
	 * The price stays a String here; any parsing is left to the caller.
	 */
	public String getOptionPrice() {
		return optionPrice;
	}
}
