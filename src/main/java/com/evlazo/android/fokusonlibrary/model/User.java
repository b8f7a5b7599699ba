/*
 * User record that Gson maps from the login response and that is stored whole as JSON. Only
 * password and products can be set, because those are the fields changed after parsing.
 */
package com.evlazo.android.fokusonlibrary.model;

import java.util.List;

public class User {
	private long id;
	private String username;
	private String password;
	private List<ProductType> products;
	private String networkId;

	public long getId() { return id; }
	public String getUsername() { return username; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public List<ProductType> getProducts() { return products; }
	public void setProducts(List<ProductType> products) { this.products = products; }
	public String getNetworkId() { return networkId; }
}
