/*
 * Maps the SupportCategorys table and converts between names and ids of active rows. The name list
 * and the name lookup work as a pair, so a category picked by its display name can be turned back
 * into its id.
 */
package almetor.ir.bvasete.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@Table(name = "SupportCategorys", id = "_id")
@JsonIgnoreProperties(ignoreUnknown = true)
public class SupportCategorys extends Model {

    @Column(index = true, name = "id", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    public long id;
    @Column(name = "Name")
    public String Name;
    @Column(name="IsActive")
    public Boolean IsActive;

    /**
     * Index 0 holds a fixed placeholder label, so each category sits one place after its query
     * row; passing that label to GetSupportCategorysByName gives -1 unless a row has the same
     * name.
     */
    public static ArrayList<String> GetAllSupportCategorysName(){
        List<SupportCategorys> A = new Select().from(SupportCategorys.class).where("IsActive = ?",true).execute();
        ArrayList<String> List=new ArrayList<String>();
        List.add("انتخاب مدیر");
        for(SupportCategorys S:A){
            List.add(S.Name );
        }
        return List;
    }

    /**
     * Returns -1 when no active row has the name; if several share it, the row executeSingle
     * returns wins.
     */
    public static long GetSupportCategorysByName(String SupCat){
        SupportCategorys RM = new Select().from(SupportCategorys.class).where("IsActive = ?",true).where("Name = ?",SupCat).executeSingle();
        if(RM!=null)
            return RM.id;
        else
            return -1;
    }

    /**
     * A missing or inactive id gives an empty string, not null.
     */
    public static String GetSupportCategorysById(long id){
        SupportCategorys RM = new Select().from(SupportCategorys.class).where("IsActive = ?",true).where("id = ?",id).executeSingle();
        if(RM!=null)
            return RM.Name;
        else
            return "";
    }
}
