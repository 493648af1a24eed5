package com.daldetor.srvcls.model;

/**
 * A text line of an Etikett.
 */
public class EtikettZeile {
}
