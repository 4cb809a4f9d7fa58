/*
 * All Catalog instances share one static volatile array, so setSupportedList on any instance
 * replaces what getNames returns everywhere; the array starts empty.
 */
package com.nokia.em.bts.rp.master.filetransfer;

import java.util.List;

/**
 * Names of the files that the BTS supports for transfer.
 */
public class Catalog {

	private static volatile String[] names = new String[0];

	public void setSupportedList(List<String> supportedList) {
		names = supportedList.toArray(new String[supportedList.size()]);
	}

	/** @return the names last set */
	public static String[] getNames() {
		return names;
	}
}
