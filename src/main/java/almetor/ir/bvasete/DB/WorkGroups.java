/*
 * Maps the WorkGroups table and lists active groups with the highest SortLevel first, optionally
 * only those with a given IsKala value, or fetches one group by id.
 */
package almetor.ir.bvasete.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@Table(name = "WorkGroups", id = "_id")
@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkGroups  extends Model {
    @Column(index = true, name = "id", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    public long id;

    @Column(name = "Name")
    public String Name;

    @Column(name = "IsActive")
    public Boolean IsActive;

    @Column(name = "IsKala")
    public Boolean IsKala;

    @Column(name = "Icon")
    public String Icon;

    @Column(name = "SortLevel")
    public long SortLevel;

    public static List<WorkGroups> GetGroups(){
        return new Select().from(WorkGroups.class).where("IsActive = ?",true).orderBy("SortLevel DESC").execute();
    }

    /**
     * Rows whose IsKala is null match neither true nor false, so they never appear in this list.
     */
    public static List<WorkGroups> GetGroups(boolean isKala){
        return new Select().from(WorkGroups.class).where("IsActive = ?",true).where("IsKala = ?",isKala).orderBy("SortLevel DESC").execute();
    }

    /**
     * Has no IsActive filter, so inactive groups are returned too; returns null if the id is
     * missing.
     */
    public  static WorkGroups GetWorkGroupsById(long id){
        return new Select().from(WorkGroups.class).where("id = ?",id).executeSingle();
    }
}
