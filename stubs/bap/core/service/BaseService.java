/* Stand-in for the platform's service base class: only what this plug-in calls. */
package bap.core.service;

import bap.core.dao.BaseDao;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class BaseService {
    @Autowired
    protected BaseDao baseDao;
}
