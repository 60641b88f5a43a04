/*
 * Provides REST endpoints for table-structure data: a paged JSON read handed to the service, and a
 * Word export. The export builds a list of maps, each holding a table name and a display name,
 * from the posted ids or from a query on all Table records. It turns each map into template data
 * by reading column, primary key, foreign key and index metadata over one JDBC connection. It then
 * renders the .ftl template into a file in a temp folder under the web root, streams that file to
 * the response, and deletes the folder. toTableList, freemarkData and getPfk run in that order,
 * and getPfk supplies per-column lookup maps that freemarkData joins against each column row.
 */
package bap.plugins.tableStructure.controller;

import bap.core.config.util.web.ServletContextHolder;
import bap.core.controller.BaseController;
import bap.core.formbean.Page;
import bap.core.jdbc.JDBCConnector;
import bap.core.logger.LoggerBox;
import bap.plugins.tableStructure.service.TableStructureService;
import bap.plugins.tableStructure.templates.FTLParser;
import bap.plugins.tableStructure.util.MapCode;
import bap.util.DateUtil;
import bap.util.StringUtil;
import bap.util.file.FileUtil;
import bap.util.properties.PropertiesUtil;
import bap.util.rest.RESTUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * <p/>
 * 表结构一览 REST 接口
 */
@Controller
@RequestMapping(value = "rest/tableStructure")
public class TableStructureRESTController extends BaseController {

    /**
     * Shared parser instance that renders the export template into a file on disk.
     */
    private FTLParser ftlParser = FTLParser.INSTANCE;

    @Autowired
    private TableStructureService tableStructureService;

    /**
     * Takes a Page bound from the request and returns the service's JSON as RESTUtil's success
     * response. On any exception it logs the error and returns RESTUtil's error response instead
     * of throwing.
     */
    @GetMapping
    public ResponseEntity<String> get(Page page) {
        try {
            return RESTUtil.GET.ok(tableStructureService.get2JSON(page));
        } catch (Exception e) {
            LoggerBox.EXCEPTION_LOGGER.record("取得分页数据出错", e);
            return RESTUtil.GET.error(e);
        }
    }

