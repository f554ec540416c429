package com.altelin.storekirana.activities.model;

/**
 * One entry of an order's status history: date added and status name.
 */
public class Order {
	private String dateAdded;
	private String status;

	public Order(String dateAdded, String status) {
		this.dateAdded = dateAdded;
		this.status = status;
	}

	public String getDateAdded() {
		return dateAdded;
	}

	public String getStatus() {
		return status;
	}
}
