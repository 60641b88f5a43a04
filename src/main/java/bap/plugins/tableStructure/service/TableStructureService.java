/*
 * Serves a paged, filtered listing of stored Table rows and rebuilds those rows from the live JDBC
 * metadata of the DSHJ schema. get turns the page's search condition into an HQL where clause with
 * bound parameters, counts the matches and loads one page. updateTable clears the stored rows and
 * calls saveTableToDb to repopulate them, all in one transaction.
 */
package bap.plugins.tableStructure.service;

import bap.core.config.util.web.ServletContextHolder;
import bap.core.ct.CTProcesser;
import bap.core.ct.WhereStatementWrapper;
import bap.core.formbean.Page;
import bap.core.jdbc.JDBCConnector;
import bap.core.logger.LoggerBox;
import bap.core.service.BaseService;
import bap.plugins.tableStructure.domain.Table;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TableStructureService extends BaseService {
	private String initialWhereStr = "";
	/**
	 * Fallback ordering merged into the page's order condition, so paging stays stable when the
	 * user picked no order.
	 */
	private String initialOrderStr = " tableName asc";

	@Transactional
	public Page get(Page page) {
		WhereStatementWrapper statementWrapper = CTProcesser
				.parseWhere2Wrapper(page.searchCondition, initialWhereStr);
		page.searchCondition = statementWrapper.getStatement();
		Object[] params = statementWrapper.getParams();

		// 只有在查询数据库中的总数》0的时候，才刷新分页数据。
		page.total = baseDao.getCountByHql("select count(*) from Table"
				+ page.searchCondition, params);
		// With a zero count, data and orderCondition are left as passed in, and no page query
		// runs.
		if (page.total > 0) {
			// 对排序条件进行重构，增加默认序，防止页面没有选择排序条件的时候，分页错乱。
			page.orderCondition = CTProcesser.rewriteOrderStr(page.orderCondition, initialOrderStr);
			page.data = baseDao.pageByHql("from Table" + page.searchCondition
					+ page.orderCondition, page.page, page.pageSize, params);
		}
		return page;
	}

	@Transactional
	public String get2JSON(Page page) {
		return get(page).toJSONString();
	}

	@Transactional // 获取最新数据库表。
	public void updateTable() {
		int size = 0;
		try {
			// Both branches refill the table; the count only decides whether existing rows are
			// deleted first.
			size = baseDao.getCountByHql("select count(*) from Table");
			// 如果库中表信息已经存储，则删除重新记录最新数据库表到数据库。
			if (size > 0) {
				baseDao.delete(Table.class);
				saveTableToDb();
			} else {
				saveTableToDb();
			}
		} catch (SQLException e) {
			// The SQL error is logged and rethrown, so the deletion is rolled back and the caller sees it.
			LoggerBox.EXCEPTION_LOGGER.record("获取表数据出错", e);
			throw new IllegalStateException("获取表数据出错", e);
		}
	}

	/**
	 * 保存数据库表结构信息到数据库
	 * 
	 * @throws SQLException
	 */
	@Transactional
	public void saveTableToDb() throws SQLException {

		Connection conn = JDBCConnector.getContextConn();
		DatabaseMetaData dbmd = conn.getMetaData();

		ServletContextHolder.getServletContext();
		// 取固定模式下的所有表
		try (ResultSet rsTables = dbmd.getTables(null, "DSHJ", null, new String[]{"TABLE"})) {
			while (rsTables.next()) {
				String tableName = rsTables.getString("TABLE_NAME");
				String remarks = rsTables.getString("REMARKS");
				// Tables without a remark are stored with an empty descriptive name rather than
				// null.
				if (remarks == null) {
					remarks = "";
				}
				Table table = new Table();
				table.setTableName(tableName);
				table.setChineseName(remarks);
				baseDao.save(table);
			}
		}
	}
}
