/*
 * Stand-in for the platform's Hibernate DAO: only what this plug-in calls. Every method joins the
 * caller's transaction, or runs in its own when called outside one. HQL parameters are ordinal:
 * ?1, ?2, ...
 */
package bap.core.dao;

import java.util.List;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public class BaseDao {
    @Autowired
    private SessionFactory sessionFactory;

    private Query<?> query(String hql, Object... params) {
        Query<?> query = sessionFactory.getCurrentSession().createQuery(hql);
        for (int i = 0; i < params.length; i++) {
            query.setParameter(i + 1, params[i]);
        }
        return query;
    }

    public int getCountByHql(String hql, Object... params) {
        return ((Number) query(hql, params).uniqueResult()).intValue();
    }

    /** page counts from 1. */
    public List pageByHql(String hql, int page, int pageSize, Object... params) {
        return query(hql, params).setFirstResult((page - 1) * pageSize).setMaxResults(pageSize).list();
    }

    public void delete(Class<?> entityClass) {
        query("delete from " + entityClass.getName()).executeUpdate();
    }

    public void save(Object entity) {
        sessionFactory.getCurrentSession().save(entity);
    }

    /** Each row as a map keyed by the aliases of the select clause. */
    @SuppressWarnings({"unchecked", "deprecation"})
    public List<Map<String, Object>> findByHql2Map(String hql, Object[] params) {
        return (List<Map<String, Object>>) query(hql, params)
                .setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP).list();
    }
}
