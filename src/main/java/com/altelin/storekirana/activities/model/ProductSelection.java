package com.altelin.storekirana.activities.model;

import android.widget.Spinner;

/**
 * Pairs a product with the value chosen for it and the Spinner it was chosen from.
 */
public class ProductSelection {
	private Product product;
	private String selectedValue;
	private Spinner spinner;

	public ProductSelection() {
	}

	public ProductSelection(Product product, String selectedValue,Spinner spinner) {
		this.product = product;
		this.spinner =spinner;
		this.selectedValue = selectedValue;
	}

	public String getSelectedValue() {
		return selectedValue;
	}

	public void setSelectedValue(String selectedValue) {
		this.selectedValue = selectedValue;
	}

	public Product getProduct() {
		return product;
	}

	public Spinner getSpinner() {
		return spinner;
	}

}
