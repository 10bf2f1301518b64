/*
 * Maps the ReportModes table, where saving a row whose id is already stored replaces that row;
 * GetAllReportMode returns every row, unfiltered and in no set order.
 */
package almetor.ir.bvasete.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@Table(name = "ReportModes", id = "_id")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportModes extends Model {

    @Column(index = true, name = "id", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    public long id;
    @Column(name = "Name")
    public String Name;


    public static List<ReportModes> GetAllReportMode(){
        return new Select().from(ReportModes.class).execute();
    }
}
