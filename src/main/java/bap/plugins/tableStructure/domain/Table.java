/*
 * Maps one database table to a row of sys_table, holding its name and a descriptive name. It
 * renders itself as a two-key JSON object through the JSONString interface, so org.json can embed
 * it directly.
 */
package bap.plugins.tableStructure.domain;

import bap.core.annotation.Description;
import bap.core.domain.IdEntity;
import bap.core.logger.LoggerBox;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.json.JSONObject;
import org.json.JSONString;

@Entity
@javax.persistence.Table(name = "sys_table")
@Description("数据库表")
public class Table extends IdEntity implements JSONString {
	@Description("表名")
	@Column(name = "tablename", length = 2500)
	private String tableName;
	@Description("中文名")
	@Column(name = "chinesename", length = 2500)
	private String chineseName;
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getChineseName() {
		return chineseName;
	}
	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}
	/**
	 * Builds the object from the two fields. If building fails, the error is logged and whatever
	 * was added so far is returned.
	 */
	public String toJSONString(){
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("tableName", this.tableName);
			jsonObject.put("chineseName", this.chineseName);
		} catch (Exception e) {
			LoggerBox.EXCEPTION_LOGGER.record("表名称转JSON发生异常。",e);
		}
		return jsonObject.toString();
	}
}
