// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no registry here serves:
// IProperty, the type of an adapter's column list.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
}
