/*
 * Holds one record of app settings: an id and five string values. Each is read and written through
 * getters and setters whose names differ from the fields. The no-argument constructor gives id 0
 * and empty strings. The copy constructor copies every field.
 */
package com.quadetec.books.madaniphool.model;

import java.io.Serializable;

public class AppSettings implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String sort, awake, version, update, readerType;

	public AppSettings() {
		id = 0;
		sort = "";
		awake = "";
		version = "";
		update = "";
		readerType = "";
	}

	public AppSettings(int id, String sort, String awake, String version, String update, String readerType) {
		super();
		this.id = id;
		this.sort = sort;
		this.awake = awake;
		this.version = version;
		this.update = update;
		this.readerType = readerType;
	}

	public AppSettings(AppSettings object) {
		id = object.id;
		sort = object.sort;
		awake = object.awake;
		version = object.version;
		update = object.update;
		readerType = object.readerType;
	}

	/**
	 * Returns the field named update.
	 */
	public String getAutoUpdate() {
		return update;
	}

	public int getId() {
		return id;
	}

	public String getReaderType() {
		return readerType;
	}

	public String getSort() {
		return sort;
	}

	/**
	 * Returns the field named awake.
	 */
	public String getStayAwake() {
		return awake;
	}

	public String getVersion() {
		return version;
	}

	public void setAutoUpdate(String update) {
		this.update = update;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setReaderType(String readerType) {
		this.readerType = readerType;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setStayAwake(String awake) {
		this.awake = awake;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Joins all six values with ", " in field order, ending with readerType.
	 */
	@Override
	public String toString() {
		return id + ", " + sort + ", " + awake + ", " + version + ", " + update + ", " + readerType;
	}

}
