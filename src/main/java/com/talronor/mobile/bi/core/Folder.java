/*
 * Wraps one path string that each constructor builds through Path: the root path, a corrected
 * single path, or joined segments. equals and hashCode compare that string, so two Folders built
 * from the same path are equal. Parent lookups return null at the root. getFolderPath returns a
 * list with one Folder for each segment of the path. Root is a shared instance that the
 * no-argument constructor builds.
 */
package com.talronor.mobile.bi.core;

import com.talronor.mobile.bi.service.report.Path;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Folder implements Serializable{

	private static final long serialVersionUID = 288895167217652806L;

	public static final Folder Root = new Folder();

	private String path;

	public Folder() {
		path = Path.getRootPath();
	}

	public Folder(String path) {
		this.path = Path.getCorrectPath(path);
	}

	public Folder(String[] path) {
		this.path = Path.combine(path);
	}

	public boolean equals(Object obj) {
		return obj instanceof Folder && path.equals(((Folder) obj).path);
	}

	public List<Folder> getFolderPath() {
		final List<Folder> folderList = new ArrayList<Folder>();
		String[] path = Path.split(this.path);
		for (int i = 0; i < path.length; ++i) {
			// The count i + 1 runs from 1 to the number of segments, so the last entry is built
			// from all segments.
			folderList.add(new Folder(Path.combine(path, i + 1)));
		}
		return folderList;
	}

	public String getName() {
		return Path.getDirectoryName(path);
	}

	public Folder getParentFolder() {
		// The root has no parent, so this returns null there.
		return isRoot() ? null : new Folder(Path.getParentPath(path));
	}

	public String getParentPath() {
		return isRoot() ? null : Path.getParentPath(path);
	}

	public String getPath() {
		return path;
	}

	@Override
	public int hashCode() {
		return path.hashCode();
	}

	public boolean isParent(Folder parent) {
		// At the root, getParentFolder() is null, and equals(null) is false because null is not an
		// instance of Folder.
		return (parent == null) ? false : parent.equals(getParentFolder());
	}

	public boolean isParent(String parentPath) {
		// Compares strings, so parentPath must match the stored parent path's exact form.
		return (parentPath == null) ? false : parentPath.equals(getParentPath());
	}

	public boolean isRoot() {
		return Path.isRootPath(path);
	}

	public String toString() {
		return path;
	}
}