    //导出Word
    @PostMapping(value = "export_word")
    public void export_word(HttpServletRequest request, HttpServletResponse response, @RequestParam(value = "ck_ids", required = false) String[] ck_ids){
        // Declared outside the try so the outer catch can delete a folder whose name was already
        // built.
        String tempDir = null;
        try{
            // 得到 Web 根目录，以供存放临时文件
            //解决路径中存在空格等编码字符的问题
            String rootPath = URLDecoder.decode(this.getClass().getResource("/").getPath(),"UTF-8");
            // Keeps everything before "WEB-INF/classes", e.g. "/app/WEB-INF/classes/" gives
            // "/app/". If the marker is absent, indexOf returns -1, substring throws, and the
            // outer catch logs and rethrows.
            rootPath = rootPath.substring(0,rootPath.indexOf("WEB-INF/classes"));
            // The file name is re-encoded from GBK bytes into an ISO-8859-1 string so the header
            // carries those raw bytes. The setHeader call further down replaces this value.
            response.addHeader("Content-Disposition","attachment; filename="
                    + new String("数据库结构一览表.doc" .getBytes("GBK"), "ISO-8859-1"));
            // The temp folder name is a timestamp to the second plus a random UUID, so each export
            // has its own folder under the web root.
            String dataName = DateUtil.format("yyyyMMddHHmmss") + "_" + UUID.randomUUID();
            //临时文件夹
            tempDir = rootPath + dataName;
            File file = new File(tempDir);
            // The timestamp-plus-UUID name makes a clash unlikely, so this normally creates a new
            // folder directly under rootPath.
            if (!file.exists()) {
                file.mkdir();
            }
            //数据转换
            List<Map<String, Object>> tableList = toTableList(ck_ids);
            List fmList = freemarkData(tableList);//获取表结构数据
            // The template reads the list of per-table maps under the key "data".
            Map mapFM = new HashMap();
            mapFM.put("data", fmList);
            // 生成文件
            if (!ftlParser.process("数据库结构一览表.ftl", mapFM, tempDir + "/数据库结构一览表.doc")) {
                throw new IllegalStateException("生成Word文件出错");
            }

            // 下载导出文件
            response.setCharacterEncoding("UTF-8");
            response.setContentType("APPLICATION/OCTET-STREAM"); //设置生成文件类型
            // Replaces the attachment header set earlier with an inline disposition whose name is
            // encoded from UTF-8 bytes.
            response.setHeader("Content-Disposition", "inline; filename="
                    + new String("数据库结构一览表.doc".getBytes("utf-8"), "iso-8859-1")); //设置下载时显示的文件名称
            InputStream fileInputStream = new FileInputStream(new File(tempDir + "/数据库结构一览表.doc"));
            try {
                // Copies in 8192-byte chunks, and read returns -1 at end of file. len limits each
                // write to the bytes actually read, so a 20000-byte file goes out as 8192, 8192
                // and 3616.
                byte[] bytes = new byte[8192];
                int len = -1;
                while ((len = fileInputStream.read(bytes, 0, bytes.length)) != -1) {
                    response.getOutputStream().write(bytes, 0, len);
                }
                response.getOutputStream().close();
            } catch (Exception e) {
                // Copy errors are logged and rethrown with the response left open, so the download
                // fails. The finally block still closes the file and deletes the temp folder.
                LoggerBox.EXCEPTION_LOGGER.record("文件输出到输出流时发生错误", e);
                throw e;
            } finally {
                // The check is always true here, because a failed FileInputStream constructor
                // throws before this try. Closing comes first so the file is released before its
                // folder is removed.
                if (fileInputStream != null) {
                    fileInputStream.close();
                    FileUtil.delFolder(tempDir);
                }
            }
        } catch (Exception e) {
            // Failures are logged, the temp folder is removed, and the rethrown error reaches the
            // client.
            LoggerBox.EXCEPTION_LOGGER.record("导出数据库表到Word发生错误", e);
            // tempDir is still null when the failure comes before the folder name is built, for
            // example from a bad root path.
            if (tempDir != null) {
                FileUtil.delFolder(tempDir);
            }
            throw new IllegalStateException("导出数据库表到Word发生错误", e);
        }
    }

    //数据拼接
    public List<Map<String, Object>> toTableList(String[] ck_ids){
        List<Map<String, Object>> tableList;
        if (ck_ids != null && ck_ids.length > 0) {
            tableList = new ArrayList();
            for (String table_name : ck_ids) {
                if (StringUtil.isNotBlank(table_name)) {
                    Map<String, Object> tnMap = new HashMap<String, Object>();
                    String tnArr[] = table_name.split("=");
                    if (tnArr.length > 1) {
                        tnMap.put("tablename", tnArr[0]);
                        tnMap.put("chinesename", tnArr[1]);
                    } else {
                        tnMap.put("tablename", tnArr[0]);
                        tnMap.put("chinesename", "");
                    }
                    tableList.add(tnMap);
                }
            }
        } else {
            // With no ids, every Table entity is read by HQL, aliased to the same two keys as
            // above, and sorted by table name.
            tableList = this.baseDao.findByHql2Map("select tableName as tablename,chineseName as chinesename from Table order by tableName ", new Object[0]);
        }
        return tableList;
    }

