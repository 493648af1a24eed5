package com.daldetor.srvcls.model;

/**
 * Holds the text of a key, given back by toString.
 */
public class Key 	extends Object {
	private String text;
	
	public Key() {
		super();
	}
	
	public Key(String statIn) {
		super();
		text = statIn;
	}

	public String toString() {
		return text;
	}
}
