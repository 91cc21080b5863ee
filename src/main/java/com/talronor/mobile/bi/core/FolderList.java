/*
 * An ArrayList of Folder that sorts itself in place by folder name. String.compareTo decides the
 * order, so it is case-sensitive and uppercase names come before lowercase ones.
 */
package com.talronor.mobile.bi.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

public class FolderList extends ArrayList<Folder> {

	private static final long serialVersionUID = 3889634920335389694L;

	public FolderList() {
		super();
	}

	public FolderList(Collection<Folder> collection) {
		super(collection);
	}

	public FolderList(int capacity) {
		super(capacity);
	}

	public void sort() {
		Collections.sort(this, new FolderComparator());
	}

	/**
	 * A non-static inner class, so each comparator keeps a reference to the list that created it.
	 */
	public class FolderComparator implements Comparator<Folder> {

		public int compare(Folder folder1, Folder folder2) {
			// A folder whose getName() returns null makes this throw a NullPointerException.
			return folder1.getName().compareTo(folder2.getName());
		}

	}

}
