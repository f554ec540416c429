package com.altelin.storekirana.activities.model;

import android.widget.Spinner;

/**
 * Pairs a product with the quantity chosen for it and the Spinner of its options.
 */
public class ProductSelection {
	private Product product;
	private String quantity;
	private Spinner spinner;

	public ProductSelection() {
	}

	public ProductSelection(Product product, String quantity,Spinner spinner) {
		this.product = product;
		this.spinner =spinner;
		this.quantity = quantity;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public Product getProduct() {
		return product;
	}

	public Spinner getSpinner() {
		return spinner;
	}

}
