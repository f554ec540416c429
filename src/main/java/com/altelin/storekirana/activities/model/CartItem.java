/*
 * One cart row: a product id, a quantity and the selected attribute id, all as text, plus the
 * Product whose price, MRP and attributes CartActivity.updateTotals reads.
 */
package com.altelin.storekirana.activities.model;

public class CartItem {
    /**
     * Starts as an empty Product, so an item made with the no-argument constructor still returns a
     * non-null product.
     */
    private Product product = new Product();

	private String productId;
    private String quantity;
    private String attributeId;

    public CartItem() {

    }

    public CartItem(String productId, String quantity, String attributeId,Product product) {
        this.productId = productId;
        this.quantity = quantity;
        this.attributeId = attributeId;
        this.product=product;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getProductId() {
        return productId;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getAttributeId() {

        return attributeId;
    }

}
