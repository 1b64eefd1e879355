/*
 * Immutable holder filled once in the constructor; only read is numeric, matching the cat_read
 * integer column, while order stays a String although cat_order is an integer column.
 */
package objects;

/**
 * One news category as the server sends it and the categories table stores it.
 */
public class Category {
	private String id, name, order, date;
	private int read;

	public Category(String id, String name, String order, int read, String date) {
		this.id = id;
		this.name = name;
		this.order = order;
		this.read = read;
		this.date = date;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getOrder() {
		return order;
	}

	public int getRead() {
		return read;
	}

	public String getDate() {
		return date;
	}
}
