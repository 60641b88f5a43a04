/* Stand-in for the platform's where-clause holder: only what this plug-in calls. */
package bap.core.ct;

public class WhereStatementWrapper {
    private final String statement;
    private final Object[] params;

    public WhereStatementWrapper(String statement, Object[] params) {
        this.statement = statement;
        this.params = params;
    }

    /** "" or " where ...". */
    public String getStatement() {
        return statement;
    }

    public Object[] getParams() {
        return params;
    }
}
