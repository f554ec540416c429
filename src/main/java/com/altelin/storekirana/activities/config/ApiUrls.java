/*
 * Holds shared, mutable static URL settings and selection state; the getters join baseUrl with a
 * relative path, and paths ending in "=" expect the caller to append an id.
 */
package com.altelin.storekirana.activities.config;

public class ApiUrls
{
	public static String baseUrl = "http://www.grocery-store.example/mob/";
	static String productsPage = "getProducts.php";
	public static String plsdProductsPath = "getProducts.php?plsd=";
	public static String productByIdPath = "getProduct.php?pid=";
	public static String categoryPath = "productList.php?categoryid=";
	public static String manufacturerPath = "productList.php?manufacturersid=";
	/**
	 * Written by ProductAdapter.addToCart as a global slot other screens can read.
	 */
	public static int selectedId=0;
	public static String selectedName = null;

	public static String getProductsUrl()
	{
		return baseUrl+productsPage;
	}
	public static String getManufacturerUrl()
	{
		return baseUrl+manufacturerPath;
	}
	
	public static String getCategoryUrl(){
		return baseUrl+categoryPath;
	}
	public static String getQuickShopUrl()
	{
		// A fixed full URL, so changing baseUrl does not affect it.
		return "http://www.grocery-store.example/mob/getProducts.php?quickshop=";
	}
}
