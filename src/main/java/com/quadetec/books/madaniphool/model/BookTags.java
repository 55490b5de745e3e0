/*
 * Pairs a book id with a list of tag strings. The no-argument constructor starts with an empty
 * list. The other constructors and the setter store the list they receive.
 */
package com.quadetec.books.madaniphool.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BookTags implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private ArrayList<String> tagsList;

	public BookTags() {
		id = 0;
		tagsList = new ArrayList<String>();
	}

	public BookTags(int id, ArrayList<String> tagsList) {
		super();
		this.id = id;
		this.tagsList = tagsList;
	}

	/**
	 * Shares the same list instance with the source, so adding a tag to one also shows in the
	 * other.
	 */
	public BookTags(BookTags object) {
		id = object.id;
		tagsList = object.tagsList;
	}

	public int getId() {
		return id;
	}

	public ArrayList<String> getTagsList() {
		return tagsList;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTagsList(ArrayList<String> tagsList) {
		this.tagsList = tagsList;
	}

	/**
	 * Relies on the list being non-null, which the default constructor ensures.
	 */
	@Override
	public String toString() {
		return id + ", " + tagsList.toString();
	}
}
