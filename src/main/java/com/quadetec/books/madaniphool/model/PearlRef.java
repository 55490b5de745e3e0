/*
 * Pairs an id with a pearlId in a mutable Serializable object. It has the same two int fields and
 * behaviour as PearlLink, but the two are separate types, so neither can be passed where the other
 * is expected.
 */
package com.quadetec.books.madaniphool.model;

import java.io.Serializable;

/**
 * PearlRef item content
 */
public class PearlRef implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int pearlId;

	public PearlRef() {
		this.id = 0;
		this.pearlId = 0;
	}

	public PearlRef(int id, int pearlId) {
		this.id = id;
		this.pearlId = pearlId;
	}

	// copy constructor
	public PearlRef(PearlRef other) {
		this.id = other.id;
		this.pearlId = other.pearlId;
	}

	public int getId() {
		return id;
	}

	public int getPearlId() {
		return pearlId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPearlId(int pearlId) {
		this.pearlId = pearlId;
	}


	@Override
	public String toString() {
		String output = id + ", " + pearlId;
		return output;
	}
}
