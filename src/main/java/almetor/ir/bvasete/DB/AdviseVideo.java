/*
 * Maps the AdviseVideo table through ActiveAndroid; the Video field is stored in a column named
 * Audio, so raw queries against this table must use that column name.
 */
package almetor.ir.bvasete.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

@Table(name = "AdviseVideo", id = "_id")
public class AdviseVideo extends Model {

    //Entity Fields ::

    @Column(name = "id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE, index = true)
    public long id;

    @Column(name = "Audio")
    public String Video = "";

    /**
     * Has no where clause or ordering, so it returns the first row the database yields, or null
     * when the table is empty.
     */
    public static AdviseVideo getVideo() {
        return new Select()
                .from(AdviseVideo.class)
                .executeSingle();
    }
}
