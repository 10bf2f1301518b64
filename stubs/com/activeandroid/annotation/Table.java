// Stand-in for ActiveAndroid's @Table (com.activeandroid is not served by any registry), written
// from the project's calls: it names the table of a Model class and the column of its row key.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name();

    /** The row key: an integer primary key that SQLite numbers. */
    String id() default "Id";
}
