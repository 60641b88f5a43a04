/*
 * Serves the table-structure list page. Its GET handler puts the request-mapping prefix into the
 * model as "rm", calls updateTable on the service, and then returns the view name found under the
 * tableStructure/ folder.
 */
package bap.plugins.tableStructure.controller;

import bap.core.controller.BaseController;
import bap.plugins.tableStructure.service.TableStructureService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * <p/>
 * 表结构一览
 * */
@Controller
@RequestMapping(value = "tableStructure")
public class TableStructureController extends BaseController {

    @Autowired
    private TableStructureService tableStructureService;

    /**
     * Folder prefix joined to the view name, so list returns "tableStructure/list".
     */
    String jspPath = "tableStructure/";

    /*
	 * requestMapping
	 */
    private String requestMapping = "tableStructure";

    @GetMapping(value = "list")
    public String list(Map<String, Object> map){
        map.put("rm", requestMapping);
        // The service update runs on every list request, before the view name is returned.
        tableStructureService.updateTable();
        return jspPath + "list";
    }
}
