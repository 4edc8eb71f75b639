/*
 * Holds one greeting file's name, its parsed name tokens and its display title.
 */
package com.briritix.telman.answering_machine.select_greeting;

public class GreetingItem{
	
	String fileName;
	String prefix;
	String kind;
	String voice;
	String  speaker;
	String title;
	/**
	 * Set to "welcome" or "goodbye" by the fragment that built the item.
	 */
	String type;
	
}
