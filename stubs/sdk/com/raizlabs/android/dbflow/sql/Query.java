// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves:
// Query, anything that renders as SQL text.
package com.raizlabs.android.dbflow.sql;

public interface Query {

    String getQuery();
}