    /**
     * 取得多数据库表的数据
     * @param list
     * @return
     */
    public List freemarkData(List<Map<String, Object>> list){
        List<Map> fmList = new ArrayList<Map>();
        // A null list yields an empty result. Any exception stops the loop and is rethrown.
        if (list != null) {
            try {
                //取得动态连接
                Connection connection = JDBCConnector.getContextConn();
                DatabaseMetaData metaData = connection.getMetaData();
                ServletContextHolder.getServletContext();
                //取得配置的默认 schema
                String schema = PropertiesUtil.getValue("contextVariables.properties", "hibernate.default_schema");
                // A blank schema setting becomes null, which JDBC treats as not narrowing the
                // search by schema.
                if (StringUtil.isBlank(schema)) {
                    schema = null;
                }
                for (Map<String, Object> map : list) {
                    Map<String, List> tableColumMap = new HashMap<String, List>();//表格数据Map
                    List<Map<String, String>> tableMapList = new ArrayList<Map<String, String>>();//表头数据List
                    //表头数据Map
                    Map<String, String> tableMap = new HashMap<String, String>();
                    tableMap.put("tablename", map.get("tablename").toString());
                    // A null display name becomes an empty string, so the template always receives
                    // a string.
                    tableMap.put("chinesename", map.get("chinesename") != null ? map.get("chinesename").toString() : "");
                    tableMapList.add(tableMap);
                    //取得主键外键索引
                    Map<String, Map<String, Map<String, String>>> pfkMap = getPfk(schema, map.get("tablename").toString(), metaData);
                    Map<String, Map<String, String>> pkMap = pfkMap.get("pkListMap");
                    Map<String, Map<String, String>> fkMap = pfkMap.get("fkListMap");
                    Map<String, Map<String, String>> indexMap = pfkMap.get("indexListMap");
                    //取得单个表结构
                    List<Map<String, String>> columMapList = new ArrayList<Map<String, String>>();
                    // The table name is passed as a JDBC pattern, so its "_" and "%" are escaped.
                    String escape = metaData.getSearchStringEscape();
                    // A null column pattern returns every column of the matched table. If the
                    // driver's escape is a backslash, "my_tab" becomes "my\_tab", so the
                    // underscore matches only itself rather than any single character.
                    ResultSet rsColums = metaData.getColumns(null, schema, map.get("tablename").toString()
                            .replace(escape, escape + escape).replace("_", escape + "_").replace("%", escape + "%"), null);
                    while (rsColums.next()) {
                        Map<String, String> columMap = new HashMap<String, String>();//表格数据
                        columMap.put("columName", rsColums.getString("COLUMN_NAME"));//列名
                        columMap.put("remarks", rsColums.getString("REMARKS"));//说明
                        columMap.put("columSize", rsColums.getString("COLUMN_SIZE"));//长度
                        // DATA_TYPE is a java.sql.Types code read as a string and passed to
                        // MapCode.getSQLType for the displayed type.
                        columMap.put("columType", MapCode.getSQLType(rsColums.getString("DATA_TYPE")));//类型
                        // Only presence in the primary key map matters; its values are not read.
                        if (pkMap.get(rsColums.getString("COLUMN_NAME")) != null) {
                            columMap.put("pkName", "主键");//主键
                        } else {
                            columMap.put("pkName", "");//主键
                        }
                        Map<String, String> fkInfo = fkMap.get(rsColums.getString("COLUMN_NAME"));
                        if (fkInfo != null) {
                            columMap.put("fkName", "外键");//外键
                            columMap.put("fkTableName", fkInfo.get("fkTableName"));//告知外键表名
                            columMap.put("fkColumName", fkInfo.get("fkColumName"));//告知外键列名
                        } else {
                            columMap.put("fkName", "");//外键
                            columMap.put("fkTableName", "");//告知外键表名
                            columMap.put("fkColumName", "");//告知外键列名
                        }

                        Map<String, String> indexInfo = indexMap.get(rsColums.getString("COLUMN_NAME"));
                        // With an index, the text is "name,type,qualifier,position", for example
                        // "IDX_A,3,null,1", and null parts print as "null". Without an index it
                        // stays empty.
                        String columPosition = "";
                        if (indexInfo != null) {
                            String index_qualifier = indexInfo.get("index_qualifier");
                            String index_name = indexInfo.get("index_name");
                            String index_type = indexInfo.get("index_type");
                            String index_position = indexInfo.get("index_position");
                            columPosition = index_name + "," + index_type + "," + index_qualifier + "," + index_position;

                            columMap.put("columPosition", columPosition);
                        } else {
                            columMap.put("columPosition", columPosition);//索引
                        }

                        columMapList.add(columMap);

                    }
                    // Closed once per table, so each iteration releases its column cursor.
                    rsColums.close();
                    tableColumMap.put("tableList", tableMapList);
                    tableColumMap.put("columList", columMapList);
                    fmList.add(tableColumMap);
                }
            } catch (Exception e) {
                LoggerBox.EXCEPTION_LOGGER.record("生成freemarker模板数据时出错", e);
                throw new IllegalStateException("生成freemarker模板数据时出错", e);
            }
        }
        return fmList;
    }

