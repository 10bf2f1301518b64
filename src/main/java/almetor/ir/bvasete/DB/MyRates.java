/*
 * Keeps a Count per rate mode id. getRateCountById looks up the row whose unique id column matches
 * and returns null when there is none.
 */
package almetor.ir.bvasete.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

@Table(name = "MyRates", id = "_id")
public class MyRates extends Model {

    @Column(name = "id", index = true, unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    public long id;
    @Column(name = "Count") public int Count;

    public static MyRates getRateCountById(long rateModeId){
        return new Select().from(MyRates.class).where("id = ?",rateModeId).executeSingle();
    }
}
