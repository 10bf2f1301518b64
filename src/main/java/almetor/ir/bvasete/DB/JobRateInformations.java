/*
 * Records ratings in ActiveAndroid rows keyed by a unique id, each tied to a Mobile string and a
 * RateModeId, and counts how many exist for a given number and mode.
 */
package almetor.ir.bvasete.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@Table(name = "JobRateInformations", id = "_id")
@JsonIgnoreProperties(ignoreUnknown = true)
public class JobRateInformations extends Model {


    @Column(name = "id",unique = true,onUniqueConflict = Column.ConflictAction.REPLACE,index = true)
    public long id;

    @Column(name = "Mobile")
    public String Mobile;


    /**
     * -1 here and 0 for Rate are the values an unsaved object carries until real data is set.
     */
    @Column(name = "RateModeId")
    public long RateModeId = -1;

    @Column(name = "Rate")
    public int Rate = 0;

    public static   int GetJobRatCount(String Tel,long RateModeId)
    {
        // Mobile is matched as a substring, so Tel "123" matches "0912345"; the count is the size
        // of the fetched list.
        return new Select().from(JobRateInformations.class).where("Mobile Like ?", "%" + Tel + "%").where("RateModeId = ?",RateModeId).execute().size();
    }


}
