/*
 * Maps the test/demo request to a call that passes the template name "demo" to processWeb on the
 * shared FTLParser instance.
 */
package bap.plugins.tableStructure.controller;

import bap.plugins.tableStructure.templates.FTLParser;

import java.io.PrintWriter;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(value = "test")
public class DemoController {
    private FTLParser ftlParser = FTLParser.INSTANCE;

    @RequestMapping("demo")
    public void list_show(PrintWriter writer){
        ftlParser.processWeb("demo");
    }
}
