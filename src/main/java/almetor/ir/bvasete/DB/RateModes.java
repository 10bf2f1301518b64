/*
 * Maps the RateModes table, where saving a row whose id is already stored replaces that row, and
 * reads it back either whole or by id. Neither query filters or sorts, and getById returns null
 * when no row has the id.
 */
package almetor.ir.bvasete.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@Table(name = "RateModes", id = "_id")
@JsonIgnoreProperties(ignoreUnknown = true)
public class RateModes extends Model  {
    @Column(index = true, name = "id", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    public long id;
    @Column(name = "Name")
    public String Name;
    @Column(name = "Action")
    public int Action;


    public static List<RateModes> getall(){
        return new Select().from(RateModes.class).execute();
    }

    public static RateModes getById(long id){
        return new Select().from(RateModes.class).where("id = ? ",id).executeSingle();
    }

}
