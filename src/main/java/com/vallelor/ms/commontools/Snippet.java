/*
 * Declares an entry point whose main method does nothing when run.
 */
package com.vallelor.ms.commontools;

public class Snippet {
	
	public static void main(String[] args) {
		
	}
}
