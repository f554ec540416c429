/*
 * Holds one catalog product as text fields plus its list of option attributes.
 * CartActivity.parseProduct fills it from a JSON object, and updateTotals reads its price, MRP and
 * attributes. Price and MRP are stored as received and are normalised through Double only when
 * read.
 */
package com.altelin.storekirana.activities.model;

import java.util.ArrayList;

public class Product {
	private String productId;
	private String model;
	private String price;
	private String mrp;
	private String image;
	private String description;
	private String productCode;
	private String lastModified;
	private String dateAdded;
	private String manufacturersId;
	private String status;
	private String dateAvailable;
	private String rating;
	private String categoryId;
	private String name;

	/**
	 * Null until setAttributes is called; parseProduct always sets it, using an empty list when
	 * the product has no options.
	 */
	private ArrayList attributes;
	/**
	 * Raw text of the product_attr JSON value, kept alongside the parsed attributes list.
	 */
	private String productAttr;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}


	public void setAttributes(ArrayList attributes) {
		this.attributes = attributes;
	}

	public String getProductAttr() {
		return productAttr;
	}

	public void setProductAttr(String productAttr) {
		this.productAttr = productAttr;
	}

	/**
	 * Parses on every call, so "50" comes back as "50.0". A non-numeric MRP throws
	 * NumberFormatException, and a null one throws NullPointerException.
	 */
	public String getMrp() {
		return Double.valueOf(mrp).toString();
	}

	public void setMrp(String mrp) {
		this.mrp = mrp;
	}

	public String getDateAvailable() {
		return dateAvailable;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList getAttributes() {
		return attributes;

	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getName() {
		return name;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getProductId() {
		return productId;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getModel() {
		return model;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getImage() {
		return image;
	}

	public void setDateAdded(String dateAdded) {
		this.dateAdded = dateAdded;
	}

	// Falls back to the raw value when the price is not a number.
	public String getPrice() {
		String formattedPrice;
		try {
			 // "40" becomes "40.0", while text such as "N/A" is returned unchanged; a null price
			 // is caught too and comes back as null.
			 formattedPrice = Double.valueOf(price).toString();
		}catch (Exception exception){
			formattedPrice = price;
		}
		return formattedPrice;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public String getDateAdded() {
		return dateAdded;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setManufacturersId(String manufacturersId) {
		this.manufacturersId = manufacturersId;
	}

	public String getStatus() {
		return status;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getManufacturersId() {
		return manufacturersId;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getRating() {
		return rating;
	}

}
