/*
 * Integration tests for the table-structure plug-in: they change the schema straight through JDBC,
 * then check the web app's pages, its JSON list and its Word export over HTTP on localhost:8080.
 * The H2 file database is opened with AUTO_SERVER=TRUE, so the test process and the running app
 * can use it at the same time. The table list only picks up schema changes after
 * /tableStructure/list has been loaded, so tests that create or drop tables fetch that page before
 * they query /rest/tableStructure. The export answer is Word 2003 XML, and rows() reduces it to
 * one "|"-joined string of cell texts per table row.
 */
package bap.plugins.tableStructure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Runs the plug-in's jobs over HTTP against the war that Maven starts, on the same H2 database. */
class TableStructureIT {
    private static final String URL = "http://localhost:8080";
    /**
     * JUnit creates a new test instance for each test method by default, so each test gets its own
     * client.
     */
    private final HttpClient client = HttpClient.newHttpClient();

    private static void sql(String... statements) throws Exception {
        // The path is relative to the working directory. JDBC connections auto-commit by default,
        // so the app sees each statement as soon as it has run.
        try (Connection conn = DriverManager.getConnection("jdbc:h2:./target/db/tableStructure;AUTO_SERVER=TRUE", "sa", "");
             Statement st = conn.createStatement()) {
            for (String statement : statements) {
                st.execute(statement);
            }
        }
    }

