/*
 * Map key pairing a group with a sparkline column; two keys are equal only when both their group
 * and their column are equal.
 */
package com.talronor.mobile.bi.pivot.core.query.processor;

import com.talronor.mobile.bi.pivot.core.data.DataColumnInfo;
import com.talronor.mobile.bi.pivot.core.storage.GroupInfo;

public class SparklineValueMapKey
{
	GroupInfo group;
	DataColumnInfo sparkline;
	
	public SparklineValueMapKey(GroupInfo group, DataColumnInfo sparkline) {
		this.group = group;
		this.sparkline = sparkline;
	}
	
	@Override
	public int hashCode()
	{
		// Group hash 2 and column hash 3 give 2 + 3 * 31 = 95; a null field throws here.
		return this.group.hashCode() + this.sparkline.hashCode() * 31;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (obj == this) return true;
		if (obj == null || !(obj instanceof SparklineValueMapKey)) return false;
		
		SparklineValueMapKey cp = SparklineValueMapKey.class.cast(obj);
		if(!this.group.equals(cp.group) || !this.sparkline.equals(cp.sparkline))
		{
			return false;
		}
		
		return true;
	}
}
