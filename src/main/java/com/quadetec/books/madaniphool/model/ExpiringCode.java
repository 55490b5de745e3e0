/*
 * Holds an id, a float name, and long code and expire values. Every constructor goes through the
 * four-argument one, which assigns through the setters, so the defaults are all zero and the copy
 * is field by field. toString joins the four values with ", ".
 */
package com.quadetec.books.madaniphool.model;

import java.io.Serializable;

public class ExpiringCode implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private float name;
	private long code, expire;

	public ExpiringCode() {
		this(0, 0, 0, 0);
	}

	public ExpiringCode(int id, float name, long code, long expire) {
		super();
		this.setId(id);
		this.setName(name);
		this.setCode(code);
		this.setExpire(expire);
	}

	/**
	 * Reads the source through its getters and passes the values to the four-argument constructor.
	 */
	public ExpiringCode(ExpiringCode object) {
		this(object.getId(), object.getName(), object.getCode(), object.getExpire());
	}

	public long getCode() {
		return code;
	}

	public long getExpire() {
		return expire;
	}

	public int getId() {
		return id;
	}

	public float getName() {
		return name;
	}

	public void setCode(long code) {
		this.code = code;
	}

	public void setExpire(long expire) {
		this.expire = expire;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(float name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return getId() + ", " + getName() + ", " + getCode() + ", " + getExpire();
	}

}