    private HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
        // The body is decoded as UTF-8 so that the Chinese names and comments compare exactly.
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
    }

    private HttpResponse<String> get(String path) throws Exception {
        return send(HttpRequest.newBuilder(URI.create(URL + path)));
    }

    private static String encode(String value) {
        // URLEncoder does form encoding, so spaces become "+". Its output works both in query
        // strings and in the export's form body.
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    private JSONObject list(String query) throws Exception {
        HttpResponse<String> response = get("/rest/tableStructure?" + query);
        // The body is passed as the failure message, so a failing status shows the server's
        // answer.
        assertEquals(200, response.statusCode(), response.body());
        return new JSONObject(response.body());
    }

    private HttpResponse<String> export(String form) throws Exception {
        // No status is checked here, so each caller checks the answer itself.
        return send(HttpRequest.newBuilder(URI.create(URL + "/rest/tableStructure/export_word"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)));
    }

    /** The cell texts of every table row of a Word 2003 XML document. */
    private static List<String> rows(String document) throws Exception {
        // The default factory is not namespace-aware, so the tag names must match the literal
        // prefix "w".
        NodeList trs = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(document.getBytes(StandardCharsets.UTF_8))).getElementsByTagName("w:tr");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < trs.getLength(); i++) {
            // Every w:t inside the row is taken in document order. An empty w:t adds "", while a
            // cell that has no w:t adds nothing, which shifts the positions that come after it.
            NodeList cells = ((Element) trs.item(i)).getElementsByTagName("w:t");
            List<String> texts = new ArrayList<>();
            for (int j = 0; j < cells.getLength(); j++) {
                texts.add(cells.item(j).getTextContent());
            }
            rows.add(String.join("|", texts));
        }
        return rows;
    }

    @Test
    void listPageRebuildsTheListFromSchema() throws Exception {
        // The table comment is what the list reports as chineseName.
        sql("drop table if exists DSHJ.T_LIST", "create table DSHJ.T_LIST(ID int)", "comment on table DSHJ.T_LIST is '列表测试'");
        HttpResponse<String> page = get("/tableStructure/list");
        assertEquals(200, page.statusCode());
        assertTrue(page.body().contains("/rest/tableStructure"), page.body());
        String search = "searchCondition=" + encode("{\"tableName\":\"T_LIST\"}");
        JSONArray data = list(search).getJSONArray("data");
        assertEquals(1, data.length());
        assertEquals("列表测试", data.getJSONObject(0).getString("chineseName"));

        // If the page were not loaded again after the drop, the list would still hold T_LIST and
        // total would not be 0.
        sql("drop table DSHJ.T_LIST");
        get("/tableStructure/list");
        assertEquals(0, list(search).getInt("total"));
    }

    @Test
    void restListPagesNarrowsAndOrders() throws Exception {
        sql("drop table if exists DSHJ.T_PAGE_1", "drop table if exists DSHJ.T_PAGE_2", "drop table if exists DSHJ.T_PAGE_3",
                "create table DSHJ.T_PAGE_1(ID int)", "create table DSHJ.T_PAGE_2(ID int)", "create table DSHJ.T_PAGE_3(ID int)");
        get("/tableStructure/list");
        // Three tables sorted by descending name give T_PAGE_3 and T_PAGE_2 on page 1, which
        // leaves only T_PAGE_1 on page 2. The total still counts all 3.
        JSONObject page = list("page=2&pageSize=2&orderCondition=" + encode("tableName desc")
                + "&searchCondition=" + encode("{\"tableName\":\"T_PAGE_\"}"));
        assertEquals(3, page.getInt("total"));
        assertEquals(1, page.getJSONArray("data").length());
        assertEquals("T_PAGE_1", page.getJSONArray("data").getJSONObject(0).getString("tableName"));
    }

    @Test
    void malformedConditionGetsErrorAnswer() throws Exception {
        // "{tableName" is not valid JSON, so the server is expected to answer 500.
        HttpResponse<String> response = get("/rest/tableStructure?searchCondition=" + encode("{tableName"));
        assertEquals(500, response.statusCode());
        // list asserts 200, so this call shows that a failed request leaves the server still
        // working.
        list(""); // the app goes on
    }

    @Test
    void exportShowsColumnsKeysAndIndexes() throws Exception {
        // T_EMP is dropped first and created last because its DEPT_ID references T_DEPT.
        sql("drop table if exists DSHJ.T_EMP", "drop table if exists DSHJ.T_DEPT",
                "create table DSHJ.T_DEPT(ID int primary key, NAME varchar(40))",
                "create table DSHJ.T_EMP(ID int primary key, DEPT_ID int references DSHJ.T_DEPT(ID), CODE varchar(20), INFO json)",
                "comment on column DSHJ.T_EMP.CODE is '工号'", "create index IDX_T_EMP_CODE on DSHJ.T_EMP(CODE)");
        File webRoot = new File("target/tableStructure-1.0-SNAPSHOT");
        // The file names in the web root are recorded before the export, to check that the export
        // removes its temporary folder.
        List<String> webRootFiles = List.of(webRoot.list());
        // A ck_ids value can be "name=title". The second value has no title, so its heading comes
        // out as "T_DEPT " with a trailing space.
        HttpResponse<String> response = export("ck_ids=" + encode("T_EMP=员工") + "&ck_ids=T_DEPT");
        assertEquals(200, response.statusCode());
        assertTrue(response.body().contains("<w:t>T_EMP 员工</w:t>"), response.body());
        assertTrue(response.body().contains("<w:t>T_DEPT </w:t>"), response.body());
        List<String> rows = rows(response.body());
        // The cells are name, type, length, comment, primary key, foreign key, referenced table,
        // referenced column, then the index names, each followed by a comma.
        assertTrue(rows.stream().anyMatch(r -> r.startsWith("ID|INTEGER|32||主键||||")), rows::toString);
        assertTrue(rows.stream().anyMatch(r -> r.startsWith("DEPT_ID|INTEGER|32|||外键|T_DEPT|ID|")), rows::toString);
        assertTrue(rows.stream().anyMatch(r -> r.startsWith("CODE|VARCHAR|20|工号|||||IDX_T_EMP_CODE,")), rows::toString);
        // The json column is reported with the type name OTHER.
        assertTrue(rows.stream().anyMatch(r -> r.startsWith("INFO|OTHER|")), rows::toString);
        assertEquals(webRootFiles, List.of(webRoot.list()), "the temp folder is gone from the web root");
    }

    @Test
    void exportWithoutIdsTakesEveryListedTable() throws Exception {
        sql("drop table if exists DSHJ.T_ALL", "create table DSHJ.T_ALL(ID int)", "comment on table DSHJ.T_ALL is '全部'");
        get("/tableStructure/list");
        // With no ck_ids, every table in the list is exported, and that includes system tables
        // such as SYS_TABLE.
        String body = export("").body();
        assertTrue(body.contains("<w:t>T_ALL 全部</w:t>"), body);
        assertTrue(body.contains("<w:t>SYS_TABLE </w:t>"), body);
    }

    @Test
    void demoPageShowsTheTemplate() throws Exception {
        HttpResponse<String> response = get("/test/demo");
        assertEquals(200, response.statusCode());
        assertTrue(response.body().contains("<h1>模板示例</h1>"), response.body());
    }
}
