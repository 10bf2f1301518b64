/*
 * Keeps view and click counters (total, website and telephone) for each id in the AdviseSeeCount
 * table. getTotal reads every row, while getById works as get-or-create, so a caller always gets a
 * persisted row it can increment and save back.
 */
package almetor.ir.bvasete.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "AdviseSeeCount", id = "_id")
public class AdviseSeeCount extends Model {

    //Entity Fields ::

    @Column(name = "id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE, index = true)
    public long id;

    @Column(name = "TotalSee")
    public int TotalSee = 0;

    @Column(name = "TotalClick")
    public int TotalClick = 0;

    @Column(name = "TotalClickOnWeb")
    public int TotalClickOnWeb = 0;

    @Column(name = "TotalClickOnTel")
    public int TotalClickOnTel = 0;

    // ######################################## Select #######################################

    public static List<AdviseSeeCount> getTotal() {
        return new Select()
                .from(AdviseSeeCount.class)
                .execute();
    }

    /**
     * Matches on the id column, not the _id primary key that Model manages.
     */
    public static AdviseSeeCount getById(long id) {

        AdviseSeeCount adviseSeeCount = new Select()
                .from(AdviseSeeCount.class)
                .where("id = ?", id)
                .executeSingle();

        // An unknown id is inserted at once with all four counters at zero, so a second call with
        // the same id finds that row instead of creating another one.
        if (adviseSeeCount == null) {
            AdviseSeeCount ss = new AdviseSeeCount();
            ss.id = id;
            ss.TotalSee = 0;
            ss.TotalClick = 0;
            ss.TotalClickOnTel = 0;
            ss.TotalClickOnWeb = 0;
            ss.save();

            return ss;
        }

        return adviseSeeCount;
    }
}
