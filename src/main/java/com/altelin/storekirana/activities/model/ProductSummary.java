/*
 * Plain holder for a product's title, description, image, price, model and id, all Strings that
 * start as null. Unlike Product.getPrice, getPrice here returns the price exactly as it was set,
 * with no numeric formatting.
 */
package com.altelin.storekirana.activities.model;

public class ProductSummary {
	private String title;
	private String description;
	private String image;
	private String price;

	private String model;
	private String id;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}


}
