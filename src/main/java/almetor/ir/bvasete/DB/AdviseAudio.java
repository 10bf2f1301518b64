/*
 * Maps the AdviseAudio table through ActiveAndroid, where each row has an id column that is unique
 * and replaces any conflicting row on insert, plus an Audio string that defaults to empty.
 */
package almetor.ir.bvasete.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

@Table(name = "AdviseAudio", id = "_id")
public class AdviseAudio extends Model {

    //Entity Fields ::

    @Column(name = "id", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE, index = true)
    public long id;

    @Column(name = "Audio")
    public String Audio = "";

    /**
     * Runs the select without a where clause or ordering, so it returns whichever row comes first,
     * or null when the table has no rows.
     */
    public static AdviseAudio getAudio() {
        return new Select()
                .from(AdviseAudio.class)
                .executeSingle();
    }
}