    /**
     * 查询数据库主键、外键和索引
     * @param schemaFlag
     * @param tableName
     * @param metaData
     * @return
     * @throws Exception
     */
    public Map<String, Map<String, Map<String, String>>> getPfk(String schemaFlag, String tableName, DatabaseMetaData metaData)throws Exception{
        Map<String, Map<String, Map<String, String>>> pfkMap = new HashMap<String, Map<String, Map<String, String>>>();
        Map<String, Map<String, String>> fklistMap = new HashMap<String, Map<String, String>>();
        Map<String, Map<String, String>> pklistMap = new HashMap<String, Map<String, String>>();
        Map<String, Map<String, String>> indexlistMap = new HashMap<String, Map<String, String>>();
        // Imported keys are this table's foreign keys. Each row names the local column and the
        // referenced table and column.
        ResultSet keys = metaData.getImportedKeys(null, schemaFlag, tableName);
        while (keys.next()) {
            Map<String, String> fkMap = new HashMap<String, String>();//表格数据
            fkMap.put("columName", keys.getString("FKCOLUMN_NAME"));//列名
            fkMap.put("fkTableName", keys.getString("PKTABLE_NAME"));//外键表名
            fkMap.put("fkColumName", keys.getString("PKCOLUMN_NAME"));//外键列名
            // Keying by column keeps only the last row for a column that belongs to more than one
            // foreign key.
            fklistMap.put(keys.getString("FKCOLUMN_NAME"), fkMap);
        }
        keys.close();
        ResultSet pKeys = metaData.getPrimaryKeys(null, schemaFlag, tableName);
        while (pKeys.next()) {
            Map<String, String> pkMap = new HashMap<String, String>();//表格数据
            // The inner map stores the column name under itself; callers only test whether the key
            // is present.
            pkMap.put(pKeys.getString("COLUMN_NAME"), pKeys.getString("COLUMN_NAME"));//表格数据
            pklistMap.put(pKeys.getString("COLUMN_NAME"), pkMap);
        }
        pKeys.close();

        // unique=false asks for all indexes, not only unique ones. approximate=true lets the
        // driver return approximate statistics.
        ResultSet iKeys = metaData.getIndexInfo(null, schemaFlag, tableName, false,
                true);
        while (iKeys.next()) {
            Map<String, String> indexMap = new HashMap<String, String>();//表格数据
            indexMap.put("columName", iKeys.getString("COLUMN_NAME"));//列名
            indexMap.put("index_noUnique", iKeys.getString("NON_UNIQUE"));//是否非唯一
            indexMap.put("index_qualifier", iKeys.getString("INDEX_QUALIFIER"));//索引目录
            indexMap.put("index_name", iKeys.getString("INDEX_NAME"));// 索引名称
            indexMap.put("index_type", iKeys.getString("TYPE"));//索引类型
            indexMap.put("index_position", iKeys.getString("ORDINAL_POSITION"));//索引中的列位置
            // Later rows overwrite earlier ones, so a column that sits in several indexes keeps
            // only the last one the driver lists. Statistic rows can carry a null COLUMN_NAME and
            // are stored under the null key.
            indexlistMap.put(iKeys.getString("COLUMN_NAME"), indexMap);
        }
        iKeys.close();
        pfkMap.put("pkListMap", pklistMap);
        pfkMap.put("fkListMap", fklistMap);
        pfkMap.put("indexListMap", indexlistMap);
        return pfkMap;
    }
}
