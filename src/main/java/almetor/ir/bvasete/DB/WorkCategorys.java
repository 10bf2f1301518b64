/*
 * Maps the WorkCategorys table and looks categories up by their Group_Id parent, by id, or by the
 * GroupCategory text. The name list and both name-id converters use GroupCategory rather than
 * Name, so an entry taken from GetAllActiveCategorysName maps back to its id through
 * GetWorkCategorysIdByName.
 */
package almetor.ir.bvasete.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@Table(name = "WorkCategorys", id = "_id")
@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkCategorys extends Model {

    @Column(index = true, name = "id", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    public long id;

    @Column(name = "Name")
    public String Name;

    @Column(name = "PinImage")
    public String PinImage;

    @Column(name = "Group_Id")
    public long Group_Id;

    @Column(name = "IsKarMikham")
    public Boolean IsKarMikham;

    @Column(name = "IsActive")
    public Boolean IsActive;

    @Column(name = "GroupCategory")
    public String GroupCategory;

    @Column(name = "SortLevel")
    public long SortLevel;

    /**
     * Returns the active children of ParentId sorted by ascending id, not by SortLevel.
     */
    public static List<WorkCategorys> GetWorkCategorysByParentId(long ParentId) {
        return new Select().from(WorkCategorys.class).where("IsActive = ?", true).where("Group_Id = ?", ParentId).orderBy("id").execute();
    }

    /**
     * Has no IsActive filter, so inactive categories are found too; returns null if the id is
     * missing.
     */
    public static WorkCategorys GetWorkCategoryById(long Id) {
        return new Select().from(WorkCategorys.class).where("id = ?", Id).executeSingle();
    }

    /**
     * Index 0 holds a fixed placeholder label, so every entry is shifted one place from its query
     * row.
     */
    public static ArrayList<String> GetAllActiveCategorysName() {
        List<WorkCategorys> A = new Select().from(WorkCategorys.class).where("IsActive = ?", true).execute();
        ArrayList<String> List = new ArrayList<String>();
        List.add("لیست دسته بندی مشاغل");
        for (WorkCategorys S : A) {
            List.add(S.GroupCategory);
        }
        return List;
    }

    /**
     * Returns GroupCategory, not Name; inactive rows still resolve, and a missing id gives null.
     */
    public static String GetWorkCategorysNameById(long id) {
        WorkCategorys A = new Select().from(WorkCategorys.class).where("id = ?", id).executeSingle();
        if (A == null)
            return null;
        return A.GroupCategory;
    }

    /**
     * Matches only active rows by GroupCategory; returns -1 when none match, and the row
     * executeSingle returns when several share the text.
     */
    public static long GetWorkCategorysIdByName(String Name) {
        WorkCategorys A = new Select().from(WorkCategorys.class).where("IsActive = ?", true).where("GroupCategory = ?", Name).executeSingle();
        if (A == null)
            return -1;
        return A.id;
    }
}
