/*
 * Joins the data-source and storage contracts in one type and adds lookups of column groups,
 * either the top level or a named parent's children.
 */
package com.talronor.mobile.bi.pivot.core.data;

import com.talronor.mobile.bi.pivot.core.IDataSource;
import com.talronor.mobile.bi.pivot.core.storage.GroupInfo;
import com.talronor.mobile.bi.pivot.core.storage.IDataStorage;

import java.util.List;

public interface IDataSourceAndStorage extends IDataSource, IDataStorage {
	
	List<GroupInfo> getColumnChildrenList(String parentName);
	
	List<GroupInfo> getTopColumnList();
}
