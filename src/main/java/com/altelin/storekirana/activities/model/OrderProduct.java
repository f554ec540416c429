package com.altelin.storekirana.activities.model;

import java.util.ArrayList;

/**
 * One product line of an order: quantity, name and final price, all kept as text.
 */
public class OrderProduct {
	private String quantity;
	private String productName;
	private String finalPrice;

	public OrderProduct(String quantity, String productName, ArrayList attributes, String finalPrice) {
		this.quantity = quantity;
		this.productName = productName;
		this.finalPrice = finalPrice;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getProductName() {
		return productName;
	}

	public String getFinalPrice() {
		return finalPrice;
	}
}
