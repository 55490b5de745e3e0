/*
 * Holds a book id with its favorite and download counts as longs, so counts are not limited to the
 * int range. The constructors give zeros, given values or a field-by-field copy. toString joins
 * the three values with ", ".
 */
package com.quadetec.books.madaniphool.model;

import java.io.Serializable;

public class BookStats implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private long favorites, downloads;

	public BookStats() {
		id = 0;
		favorites = 0;
		downloads = 0;
	}

	public BookStats(int id, long favorites, long downloads) {
		super();
		this.id = id;
		this.favorites = favorites;
		this.downloads = downloads;
	}

	public BookStats(BookStats object) {
		id = object.id;
		favorites = object.favorites;
		downloads = object.downloads;
	}

	public long getDownloads() {
		return downloads;
	}

	public long getFavorites() {
		return favorites;
	}

	public int getId() {
		return id;
	}

	public void setDownloads(long downloads) {
		this.downloads = downloads;
	}

	public void setFavorites(long favorites) {
		this.favorites = favorites;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return id + ", " + favorites + ", " + downloads;
	}
}
