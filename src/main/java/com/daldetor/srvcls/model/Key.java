package com.daldetor.srvcls.model;

/**
 * Holds no fields or state of its own.
 */
public class Key 	extends Object {
	
	public Key() {
		super();
	}
	
	public Key(String statIn) {
		super();
	}
}
