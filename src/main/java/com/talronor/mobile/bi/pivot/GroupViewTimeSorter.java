/*
 * Reorders a flat, depth-first list of row or column groups so that siblings are sorted by time
 * while the tree order is kept. Groups are bucketed by parent path, and each bucket is sorted with
 * the sort order of the field at its level. The list is then rebuilt by walking down from the root
 * path. A trailing others entry and a trailing grand total are set aside first and appended back
 * at the end.
 */
package com.talronor.mobile.bi.pivot;

import com.talronor.mobile.bi.pivot.core.sort.TimeSorter;
import com.talronor.mobile.bi.pivot.core.storage.GroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Klasa sortująca zawartość wierszy na ekranie
 * 
 * 
 */
public class GroupViewTimeSorter {

	/**
	 * Defaults to sorting with row fields.
	 */
	public static void sort(List<GroupInfo> groupInfoList, PivotGridViewInfoData data) {
		GroupViewTimeSorter.sort(groupInfoList, data, true);
	}

	public static void sort(List<GroupInfo> groupInfoList, PivotGridViewInfoData data, boolean isRow) {
		if (groupInfoList.size() > 0) {
			Map<String, List<GroupInfo>> map = new HashMap<String, List<GroupInfo>>();
			GroupInfo total = null;
			// The grand total is taken off first, so an others entry is found either last or just
			// before the total; both are re-added in that order.
			if (groupInfoList.size() > 0 && groupInfoList.get(groupInfoList.size() - 1).isTotal()) {
				total = groupInfoList.remove(groupInfoList.size() - 1);
			}
			GroupInfo othersValue = null;
			if (groupInfoList.size() > 0 && groupInfoList.get(groupInfoList.size() - 1).isOthersValue()) {
				othersValue = groupInfoList.remove(groupInfoList.size() - 1);
			}

			for (int i = 0; i < groupInfoList.size(); i++) {
				GroupInfo tmp = groupInfoList.get(i);
				List<GroupInfo> list = map.get(tmp.getParentPath());
				if (list == null) {
					list = new ArrayList<GroupInfo>();
					map.put(tmp.getParentPath(), list);
				}
				list.add(tmp);
			}
			PivotGridField rowField;
			for (Map.Entry<String, List<GroupInfo>> item : map.entrySet()) {
				List<GroupInfo> tmpList = map.get(item.getKey());
				if (tmpList.size() > 0) {
					if (isRow) {
						rowField = data.getRowField(tmpList.get(0).getLevel());
					} else {
						rowField = data.getColumnField(tmpList.get(0).getLevel());
					}
					// Buckets whose field is null or reports isSortedByAny keep their incoming
					// order.
					if (rowField != null && !rowField.isSortedByAny()) {
						TimeSorter.sort(tmpList, rowField.getSortOrder());
					}
				}
			}
			groupInfoList.clear();
			// The rebuild starts from the empty path, so any group whose parent path cannot be
			// reached from the root is left out of the list.
			addToList(groupInfoList, map, "");
			if (othersValue != null) {
				groupInfoList.add(othersValue);
			}
			if (total != null) {
				groupInfoList.add(total);
			}
		}
	}

	/**
	 * Depth-first walk: each group is followed at once by its own children, which are looked up by
	 * using its path as the key.
	 */
	private static void addToList(List<GroupInfo> groupInfoList, Map<String, List<GroupInfo>> map, String path) {
		List<GroupInfo> list = map.get(path);
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				GroupInfo tmp = list.get(i);
				groupInfoList.add(tmp);
				addToList(groupInfoList, map, tmp.getPath());
			}
		}
	}
}
