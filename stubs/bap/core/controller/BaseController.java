/* Stand-in for the platform's controller base class: only what this plug-in calls. */
package bap.core.controller;

import bap.core.dao.BaseDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;

public abstract class BaseController {
    @Autowired
    protected BaseDao baseDao;

    /** Binds request parameters to public fields, such as those of Page. */
    @InitBinder
    public void initBinder(WebDataBinder binder) {
        binder.initDirectFieldAccess();
    }
}
