/*
 * Stores favorite orders as ActiveAndroid rows that hold nothing but an id. Because the id is
 * unique with REPLACE, saving the same id twice leaves a single row.
 */
package almetor.ir.bvasete.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "FavoritOrder", id = "_id")
public class FavoritOrder extends Model {


    @Column(name = "id",unique = true,onUniqueConflict = Column.ConflictAction.REPLACE,index = true)
    public long id;


    public static List<FavoritOrder> GetAllFavorit()
    {
        // Returns every row with no filter or ordering.
        return new Select().from(FavoritOrder.class).execute();
    }

}
