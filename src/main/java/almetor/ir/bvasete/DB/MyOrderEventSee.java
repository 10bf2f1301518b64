/*
 * A row here marks a response as seen: GetMyOrderResponceNewCount counts a MyOrderResponce as new
 * only when no row here shares its id.
 */
package almetor.ir.bvasete.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

@Table(name = "MyOrderEventSee", id = "_id")
public class MyOrderEventSee extends Model {

    @Column(name = "id",unique = true,onUniqueConflict = Column.ConflictAction.REPLACE,index = true)
    public long id;

    public static MyOrderEventSee getMyOrderExentSee(long id)
    {
        // Returns null when this id was never marked.
        return new Select().from(MyOrderEventSee.class).where("id = ?",id).executeSingle();
    }

}
