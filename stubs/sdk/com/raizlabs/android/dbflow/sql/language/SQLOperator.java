// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves:
// SQLOperator, a condition that writes itself into a WHERE clause; values go into args as bound
// parameters.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
