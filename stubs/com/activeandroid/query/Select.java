// Stand-in for ActiveAndroid's Select (com.activeandroid is not served by any registry), written
// from the project's calls: starts a query that loads rows of a model's table.
package com.activeandroid.query;

import com.activeandroid.Model;

public class Select {

    public From from(Class<? extends Model> type) {
        return new From(type, false);
    }
}
