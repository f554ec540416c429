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

	public ProductSelection(Product product, String index,Spinner spinner) {
		this.product = product;
		this.spinner =spinner;
		// The index argument is stored as the selected value.
		selectedValue = index;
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
