/*
 * Immutable holder filled once in the constructor and read through getters; every field is a
 * String, including id and date, while the feeds table stores _id as an integer primary key and
 * the rest as text.
 */
package objects;

/**
 * One news item as the server sends it and the feeds table stores it.
 */
public class NewsFeed {
	private String id, title, description, category, date, image;

	public NewsFeed(String id, String title, String description, String category,
			String date, String image) {
		this.id = id;
		this.title = title;
		this.description = description;
		this.category = category;
		this.date = date;
		this.image = image;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getCategory() {
		return category;
	}

	public String getDate() {
		return date;
	}

	public String getImage() {
		return image;
	}
}
