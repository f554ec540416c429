/*
 * Pairs a Product with a key string; the constructor replaces the default empty Product with the
 * one passed in.
 */
package com.altelin.storekirana.activities.model;

public class ProductLine {

	private Product product = new Product();
	private String key;
    public ProductLine(String key,Product product) {
        this.key=key;
        this.product = product;
    }
    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
	public String getKey() {
		return key;
	}

}
