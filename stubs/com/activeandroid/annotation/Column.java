// Stand-in for ActiveAndroid's @Column (com.activeandroid is not served by any registry), written
// from the project's calls: it makes a field of a Model class a column of its table.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();

    boolean unique() default false;

    /** What SQLite does when a saved row repeats a unique value; REPLACE drops the older row. */
    ConflictAction onUniqueConflict() default ConflictAction.FAIL;

    /** The code sets it only on unique columns, which SQLite indexes already. */
    boolean index() default false;

    enum ConflictAction { FAIL, REPLACE }
}
