/*
 * Serializable holder for one keyword row filled by DBService.queryConditionName; save and
 * recently stay strings.
 */
package com.obnero.filefinder.db;

import java.io.Serializable;

public class FileCondition implements Serializable {

	private static final long serialVersionUID = -608676661597498652L;

	public String conditionName;
	public String conditionSave;
	public String conditionRecently;
	public long conditionTime;
	public int conditionType;
}
